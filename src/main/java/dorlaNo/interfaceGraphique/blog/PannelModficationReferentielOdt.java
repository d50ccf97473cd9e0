/*
 * Provides the panel for the ODT articles of the blog window: the web page panel without its
 * generation and translation buttons. It has a filter area, the list table and category combo box
 * editors; articles come from the ODT folder, so the inherited ajout button is hidden.
 * Construction creates the combo boxes first, then the filter, then the list, then installs the
 * editors. Refreshes go through the window so that the web page panel's boxes are rebuilt as well.
 * The combo boxes are detached from this listener while they rebuild.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleFiltreDonnee;
import dorlaNo.interfaceGraphique.PannelModficationReferentiel;

import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.Odt;

public class PannelModficationReferentielOdt extends PannelModficationReferentiel {
	private static final long serialVersionUID = 1L;
	private ModeleModfifReferentielOdt model;
	/**
	 * One box per table, as each DefaultCellEditor is bound to a single combo box: CategorieBox
	 * edits the list and CategorieBoxFiltre edits the filter row.
	 */
	private CategorieBox CategorieBox;
	private CategorieBox CategorieBoxFiltre;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;

	public PannelModficationReferentielOdt(FenetreModifReferentielBlog fenetreModifReferentielBlog, ModeleModfifReferentielOdt model) {
		super(model, new ModeleFiltreDonnee(new Odt()), fenetreModifReferentielBlog);
		this.model = model;
		this.model.setPanel(this);

		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;
		// Both boxes must exist before creationFiltre and JtableReferentiel install their editors.
		CategorieBox = new CategorieBox(this.fenetreModifReferentielBlog.getReferentielBlog());
		CategorieBox.addActionListener(this);
		CategorieBoxFiltre = new CategorieBox(this.fenetreModifReferentielBlog.getReferentielBlog());
		CategorieBoxFiltre.addActionListener(this);

		creationFiltre();

		JtableReferentiel();

		ajout.setVisible(false);

		misEnformeJtable(jTableReferentiel);
		misEnformeJtableFiltre(jTableFiltreDonne);

		titre.setText("Odt");
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		super.actionPerformed(actionEvent);
		Object source = actionEvent.getSource();
		if (source instanceof CategorieBox) {
			// A selection in either box reinstalls the Categorie editor on its own table.
			CategorieBox clique = (CategorieBox) source;
			if (clique.equals(CategorieBox)) {
				misEnformeJtable(jTableReferentiel);
			} else if (clique.equals(CategorieBoxFiltre)) {
				misEnformeJtableFiltre(jTableFiltreDonne);
			}
		}
	}

	@Override
	protected void ajout() {
		model.ajout();
		fenetreModifReferentiel.majAffichageErreur();
	}

	@Override
	protected void suprimer() {
		model.supprimer(jTableReferentiel.getSelectedRow());
		fenetreModifReferentiel.majAffichageErreur();
	}

	/**
	 * restaurer la derniere version valide
	 */
	public void restaurer() {
		model.restaurer();
	}

	@Override
	protected void misEnformeJtable(JTable jTable) {
		super.misEnformeJtable(jTable);
		for (int i = 0; i < jTable.getColumnCount(); i++) {
			if (jTable.getColumnClass(i) == Categorie.class) {
				jTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(CategorieBox));
			}
		}
	}

	protected void misEnformeJtableFiltre(JTable jTable) {
		// The superclass formatting is called directly, so the filter table gets the
		// CategorieBoxFiltre editor and not CategorieBox.
		super.misEnformeJtable(jTable);
		for (int i = 0; i < jTable.getColumnCount(); i++) {
			if (jTable.getColumnClass(i) == Categorie.class) {
				jTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(CategorieBoxFiltre));
			}
		}
	}

	public void rafraichirlisteBox() {
		// The listener is removed while the items are rebuilt and restored afterwards.
		CategorieBox.removeActionListener(this);
		CategorieBox.rafraichir();
		CategorieBox.addActionListener(this);

		CategorieBoxFiltre.removeActionListener(this);
		CategorieBoxFiltre.rafraichir();
		CategorieBoxFiltre.addActionListener(this);

		model.rafraichir();
		modelFiltreDonnee.rafraichir();
		misEnformeJtable(jTableReferentiel);
		misEnformeJtableFiltre(jTableFiltreDonne);
	}

	/**
	 * Jtable lister les Odt.
	 */
	@Override
	protected void JtableReferentiel() {
		placerListe(new JTableCategorie(model, fenetreModifReferentielBlog));
	}

	@Override
	protected void creationFiltre() {
		placerFiltre(new JTableCategorieFiltre(modelFiltreDonnee));
	}

	/**
	 * rafraichir les list box de la fenetre
	 */
	protected void appelRafraichirlisteBox() {
		fenetreModifReferentielBlog.rafraichirlisteBox();
	}

	@Override
	protected void rafraichirListBoxFiltre() {
		fenetreModifReferentielBlog.rafraichirlisteBox();
	}
}
