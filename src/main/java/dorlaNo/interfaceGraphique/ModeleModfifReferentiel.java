/*
 * Base of the editor's table models. The columns come from an element of the listed kind (count,
 * names, classes, editable flags); the rows are the service entries that pass the filter, whose
 * service indexes are kept in listIndiceAfichable, in service order. The subclass reads and writes
 * its own list of the service; this class maps the visible rows, applies the filter row and
 * refreshes the table.
 */
package dorlaNo.interfaceGraphique;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import referentiel.donnee.referentielElement.ReferentialElement;
import referentiel.donnee.referentielElement.ResultatControl;

public abstract class ModeleModfifReferentiel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Only describes the columns; its values are never shown.
	 */
	private ReferentialElement referentialElement;
	/**
	 * Service index of each visible row, e.g. [2,5] when only entries 2 and 5 pass the filter.
	 */
	protected ArrayList<Integer> listIndiceAfichable = new ArrayList<>();
	/**
	 * Null until the panel's first filtre: every entry is then shown.
	 */
	private ModeleFiltreDonnee modeleFiltreDonnee;
	private ModeleFiltreBoolean modeleFiltreBoolean;

	public ModeleModfifReferentiel(ReferentialElement referentialElement) {
		this.referentialElement = referentialElement;
	}

	/**
	 * Fills listIndiceAfichable; the subclass calls it once its service can be reached.
	 */
	protected void initialiseFiltre() {
		calculerListIndiceAfichable();
	}

	// valeurs du service
	protected abstract Object getValueAtList(int rowIndex, int columnIndex);

	protected abstract Object getValueAtListfichable(int rowIndex, int columnIndex);

	protected abstract int nbposte();

	protected abstract ResultatControl getResultatControlAtListfichable(int rowIndex);

	// modifications envoyees au service
	public abstract void ajout();

	public abstract void supprimer(int selectedRow);

	public abstract void monter(int row);

	public abstract void descendre(int row);

	public abstract ResultatControl getControlGlobal();

	// table

	@Override
	public int getRowCount() {
		return listIndiceAfichable.size();
	}

	@Override
	public int getColumnCount() {
		return referentialElement.getColumnCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return referentialElement.getColumnName(columnIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return referentialElement.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return referentialElement.isCellEditable(columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueAtListfichable(rowIndex, columnIndex);
	}

	/**
	 * Control result of a visible row; JTableCategorie colours the row from it.
	 */
	public ResultatControl getResultatControl(int row) {
		return getResultatControlAtListfichable(row);
	}

	/**
	 * Removes a deleted row from the visible list: the service indexes after the deleted one move
	 * down by one, as they do in the service, e.g. [2,5,7] less row 1 gives [2,6].
	 */
	protected void SuprimerAListeAfichable(int row) {
		int indexSuprime = listIndiceAfichable.remove(row);
		for (int i = 0; i < listIndiceAfichable.size(); i++) {
			int index = listIndiceAfichable.get(i);
			if (index > indexSuprime) {
				listIndiceAfichable.set(i, index - 1);
			}
		}
	}

	/**
	 * Reads the service again through the filter: a control or a reload can add, remove or sort
	 * entries.
	 */
	public void rafraichirTable() {
		calculerListIndiceAfichable();
		fireTableDataChanged();
	}

	/**
	 * Keeps the filter row and its booleans, then shows only the matching entries.
	 */
	public void filtre(ModeleFiltreDonnee modeleFiltreDonnee, ModeleFiltreBoolean modeleFiltreBoolean) {
		this.modeleFiltreDonnee = modeleFiltreDonnee;
		this.modeleFiltreBoolean = modeleFiltreBoolean;
		rafraichirTable();
	}

	// filtre

	private void calculerListIndiceAfichable() {
		listIndiceAfichable = new ArrayList<>();
		for (int i = 0; i < nbposte(); i++) {
			if (passeLeFiltre(i)) {
				listIndiceAfichable.add(i);
			}
		}
	}

	/**
	 * An entry passes when its value equals the filter value in every ticked column.
	 */
	private boolean passeLeFiltre(int index) {
		boolean retour = true;
		boolean filtreDefini = modeleFiltreDonnee != null && modeleFiltreBoolean != null;
		for (int j = 0; filtreDefini && j < getColumnCount(); j++) {
			boolean colonneFiltree = (Boolean) modeleFiltreBoolean.getValueAt(0, j);
			if (colonneFiltree) {
				String valeur = valeurAfichable(getValueAtList(index, j));
				String valeurFiltre = valeurAfichable(modeleFiltreDonnee.getValueAt(0, j));
				if (!valeur.equals(valeurFiltre)) {
					retour = false;
				}
			}
		}
		return retour;
	}

	/**
	 * Values are compared as the tables show them: dates as dd/MM/yyyy, categories by their name
	 * (their toString), the rest by toString.
	 */
	private String valeurAfichable(Object valeur) {
		String retour = String.valueOf(valeur);
		if (valeur instanceof Date) {
			retour = new SimpleDateFormat("dd/MM/yyyy").format((Date) valeur);
		}
		return retour;
	}
}
