/*
 * Provides the window for editing a blog referential. It stacks three editing panels in one
 * column: categories, ODT and web pages. Each panel has its own table model, and the models and
 * panels all reach the same ServiceReferentielBlog through this window. Cancelling restores that
 * service first, then each panel, then rebuilds the category combo boxes.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.FenetreModifReferentiel;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import referentiel.ServiceReferentielBlog;

/**
 * 
 * modifier le referentiel blog et generer un blog 
 */
public class FenetreModifReferentielBlog extends FenetreModifReferentiel {
	 // les panners de modification
	 protected PannelModficationReferentielCategorie pannelCategorie;
	 protected PannelModficationReferentielOdt pannelOdt;
	 protected PannelModficationReferentielPageWeb pannelPageWeb;
	 
	// les refetiels
	protected ServiceReferentielBlog referentieleBlog;
	private static final long serialVersionUID = 1L;

	/**
	 * @param fenetreprecedente la fenetre precedente
	 * @param referentiele le referetiel a modifier 
	 */
	public FenetreModifReferentielBlog(JFrame fenetreprecedente,ServiceReferentielBlog referentiele) {
		super(fenetreprecedente);
		// Must be assigned before the models and panels below are built, because the web page
		// panel constructor already calls getReferentielBlog() to create its category boxes.
		referentieleBlog=referentiele; 
		// Three rows by one column, one row per panel, filled in the order of the add calls below.
		dispositionPanelModifReferentielle= new GridLayout(3, 1);
		PanelModifReferentielle = new JPanel(dispositionPanelModifReferentielle);
		ModeleModfifReferentielCategorie modelCategorie= new ModeleModfifReferentielCategorie(this);
		pannelCategorie=new PannelModficationReferentielCategorie(this,modelCategorie);
		ModeleModfifReferentielOdt modelOdt= new ModeleModfifReferentielOdt(this);
		// The panels take the window and their model; the web page panel also registers itself on
		// its model through setPanel.
		pannelOdt= new PannelModficationReferentielOdt(this, modelOdt);
		ModeleModfifReferentielPageWeb modelPageWeb= new ModeleModfifReferentielPageWeb(this);
		pannelPageWeb= new PannelModficationReferentielPageWeb(this,modelPageWeb);
		//ajout des panels au panel centrale
		PanelModifReferentielle.add(pannelCategorie);
		PanelModifReferentielle.add(pannelOdt);
		PanelModifReferentielle.add(pannelPageWeb);

		// Runs last, once PanelModifReferentielle holds all three panels.
		finConstructeur();

	}




	/**
	 * Public accessor typed as ServiceReferentielBlog for the models and panels; getReferentiel
	 * below returns the same object.
	 */
	public ServiceReferentielBlog getReferentielBlog() {
		return referentieleBlog;
	}
	@Override
	protected ServiceReferentielBlog getReferentiel() {
		return referentieleBlog;
	}

	@Override
	protected void annulerModif() {
		// The service is restored before the panels so that their tables re-read the restored
		// data.
		referentieleBlog.restaurerReferentiel();
		pannelCategorie.restaurer();
		pannelOdt.restaurer();
		pannelPageWeb.restaurer();
		rafraichirlisteBox();
		 
	}

	// rafraichir les box 
	protected void rafraichirlisteBox() {
		// Only the ODT and web page panels are refreshed here; the web page panel calls this after
		// each edit or delete so that both sets of category boxes stay in step.
		pannelOdt.rafraichirlisteBox();
		pannelPageWeb.rafraichirlisteBox();
		
	}
}
