/*
 * Provides the panel for the categories of the blog window: a filter area, the list table and the
 * add, delete, up and down buttons. Construction builds the filter, then the list. Every change of
 * the categories rebuilds the category boxes of the article panels through the window.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleFiltreDonnee;
import dorlaNo.interfaceGraphique.PannelModficationReferentiel;


import referentiel.donnee.referentielElement.Categorie;

public class PannelModficationReferentielCategorie extends PannelModficationReferentiel {
	private static final long serialVersionUID = 1L;
	private ModeleModfifReferentielCategorie model;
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
		placerListe(new JTableCategorie(model, fenetreModifReferentielBlog));
	}

	@Override
	protected void creationFiltre() {
		placerFiltre(new JTableCategorieFiltre(modelFiltreDonnee));
	}

	/**
	 * A new, removed or moved category shows in every category box of the article panels.
	 */
	@Override
	protected void rafraichirListBoxFiltre() {
		fenetreModifReferentielBlog.rafraichirlisteBox();
	}
}
