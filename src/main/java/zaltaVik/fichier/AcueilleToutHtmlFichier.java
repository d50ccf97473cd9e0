/*
 * Builds the body of the main index page for one language from every odt and web-page article the
 * blog service holds. The download block comes first, then the filtered newest-first list, then
 * the shared finishing step, whose flag comes from the acueille argument.
 */
package zaltaVik.fichier;

import java.nio.file.Path;

import referentiel.ServiceReferentielBlog;

import traduction.Langue;

/**
 * Classe permettant de constuire le fichier index avec l'ensemble des 
 *  articles accessibles
 */
public class AcueilleToutHtmlFichier extends AcueilleHtml{

	public AcueilleToutHtmlFichier(Path pathAbosluDossier, Langue langue, StringBuilder contenu, ServiceReferentielBlog serviceReferentielBlog, boolean acueille)
	{
		// parametre is read before the super call completes, so it must be a static member of the
		// hierarchy.
		super(pathAbosluDossier, parametre.getNameSansExtensionIndex(), langue, serviceReferentielBlog);
		contenu.append(getDowload());
		contenu.append(getListArticle(langue));			
		// rajout des elements communs
		rajoutPartieComune(contenu,langue,acueille, parametre.getTitreBlog()+" - "+langue.getIndicateur());

	}

	
	/**
	 * fonction de calcul les blocs html de tout les articles valides
	 * @param langue la langue
	 * @return le bloc html
	 */
	protected StringBuilder getListArticle(Langue langue) {
		StringBuilder sb= new StringBuilder();
		sb.append(getListArticle(langue, serviceReferentielBlog.getarticlesOdt(),serviceReferentielBlog.getarticlesPageWeb()));
		
		return sb;
	}
}
