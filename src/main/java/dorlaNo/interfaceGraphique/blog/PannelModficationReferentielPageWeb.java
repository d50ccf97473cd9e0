/*
 * Provides the panel for the web pages of the blog window: a filter area, the list table, category
 * combo box editors, and buttons for blog generation and translation. Construction creates the
 * combo boxes first, then the filter, then the list, then installs the editors. actionPerformed
 * dispatches on the event source. Refreshes go through the window so that the ODT panel's boxes
 * are rebuilt as well. The combo boxes are detached from this listener while they rebuild.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleFiltreBoolean;
import dorlaNo.interfaceGraphique.ModeleFiltreDonnee;
import dorlaNo.interfaceGraphique.PannelModficationReferentiel;

import zaltaVik.ServiceZaltaVik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.PageWeb;
import referentiel.donnee.referentielElement.ResultatControl;

import traduction.FenetreTraduction;
import traduction.Langue;

public class PannelModficationReferentielPageWeb extends PannelModficationReferentiel {
	private ModeleModfifReferentielPageWeb model;
	private static final long serialVersionUID = -3488126447708011815L;
	/**
	 * There is one box per table because each DefaultCellEditor is bound to a single combo box:
	 * CategorieBox edits the list and CategorieBoxFiltre edits the filter row.
	 */
	private CategorieBox CategorieBox;
	private CategorieBox CategorieBoxFiltre;
	private JTableCategorie jTablePageWeb;
	private JTableCategorieFiltre jTablePageWebFiltreDonne;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;
	 
	private JButton lancerTraductionArticle=new JButton("Traduction Article Selectionne");
	private JButton lancerTraductionPresentationEtRecomendation=new JButton("Traduction presentation et recomendation");
	private JButton genererBLog=new JButton("generer BLog");

	public PannelModficationReferentielPageWeb(FenetreModifReferentielBlog fenetreModifReferentielBlog, ModeleModfifReferentielPageWeb model) {
		super(model,new ModeleFiltreDonnee(new PageWeb()),fenetreModifReferentielBlog);
		this.model = model;
		// Registration comes first so that the model can call back appelRafraichirlisteBox after
		// edits and deletes.
		this.model.setPanel(this);

		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;
		// Both boxes must exist before creationFiltre and JtableReferentiel, which already install
		// editors built on CategorieBox.
		CategorieBox = new CategorieBox(this.fenetreModifReferentielBlog.getReferentielBlog());
		CategorieBox.addActionListener(this);
		CategorieBoxFiltre = new CategorieBox(this.fenetreModifReferentielBlog.getReferentielBlog());
		CategorieBoxFiltre.addActionListener(this);
		
		creationFiltre();
		
		JtableReferentiel();
		
		// Adding rows is disabled for web pages; the inherited ajout button is hidden.
		ajout.setVisible(false);
		genererBLog.setBackground(Color.GREEN);
		lancerTraductionArticle.addActionListener(this);
		lancerTraductionPresentationEtRecomendation.addActionListener(this);
		genererBLog.addActionListener(this);
		// Two rows of five cells; the five components added below fill the first row, with
		// generation and the two translation buttons between black spacers.
		panelButon.setLayout(new GridLayout(2, 5));
		
		JPanel espaceNoire1 = new JPanel();
		espaceNoire1.setBackground(Color.black);
		JPanel espaceNoire2 = new JPanel();
		espaceNoire2.setBackground(Color.black);
		JPanel espaceNoire3 = new JPanel();
		espaceNoire3.setBackground(Color.black);
		JPanel espaceNoire4 = new JPanel();
		espaceNoire4.setBackground(Color.black);
		JPanel espaceNoire5 = new JPanel();
		espaceNoire5.setBackground(Color.black);
	
		panelButon.add(espaceNoire1);
		panelButon.add(genererBLog);
		panelButon.add(lancerTraductionArticle);
		panelButon.add(lancerTraductionPresentationEtRecomendation);
		panelButon.add(espaceNoire2);

		misEnformeJtable(jTableReferentiel);
		// This replaces the editor installed during creationFiltre with one bound to
		// CategorieBoxFiltre.
		misEnformeJtableFiltre(jTableFiltreDonne);

		titre.setText("Page Web");
}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// The inherited buttons are handled by the superclass first; only this panel's own sources
		// are checked below.
		super.actionPerformed(actionEvent);
		Object source = actionEvent.getSource();
		try {
			if (source instanceof JButton) {
				JButton boutonClique = (JButton) source;
				if (boutonClique.equals(genererBLog)){
					// The blog is written only when the global control passes; otherwise nothing
					// is generated and the referential is reloaded through
					// chargerReferentielEnConservantResultatControl.
					ResultatControl resultatControlFenetre=fenetreModifReferentielBlog.getReferentiel().getResultatControlGlobal();
					if (resultatControlFenetre.isOk()) {

					ServiceZaltaVik serviceZaltaVik=new ServiceZaltaVik(fenetreModifReferentielBlog.getReferentielBlog());
					serviceZaltaVik.ecrireBlog();
					JOptionPane.showConfirmDialog(null,
							"la generation est finit vous pouvez quitter l'aplication si vous le voulez", "ok",
							JOptionPane.DEFAULT_OPTION);
					}else {
						fenetreModifReferentielBlog.getReferentiel().chargerReferentielEnConservantResultatControl();
					}
				}else if (boutonClique.equals(lancerTraductionArticle)) {
					FenetreTraduction fenetreTraduction=new FenetreTraduction(fenetreModifReferentielBlog, fenetreModifReferentielBlog.referentieleBlog);
					fenetreTraduction.setVisible(true);
				}else if (boutonClique.equals(lancerTraductionPresentationEtRecomendation)) {
					try {
						// Translates from French into every other Langue in turn. The first
						// exception stops the loop, leaving the languages already done translated,
						// and shows the error dialog.
						for (Langue l : Langue.values()) {
							if (!l.equals(Langue.Français)) {
								fenetreModifReferentielBlog.getReferentielBlog().traduirePresentationEtRecomendation(Langue.Français,l);
							}
						}
						JOptionPane.showMessageDialog(null, "La traduction est finie", "OK",
								JOptionPane.PLAIN_MESSAGE);
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showConfirmDialog(null, "la traduction c'est interopu à cause de  l'erreur"+e.toString(), "Ko",
								JOptionPane.DEFAULT_OPTION);
					}
					
				}
			} else if (source instanceof CategorieBox) {
				// A selection in either box reinstalls the Categorie editor on its own table.
				CategorieBox clique = (CategorieBox) source;
				if(clique.equals(CategorieBox)) {
					misEnformeJtable(jTableReferentiel);
				}else if(clique.equals(CategorieBoxFiltre)) {
					misEnformeJtableFiltre(jTableFiltreDonne);
				}
			} 
		} catch (Exception e) {
			// Any other failure, such as a blog generation that stops, is printed and shown.
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "l'operation s'est interrompue a cause de l'erreur " + e.toString(), "Ko",
					JOptionPane.DEFAULT_OPTION);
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
		// Deleting can change the validation results, so the window's error display is updated.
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
			// The editor is installed only on columns whose model class is exactly Categorie.
			if (jTable.getColumnClass(i) == Categorie.class) {
				jTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(CategorieBox));
			}
		}
	}

	protected void misEnformeJtableFiltre(JTable jTable) {
		// This calls the superclass formatting directly rather than this class's override, so the
		// filter table gets the CategorieBoxFiltre editor and not CategorieBox.
		super.misEnformeJtable(jTable);
		for (int i = 0; i < jTable.getColumnCount(); i++) {
			if (jTable.getColumnClass(i) == Categorie.class) {
				jTable.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(CategorieBoxFiltre));
			}
		}
	}
	public void rafraichirlisteBox() {
		// The listener is removed while the items are rebuilt, so the rebuild's selection events
		// do not reach actionPerformed; it is restored afterwards.
		CategorieBox.removeActionListener(this);
		CategorieBox.rafraichir();
		CategorieBox.addActionListener(this);
		
		CategorieBoxFiltre.removeActionListener(this);
		CategorieBoxFiltre.rafraichir();
		CategorieBoxFiltre.addActionListener(this);
		
		// Both models re-read their data, then the editors are reinstalled on both tables.
		model.rafraichir();
		 modelFiltreDonnee.rafraichir();
		misEnformeJtable(jTableReferentiel);
		misEnformeJtableFiltre(jTableFiltreDonne);
		
	}
	/**
	 * Jtable lister les pageWeb.
	 */
	@Override
	protected void JtableReferentiel() {
		

		jTablePageWeb = new JTableCategorie(model, fenetreModifReferentielBlog);
		jTableReferentiel = jTablePageWeb;
		// The list shows no header.
		jTablePageWeb.setTableHeader(null);
		// Every model change, whether an edit, a delete or a refresh, updates the window's error
		// display.
		jTablePageWeb.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				fenetreModifReferentiel.majAffichageErreur();
				
			}
		});
		misEnformeJtable(jTablePageWeb);
		JScrollPane listScroller = new JScrollPane(jTablePageWeb);
		listScroller.setPreferredSize(new Dimension(250, 80));

		panelListe.add(listScroller, BorderLayout.CENTER);
	}

	@Override
	protected void creationFiltre() {
		jTablePageWebFiltreDonne = new JTableCategorieFiltre(modelFiltreDonnee);
	
		jTableFiltreDonne = jTablePageWebFiltreDonne;
		
		// The filter header is fixed so that its columns stay aligned with the boolean row below.
		jTablePageWebFiltreDonne.getTableHeader().setReorderingAllowed(false);
		jTablePageWebFiltreDonne.getTableHeader().setResizingAllowed(false);
		jTablePageWebFiltreDonne.getTableHeader().setBackground(Color.green);
		jTablePageWebFiltreDonne.setBackground(Color.CYAN);
		jTablePageWebFiltreDonne.setSelectionBackground(Color.CYAN);
		misEnformeJtable(jTablePageWebFiltreDonne);
		JScrollPane listScrollerFiltre = new JScrollPane(jTablePageWebFiltreDonne);
		listScrollerFiltre.setPreferredSize(new Dimension(250, 40));
		panelFiltre.add(listScrollerFiltre,BorderLayout.PAGE_START);
		 
		// A single row of booleans, one per filter column.
		modeleFiltreBoolean = new ModeleFiltreBoolean( modelFiltreDonnee.getColumnCount());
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
				// Clicking a cell flips the boolean in row 0 of the selected column, for example
				// from true to false, then reapplies the filter.
				int selectedColomn = jTableFiltreBoolean.getSelectedColumn();
				boolean value = (boolean) jTableFiltreBoolean.getValueAt(0, selectedColomn);
				if (value)
					value = false;
				else
					value = true;
				jTableFiltreBoolean.setValueAt(value, 0, selectedColomn);
				filtre();
			}
		});
		// The whole filter area sits above the list inside panelListe.
		panelListe.add(panelFiltre, BorderLayout.PAGE_START);

	}
	
	/**
	 * rafraichir les list box de la fenetre
	 */
	protected  void appelRafraichirlisteBox() {
		// The window refreshes both the ODT panel and this one, including its category boxes.
		fenetreModifReferentielBlog.rafraichirlisteBox();
		
	}
	@Override
	protected void rafraichirListBoxFiltre() {
		fenetreModifReferentielBlog.rafraichirlisteBox();
		
	}

	

}
