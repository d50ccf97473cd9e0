/*
 * Builds one PageWeb per candidate page folder found under the HTML folder named in Parametre.
 * listerLesPagesWeb scans only the folder's direct entries and returns folder paths, never file
 * paths: each subfolder, plus the scanned folder itself when it directly holds an .html file.
 * ajouterCheminSiAbsent keeps that list free of duplicates.
 */
package dorveTo;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import main.Parametre;

import referentiel.donnee.referentielElement.PageWeb;

public class ServiceDorveTo 
{
	private ArrayList<PageWeb> articlesPageWeb;
	
	public ServiceDorveTo() 
	{
		articlesPageWeb=new ArrayList<PageWeb>();
		Parametre p=new Parametre();
		Path pathDossierDesPages=p.getPathDossierPageHtml();
	    ArrayList<Path> pathPageWebArticle = listerLesPagesWeb(pathDossierDesPages);
		
	    
		
		for(int i =0;i<pathPageWebArticle.size();i++)
		{
			Path cheminCourant = pathPageWebArticle.get(i);
			
			PageWeb pageWebEC =new PageWeb(cheminCourant);
			
			articlesPageWeb.add(pageWebEC);
		}
		
	}
	
	
	public ArrayList<PageWeb> getArticlesPageWeb() {
		return articlesPageWeb;
	}
	
	private ArrayList<Path> listerLesPagesWeb(Path pathDossier)
	{
			//-----------------------Configurer les parametre pour la recherche------------------------
			String cheminDossier =pathDossier.toString();
			ArrayList<Path>chemins=new ArrayList<>(); 
			File dossier=new File(cheminDossier);
			
			//-----------------------Traitement de la recherche-------------------------------
			if (dossier.exists() && dossier.isDirectory()) 
			{
				File[] fichiers= dossier.listFiles();
				// listFiles returns null on an I/O error, and the resulting empty list yields no
				// pages.
				if (fichiers==null)
				{
					return chemins;
				}
				else 
				{
					//parcours de tout les fichiers du dossier donnée en parametre
					for (int i=0;i<fichiers.length;i++) 
					{
						File elementCourant=fichiers[i];
						//Si l'element est un dossier on l'ajoute
						
						if(elementCourant.isDirectory())
						{
							// Subfolders are added whether or not they contain any .html file;
							// their content is not inspected here.
							ajouterCheminSiAbsent(chemins, elementCourant.toPath());
						}
						
						boolean estUnFichierHtml = elementCourant.isFile() 
	                                   && elementCourant.getName().toLowerCase().endsWith(".html");
						if(estUnFichierHtml)
						{
							// Every .html file here has the scanned folder as parent, so
							// index.html and a.html add it only once. Example: entries a/ and
							// index.html give [a, scanned folder] in listing order.
							File dossierParent = elementCourant.getParentFile();
							if (dossierParent != null)
							{
								ajouterCheminSiAbsent(chemins, dossierParent.toPath());
							}
						}
						
					}
					
				}
			} 
			//-------------Si on ne trouve pas le dossier on declare une erreur----------------
			else JOptionPane.showConfirmDialog(null, "Le chemin : "+cheminDossier+" n'est pas un dossier valide.", "ko", JOptionPane.DEFAULT_OPTION);
			// After the invalid-folder dialog this list is empty, so the constructor builds no
			// pages.
			return chemins;
	}
	private void ajouterCheminSiAbsent(ArrayList<Path> chemins,Path cheminAAjouter)
	{
		boolean dejaPresent=false;
		
		for(int i =0;i<chemins.size();i++)
		{
			Path cheminCourant=chemins.get(i);
			if(cheminCourant.equals(cheminAAjouter))
				dejaPresent=true;
		}

		if(!dejaPresent)
			chemins.add(cheminAAjouter);
	}
	
	
	
	
}
