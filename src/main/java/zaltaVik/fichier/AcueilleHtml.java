/*
 * Base class shared by the index pages. It turns odt and web-page articles into HTML list items,
 * keeps only those displayable in the requested language, orders them newest first and wraps them
 * in a titled list. It also builds the download button block. Subclasses call getListArticle with
 * their own article sets and append the results, in their chosen order, to a buffer owned by the
 * caller.
 */
package zaltaVik.fichier;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;

import traduction.Langue;

/**
 * Classe commune index :    liste des articles valides et bloc de téléchargement
 */
public class AcueilleHtml extends HtmlFichier {

	/**
	 * Only forwards to HtmlFichier; the subclass constructors build the page body afterwards.
	 */
	public AcueilleHtml(Path pathAbosluDossier, String nomSansExtension, Langue langue, ServiceReferentielBlog serviceReferentielBlog) {
		super(pathAbosluDossier, nomSansExtension,  langue, serviceReferentielBlog);
			}


	/**
	 * fonction de calcul les blocs html de tout les articles valides
	 * @param langue la langue
	 * @param odts les odt
	 * @param pageWebs les pages web
	 * @return le blocs html
	 */
	protected StringBuilder getListArticle(Langue langue, ArrayList<Odt> odts, ArrayList<PageWeb> pageWebs) {
		StringBuilder sb= new StringBuilder();
		// Each kept article is paired with its first-publication date so that both kinds of
		// article can be sorted together in one list.
		ArrayList<ArticlePourListe> articles = new ArrayList<ArticlePourListe>();
		
		//odt
		for (Odt odt : odts){
						
			// An article is shown only if it is visible and is either translated or on the French
			// page, so a visible untranslated odt appears on the French index only.
			boolean affichable = odt.isVisible()&&(odt.isTraduit()||langue.equals(Langue.Français));
			if (affichable) {
				StringBuilder blocHtml = genererBlocArticle(odt,langue);
				Date datePublication = odt.getDatePremierePublication();	
				ArticlePourListe article = new ArticlePourListe(datePublication, blocHtml);
				articles.add(article);
			}
		}
		//page web
		for (PageWeb pageWeb : pageWebs){
			
			boolean affichable = pageWeb.isVisible()&&(pageWeb.isTraduit()||langue.equals(Langue.Français));
			if (affichable) {
				StringBuilder blocHtml = genererBlocArticle(pageWeb,langue);
				Date datePublication = pageWeb.getDatePremierePublication();	
				ArticlePourListe article = new ArticlePourListe(datePublication, blocHtml);
				articles.add(article);
			}
		}
			
		// ArticlePourListe compares in reverse, so the newest first-publication date comes first.
		// Every kept article needs a non-null date, or the sort throws NullPointerException.
		Collections.sort(articles);
		sb.append("<h1>Blog Posts</h1>").append(newline);
		sb.append("<ul class=\"postBlog listeArticle\" id=\"ul_listeArticle\">").append(newline);
		// With no displayable article, the heading and an empty ul are still written.
		for (ArticlePourListe article : articles) {
			sb.append(article.getBlocHtml());
			sb.append(newline);
		}		

		sb.append("</ul>").append(newline);
		return sb;
	}

	/**
	 * fonction de calcul du bloc html d'un article
	 * @param odt l'odt a ajouter a la liste
	 * @param langue la langue
	 * @return le bloc html
	 */
	private StringBuilder genererBlocArticle(Odt odt, Langue langue) {
		// The cover image and the title both link to the same language-specific page path. Each
		// path gets a leading slash so it resolves from the site root.
		StringBuilder sb = new StringBuilder();
		sb.append("<li class=\"postBlog\">").append(newline);
		sb.append("<a href=\"/"+odt.getPathRelatifHtmhl(langue).toString()+"\" class=\"lien-image\">").append(newline);
		
		sb.append("<img src=\"/"+odt.getPathImageCouvertureHtmhl(langue).toString()+"\" width=\"100\" height=\"150\">").append(newline);
		sb.append("</a>").append(newline);
		sb.append("<div>").append(newline);
		
		
		sb.append("<a class=\"cliquable\" href=\"/"+odt.getPathRelatifHtmhl(langue).toString()+"\">"+odt.getTitre(langue)+"</a>").append(newline);
		
		sb.append("<div class=\"abstract\">").append(newline);
		sb.append( odt.getResumeHtml(langue)).append(newline);
		sb.append("</div>").append(newline);
		// Shows the displayable first-publication date and the odt's last-modification date,
		// separated by a padded slash.
		sb.append("<p>Date première publication : "+ odt.getDateAfichablePremierePublication()+"&nbsp;&nbsp;&nbsp;&nbsp;/&nbsp;&nbsp;&nbsp;&nbsp; Date dernière modification : "+odt.getDateAfichableDerniereModifOdt()+"</p>").append(newline);
		sb.append(" <p>Categorie : "+ odt.getCategorieArticle().getName()+"</p>").append(newline);
		sb.append("</div>").append(newline);
		sb.append("</li>");
		return sb;
	}


	/**
	 * fonction de calcul du bloc html d'un article
	 * @param pageWeb la page web a ajouter a la liste
	 * @param langue la langue
	 * @return le bloc html
	 */
	private StringBuilder genererBlocArticle(PageWeb pageWeb, Langue langue) {
		// Same markup as the odt item, but the paths, the getTitreSanstiret title and the summary
		// are taken without a language argument. Every language index therefore shows the same
		// values for a web page.
		StringBuilder sb = new StringBuilder();
		sb.append("<li class=\"postBlog\">").append(newline);
		sb.append("<a href=\"/"+pageWeb.getPathRelatifHtmhl().toString()+"\" class=\"lien-image\">").append(newline);
		sb.append("<img src=\"/"+pageWeb.getPathImageCouvertureHtmhl().toString()+"\" width=\"100\" height=\"150\">").append(newline);
		sb.append("</a>").append(newline);
		sb.append("<div>").append(newline);
		
		
		sb.append("<a class=\"cliquable\" href=\"/"+pageWeb.getPathRelatifHtmhl().toString()+"\">"+pageWeb.getTitreSanstiret()+"</a>").append(newline);
		
		sb.append("<div class=\"abstract\">").append(newline);
		sb.append( pageWeb.getResumeHtml()).append(newline);
		sb.append("</div>").append(newline);
		sb.append("<p>Date première publication : "+ pageWeb.getDateAfichablePremierePublication()+"&nbsp;&nbsp;&nbsp;&nbsp;/&nbsp;&nbsp;&nbsp;&nbsp; Date dernière modification : "+pageWeb.getDateAfichableDerniereModifPageWeb()+"</p>").append(newline);
		sb.append(" <p>Categorie : "+ pageWeb.getCategorieArticle().getName()+"</p>").append(newline);
		sb.append("</div>").append(newline);
		sb.append("</li>");
		return sb;
	}
	
	/**
	 * fonction de calcul le bloc html de téléchargement
	 * @return bloc html
	 */
	protected StringBuilder getDowload() {
		// Produces a wrapper div holding a single anchor with the download attribute, pointing at
		// the root-relative download path taken from parametre; the anchor itself has no text.
		StringBuilder sb= new StringBuilder();
		sb.append("<div class=\"telecharger-wrapper\">");			
		sb.append(" <a id=\"telecharger-article\" class=\"download-btn\" href=\"/");
		sb.append(parametre.getPathRelatifDowload().toString());
		sb.append("\" download=\"\"></a>  ");
		sb.append("</div>");	
		return sb;
	}

}
