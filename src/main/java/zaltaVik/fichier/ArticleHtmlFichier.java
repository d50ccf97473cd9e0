/*
 * One chapter page of an ODT article, built entirely in its constructor and named by the
 * chapter's index. The page body is the article's table of contents, linking every chapter of the
 * article, then the chapter's content, then the previous/next navigation that
 * IndexMisEnFormeHtmlFichier.getSelecteurChapitre builds; the common page builder wraps it.
 */
package zaltaVik.fichier;

import java.nio.file.Path;
import java.util.ArrayList;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.Chapitre;

import traduction.Langue;

public class ArticleHtmlFichier extends HtmlFichier {

	public ArticleHtmlFichier(Path pathAbosluDossier, Langue langue, String nomSansExtension, Chapitre chapitre, ArrayList<Chapitre> sommaire,
			Path pathRelatifArticlePrecedent, Path pathRelatifArticleSuivant, ServiceReferentielBlog serviceReferentielBlog, String nameArticle) {
		super(pathAbosluDossier, nomSansExtension, langue, serviceReferentielBlog);

		StringBuilder html = new StringBuilder();
		html.append(getSommaire(langue, sommaire, nameArticle, nomSansExtension));
		html.append(chapitre.getContenu()).append(newline);
		// A null path gives no button, so the first and last pages of the blog have only one.
		html.append(IndexMisEnFormeHtmlFichier.getSelecteurChapitre(pathRelatifArticlePrecedent, pathRelatifArticleSuivant));

		rajoutPartieComune(html, langue, false, nameArticle + " - " + parametre.getTitreBlog() + " - " + langue.getIndicateur());
	}

	/**
	 * One link per chapter, in the article's order, each to the chapter page's root-relative path.
	 * The chapter of this page is marked with the class chapitre-courant.
	 */
	private StringBuilder getSommaire(Langue langue, ArrayList<Chapitre> sommaire, String nameArticle, String nomChapitreCourant) {
		StringBuilder sb = new StringBuilder();
		sb.append("<nav class=\"sommaire\">").append(newline);
		sb.append("<ul>").append(newline);
		for (int indexChapitre = 0; indexChapitre < sommaire.size(); indexChapitre++) {
			Chapitre chapitreEc = sommaire.get(indexChapitre);
			String url = parametre.getPathRelatifCHapitre(langue, nameArticle, indexChapitre).toString();
			String classe = chapitreEc.getName().equals(nomChapitreCourant) ? " class=\"chapitre-courant\"" : "";
			sb.append("<li" + classe + "><a href=\"/" + url + "\">" + getTitreChapitre(chapitreEc, indexChapitre) + "</a></li>").append(newline);
		}
		sb.append("</ul>").append(newline);
		sb.append("</nav>").append(newline);
		return sb;
	}

	/**
	 * Each chapter starts at a level-1 heading, whose text (tags removed) names it; a chapter
	 * without one, such as the text before the first heading, is named by its number.
	 */
	private String getTitreChapitre(Chapitre chapitre, int indexChapitre) {
		String retour = "Chapitre " + (indexChapitre + 1);
		String texte = chapitre.getContenu().toString();
		int debutBalise = texte.indexOf("<h1");
		int finBalise = texte.indexOf("</h1>", debutBalise + 1);
		if (debutBalise != -1 && finBalise != -1) {
			int debutTexte = texte.indexOf(">", debutBalise) + 1;
			String titre = texte.substring(debutTexte, finBalise).replaceAll("<[^>]*>", "").trim();
			if (!titre.isEmpty()) {
				retour = titre;
			}
		}
		return retour;
	}
}
