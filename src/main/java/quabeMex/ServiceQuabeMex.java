/*
 * Loads the .odt documents the application works with. The constructor reads paths from Parametre
 * and wraps every .odt file found under the article folder in an Odt built with true. It then
 * wraps the presentation and recommendation files in Odt objects built with false, and the getters
 * return these same objects.
 */
package quabeMex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import main.Parametre;

import referentiel.donnee.referentielElement.Odt;

public class ServiceQuabeMex 
{
	private ArrayList<Odt> articlesOdt;
	private Odt PresentationOdt;
	private Odt RecomendationOdt;
	
	public ServiceQuabeMex()
	{
		articlesOdt=new ArrayList<>();	
		Parametre p=new Parametre();
		ArrayList<Path> pathOdtArticle=listerFichiersOdt(p.getPathQuabeMexArticle());
		for(int i=0;i<pathOdtArticle.size();i++)
		{
			System.out.println(pathOdtArticle.get(i));
			Odt odtEc =new Odt(pathOdtArticle.get(i),true);
			articlesOdt.add(odtEc);
		}
		PresentationOdt=new Odt(p.getPathOdtPresentation(),false);
		RecomendationOdt=new Odt(p.getPathOdtRecomendation(),false);
	}
	
	public ArrayList<Odt> getArticlesOdt() {
		return articlesOdt;
	}
	
	public Odt getPresentationOdt() {
		return PresentationOdt;
	}

	public Odt getRecomendationOdt() {
		return RecomendationOdt;
	}
	
	public ArrayList<Path> listerFichiersOdt(Path pathDossier) {
       
        
        ArrayList<Path> cheminsOdt = new ArrayList<>();

        // Files.walk also descends into subfolders, and the extension test ignores case, so
        // report.ODT is kept.
        try {
            // Utiliser un Stream pour filtrer uniquement les fichiers .odt (insensible à la casse)
            Files.walk(pathDossier)
                 .filter(Files::isRegularFile) // On ne garde que les fichiers
                 .filter(p -> p.toString().toLowerCase().endsWith(".odt")) // On vérifie l'extension
                 .forEach(cheminsOdt::add); // On ajoute au tableau

        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Erreur lors du parcours du dossier : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
        
        // A missing folder makes Files.walk throw, so the error dialog appears first and then this
        // warning; an existing but empty folder shows neither.
        if (cheminsOdt.isEmpty() && !Files.exists(pathDossier)) {
            JOptionPane.showMessageDialog(null, "Le chemin : " + pathDossier + " n'est pas un dossier valide.", "Dossier introuvable", JOptionPane.WARNING_MESSAGE);
        }

        return cheminsOdt;
    }

}
