/*
 * The recommendation page, built entirely in its constructor: the content it is given (the
 * recommendation ODT's first chapter) wrapped by the common page builder, stored as
 * recomendation.html in the folder it is given, the one the navigation bar links.
 */
package zaltaVik.fichier;

import java.nio.file.Path;

import referentiel.ServiceReferentielBlog;

import traduction.Langue;

public class RecomendationHtmlFichier extends HtmlFichier {

	private final static String nomSansExtension = "recomendation";

	public RecomendationHtmlFichier(Path pathAbosluDossier, Langue langue, StringBuilder contenu, ServiceReferentielBlog serviceReferentielBlog) {
		super(pathAbosluDossier, nomSansExtension, langue, serviceReferentielBlog);
		rajoutPartieComune(contenu, langue, false, parametre.getTitreBlog() + " - " + langue.getIndicateur() + " - Recommandation");
	}
}
