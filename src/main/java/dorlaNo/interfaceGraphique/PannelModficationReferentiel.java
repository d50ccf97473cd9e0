/*
 * Base of the editor's panels: a line with the title and the add, delete, up and down buttons
 * (panelButon), then the list area (panelListe) that the subclass fills with its filter
 * (creationFiltre, in panelFiltre) and its list (JtableReferentiel), the layout of both being
 * placerFiltre and placerListe. The subclass's constructor calls those hooks once its own fields
 * exist. The buttons act on the selected row through the hooks and the model, then
 * rafraichirListBoxFiltre updates the category boxes. Any change of the filter values reapplies
 * the filter; date columns show and take dd/MM/yyyy.
 */
package dorlaNo.interfaceGraphique;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class PannelModficationReferentiel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	protected static final String FORMAT_DATE = "dd/MM/yyyy";

	protected ModeleModfifReferentiel modeleModfifReferentiel;
	protected ModeleFiltreDonnee modelFiltreDonnee;
	/**
	 * Built by the subclass's creationFiltre, with one column per filter value.
	 */
	protected ModeleFiltreBoolean modeleFiltreBoolean;
	protected FenetreModifReferentiel fenetreModifReferentiel;

	protected JPanel panelButon = new JPanel(new GridLayout(1, 5));
	protected JPanel panelListe = new JPanel(new BorderLayout());
	protected JPanel panelFiltre = new JPanel(new BorderLayout());
	protected JLabel titre = new JLabel();
	protected JButton ajout = new JButton("ajouter");
	protected JButton suprimer = new JButton("supprimer");
	protected JButton monter = new JButton("monter");
	protected JButton descendre = new JButton("descendre");

	protected JTable jTableReferentiel;
	protected JTable jTableFiltreDonne;
	protected JTable jTableFiltreBoolean;

	public PannelModficationReferentiel(ModeleModfifReferentiel modeleModfifReferentiel,
			ModeleFiltreDonnee modelFiltreDonnee, FenetreModifReferentiel fenetreModifReferentiel) {
		super(new BorderLayout());
		this.modeleModfifReferentiel = modeleModfifReferentiel;
		this.modelFiltreDonnee = modelFiltreDonnee;
		this.fenetreModifReferentiel = fenetreModifReferentiel;

		ajout.addActionListener(this);
		suprimer.addActionListener(this);
		monter.addActionListener(this);
		descendre.addActionListener(this);
		panelButon.add(titre);
		panelButon.add(ajout);
		panelButon.add(suprimer);
		panelButon.add(monter);
		panelButon.add(descendre);

		add(panelButon, BorderLayout.PAGE_START);
		add(panelListe, BorderLayout.CENTER);

		// A new filter value filters at once when its column is ticked.
		this.modelFiltreDonnee.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				filtre();
			}
		});
	}

	// hooks of the subclass

	protected abstract void ajout();

	protected abstract void suprimer();

	/**
	 * Builds jTableReferentiel in panelListe.
	 */
	protected abstract void JtableReferentiel();

	/**
	 * Builds jTableFiltreDonne, modeleFiltreBoolean and jTableFiltreBoolean in panelFiltre.
	 */
	protected abstract void creationFiltre();

	/**
	 * Rebuilds the category boxes after the list changed.
	 */
	protected abstract void rafraichirListBoxFiltre();

	/**
	 * Lays out the filter area for the subclass's creationFiltre: the row of filter values given,
	 * over a row of booleans, one per filter column; clicking a boolean flips it and reapplies the
	 * filter.
	 */
	protected void placerFiltre(JTable jTableFiltre) {
		jTableFiltreDonne = jTableFiltre;

		// The filter header is fixed so that its columns stay aligned with the boolean row below.
		jTableFiltreDonne.getTableHeader().setReorderingAllowed(false);
		jTableFiltreDonne.getTableHeader().setResizingAllowed(false);
		jTableFiltreDonne.getTableHeader().setBackground(Color.green);
		jTableFiltreDonne.setBackground(Color.CYAN);
		jTableFiltreDonne.setSelectionBackground(Color.CYAN);
		misEnformeJtable(jTableFiltreDonne);
		JScrollPane listScrollerFiltre = new JScrollPane(jTableFiltreDonne);
		listScrollerFiltre.setPreferredSize(new Dimension(250, 40));
		panelFiltre.add(listScrollerFiltre, BorderLayout.PAGE_START);

		modeleFiltreBoolean = new ModeleFiltreBoolean(modelFiltreDonnee.getColumnCount());
		jTableFiltreBoolean = new JTable(modeleFiltreBoolean);
		jTableFiltreBoolean.setTableHeader(null);
		jTableFiltreBoolean.setBackground(Color.CYAN);
		jTableFiltreBoolean.setSelectionBackground(Color.CYAN);
		JScrollPane listScrollerFiltreboolean = new JScrollPane(jTableFiltreBoolean);
		listScrollerFiltreboolean.setPreferredSize(new Dimension(250, 20));
		panelFiltre.add(listScrollerFiltreboolean, BorderLayout.CENTER);

		jTableFiltreBoolean.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int selectedColomn = jTableFiltreBoolean.getSelectedColumn();
				boolean value = (boolean) jTableFiltreBoolean.getValueAt(0, selectedColomn);
				jTableFiltreBoolean.setValueAt(!value, 0, selectedColomn);
				filtre();
			}
		});
		panelListe.add(panelFiltre, BorderLayout.PAGE_START);
	}

	/**
	 * Lays out the list for the subclass's JtableReferentiel, without header; every model change
	 * updates the window's error display.
	 */
	protected void placerListe(JTable jTable) {
		jTableReferentiel = jTable;
		jTableReferentiel.setTableHeader(null);
		jTableReferentiel.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				fenetreModifReferentiel.majAffichageErreur();
			}
		});
		misEnformeJtable(jTableReferentiel);
		JScrollPane listScroller = new JScrollPane(jTableReferentiel);
		listScroller.setPreferredSize(new Dimension(250, 80));
		panelListe.add(listScroller, BorderLayout.CENTER);
	}

	/**
	 * Shows only the rows matching the filter row in every ticked column.
	 */
	protected void filtre() {
		modeleModfifReferentiel.filtre(modelFiltreDonnee, modeleFiltreBoolean);
	}

	/**
	 * Date columns show and take dd/MM/yyyy.
	 */
	protected void misEnformeJtable(JTable jTable) {
		for (int i = 0; i < jTable.getColumnCount(); i++) {
			if (jTable.getColumnClass(i) == Date.class) {
				TableColumn colonne = jTable.getColumnModel().getColumn(i);
				colonne.setCellRenderer(new RenduDate());
				colonne.setCellEditor(new EditeurDate());
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		Object source = actionEvent.getSource();
		if (source == ajout) {
			ajout();
			rafraichirListBoxFiltre();
		} else if (source == suprimer && jTableReferentiel.getSelectedRow() != -1) {
			suprimer();
			rafraichirListBoxFiltre();
		} else if (source == monter && jTableReferentiel.getSelectedRow() != -1) {
			int row = jTableReferentiel.getSelectedRow();
			modeleModfifReferentiel.monter(row);
			rafraichirListBoxFiltre();
			selectionner(row - 1);
		} else if (source == descendre && jTableReferentiel.getSelectedRow() != -1) {
			int row = jTableReferentiel.getSelectedRow();
			modeleModfifReferentiel.descendre(row);
			rafraichirListBoxFiltre();
			selectionner(row + 1);
		}
	}

	/**
	 * Keeps the moved row selected, so that the next click moves it again.
	 */
	private void selectionner(int row) {
		if (row >= 0 && row < jTableReferentiel.getRowCount()) {
			jTableReferentiel.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Shows a date as dd/MM/yyyy, e.g. 25/12/2023.
	 */
	private static class RenduDate extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		protected void setValue(Object value) {
			if (value instanceof Date) {
				value = new SimpleDateFormat(FORMAT_DATE).format((Date) value);
			}
			super.setValue(value);
		}
	}

	/**
	 * Edits a date as dd/MM/yyyy text. Text that is not a date gives null, which the models
	 * ignore.
	 */
	private static class EditeurDate extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		public EditeurDate() {
			super(new JTextField());
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			if (value instanceof Date) {
				value = new SimpleDateFormat(FORMAT_DATE).format((Date) value);
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public Object getCellEditorValue() {
			SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
			format.setLenient(false);
			try {
				return format.parse((String) super.getCellEditorValue());
			} catch (ParseException e) {
				return null;
			}
		}
	}
}
