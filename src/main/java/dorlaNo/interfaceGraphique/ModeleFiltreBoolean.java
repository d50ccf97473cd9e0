/*
 * The row of booleans under the filter values: one per column, all false at first. A true value
 * makes the list keep only the rows matching the filter value of that column. The cells are not
 * editable: the panel flips a value itself when the cell is clicked.
 */
package dorlaNo.interfaceGraphique;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class ModeleFiltreBoolean extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private Boolean[] valeurs;

	public ModeleFiltreBoolean(int nbColonne) {
		valeurs = new Boolean[nbColonne];
		Arrays.fill(valeurs, false);
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getColumnCount() {
		return valeurs.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return Boolean.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return valeurs[columnIndex];
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		valeurs[columnIndex] = (Boolean) value;
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
