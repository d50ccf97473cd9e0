/*
 * Provides the panel for the categories of the blog window: a filter area, the list table and the
 * add, delete, up and down buttons. Construction builds the filter, then the list. Every change of
 * the categories rebuilds the category boxes of the article panels through the window.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleFiltreBoolean;
import dorlaNo.interfaceGraphique.ModeleFiltreDonnee;
import dorlaNo.interfaceGraphique.PannelModficationReferentiel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import referentiel.donnee.referentielElement.Categorie;

public class PannelModficationReferentielCategorie extends PannelModficationReferentiel {
	private static final long serialVersionUID = 1L;
	private ModeleModfifReferentielCategorie model;
	private JTableCategorie jTableCategorie;
	private JTableCategorieFiltre jTableCategorieFiltreDonne;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;

	public PannelModficationReferentielCategorie(FenetreModifReferentielBlog fenetreModifReferentielBlog, ModeleModfifReferentielCategorie model) {
		super(model, new ModeleFiltreDonnee(new Categorie()), fenetreModifReferentielBlog);
		this.model = model;
		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;

		creationFiltre();

		JtableReferentiel();

		titre.setText("Categorie");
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

	/**
	 * Jtable lister les categories.
	 */
	@Override
	protected void JtableReferentiel() {
		jTableCategorie = new JTableCategorie(model, fenetreModifReferentielBlog);
		jTableReferentiel = jTableCategorie;
		jTableCategorie.setTableHeader(null);
		// Every model change updates the window's error display.
		jTableCategorie.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				fenetreModifReferentiel.majAffichageErreur();
			}
		});
		misEnformeJtable(jTableCategorie);
		JScrollPane listScroller = new JScrollPane(jTableCategorie);
		listScroller.setPreferredSize(new Dimension(250, 80));

		panelListe.add(listScroller, BorderLayout.CENTER);
	}

	@Override
	protected void creationFiltre() {
		jTableCategorieFiltreDonne = new JTableCategorieFiltre(modelFiltreDonnee);
		jTableFiltreDonne = jTableCategorieFiltreDonne;

		// The filter header is fixed so that its columns stay aligned with the boolean row below.
		jTableCategorieFiltreDonne.getTableHeader().setReorderingAllowed(false);
		jTableCategorieFiltreDonne.getTableHeader().setResizingAllowed(false);
		jTableCategorieFiltreDonne.getTableHeader().setBackground(Color.green);
		jTableCategorieFiltreDonne.setBackground(Color.CYAN);
		jTableCategorieFiltreDonne.setSelectionBackground(Color.CYAN);
		misEnformeJtable(jTableCategorieFiltreDonne);
		JScrollPane listScrollerFiltre = new JScrollPane(jTableCategorieFiltreDonne);
		listScrollerFiltre.setPreferredSize(new Dimension(250, 40));
		panelFiltre.add(listScrollerFiltre, BorderLayout.PAGE_START);

		// A single row of booleans, one per filter column.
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
				// Clicking a cell flips the boolean of the selected column, then reapplies the
				// filter.
				int selectedColomn = jTableFiltreBoolean.getSelectedColumn();
				boolean value = (boolean) jTableFiltreBoolean.getValueAt(0, selectedColomn);
				jTableFiltreBoolean.setValueAt(!value, 0, selectedColomn);
				filtre();
			}
		});
		panelListe.add(panelFiltre, BorderLayout.PAGE_START);
	}

	/**
	 * A new, removed or moved category shows in every category box of the article panels.
	 */
	@Override
	protected void rafraichirListBoxFiltre() {
		fenetreModifReferentielBlog.rafraichirlisteBox();
	}
}
