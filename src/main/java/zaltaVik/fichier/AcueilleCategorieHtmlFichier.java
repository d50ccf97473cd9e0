/*
 * Builds the body of the index page for one category. It appends the list of that category's
 * displayable articles, then the download block, and then hands the buffer to the shared finishing
 * step. The page title joins the blog title, the language indicator and the category name.
 */
package zaltaVik.fichier;

import java.nio.file.Path;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Categorie;

import traduction.Langue;

/**
 * Classe permettant de constuire le fichier index d'une catégorie avec les 
 *  articles accessibles de cette catégorie
 */
public class AcueilleCategorieHtmlFichier extends AcueilleHtml{

	
	public AcueilleCategorieHtmlFichier(Path pathAbosluDossier, Langue langue, StringBuilder contenu, Categorie categorie, ServiceReferentielBlog serviceReferentielBlog)
	{
		super(pathAbosluDossier, parametre.getNameSansExtensionIndex(categorie), langue, serviceReferentielBlog);
		// Here the article list comes before the download button, which is the reverse of the
		// whole-blog index.
		contenu.append(getListArticle(langue, categorie));			
		contenu.append(getDowload());
		// rajout des elements communs
		rajoutPartieComune(contenu,langue,false, parametre.getTitreBlog()+" - "+langue.getIndicateur()+" - "+categorie.getName() );
	
	}	
	
	
	/**
	 * fonction de calcul les blocs html des articles valides de la catégorie
	 * @param langue la langue
	 * @param categorie la catégorie
	 * @return le bloc html
	 */
	protected StringBuilder getListArticle(Langue langue, Categorie categorie) {
		StringBuilder sb= new StringBuilder();
		// Only this category's odt and web-page articles are passed to the shared filter-and-sort
		// step.
		sb.append(getListArticle(langue, serviceReferentielBlog.getarticlesOdt(categorie),serviceReferentielBlog.getarticlesPageWeb(categorie)));

		return sb;
	}
}
