/*
 * Maps the PageWeb CSV file of the referential to and from PageWeb objects: each inherited
 * tabDonnee row becomes one PageWeb on read, and writing replaces every row with the given pages'
 * CSV lines, then saves the file at once.
 */
package braraDor.referentiel;

import java.util.ArrayList;

import referentiel.donnee.referentielElement.PageWeb;

/**
 * fichier CSV du referentiel contenant les pages web
 */
public class FichierCSVPageWeb extends CSVreferentiel
{
	public FichierCSVPageWeb() 
	{
		super("PageWeb", new PageWeb().getEnteteCSV() , parametre.getPathDossierSaveReferentiel());
	}
	
	public  ArrayList<PageWeb> getTabDonnee()
	{
		ArrayList<PageWeb> retour= new ArrayList<PageWeb>();
		
		for(int i=0 ; i<tabDonnee.size() ; i++)
		{
			retour.add (new PageWeb(tabDonnee.get(i)));
		}
		return retour;
	}
	public void setTabDonnee(ArrayList<PageWeb> tabPageWeb)
	{
		this.tabDonnee= new ArrayList<>();
		
		for(int i=0 ; i<tabPageWeb.size() ; i++)
		{
			this.tabDonnee.add(tabPageWeb.get(i).toLigneCSV());
		}
		
		//sauvegarde
		super.EcrireCSV();
	}
}
