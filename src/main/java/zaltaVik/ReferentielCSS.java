/*
 * Writes the four style sheets every generated page links, under css/ of the generation folder:
 * "stile commun.css" (page width, colours and the dark theme mode-sombre), header.css (logo, title
 * block and category navigation bar), main.css (article list, download button, table of contents
 * and previous/next navigation) and footer.css (licence block and the font-size and theme
 * controls, whose panel is hidden by controle-taille-cache). Each sheet is written through a
 * Fichier.
 */
package zaltaVik;

import java.nio.file.Path;

import main.Parametre;

import referentiel.ServiceReferentielBlog;

import traduction.Langue;

import zaltaVik.fichier.Fichier;

public class ReferentielCSS {

	ServiceReferentielBlog serviceReferentielBlog;
	Parametre parametre = new Parametre();

	public ReferentielCSS(ServiceReferentielBlog serviceReferentielBlog) {
		this.serviceReferentielBlog = serviceReferentielBlog;
	}

	/**
	 * The names match the links written by HtmlFichier's head, "/css/stile commun.css" included.
	 */
	public void ecrireCss() {
		ecrireUnCss("stile commun", getStileCommun());
		ecrireUnCss("header", getHeader());
		ecrireUnCss("main", getMain());
		ecrireUnCss("footer", getFooter());
	}

	private void ecrireUnCss(String nomSansExtension, String contenu) {
		Path pathDossierCss = parametre.getPathDossierGerationBlog().resolve("css");
		Fichier f = new Fichier(pathDossierCss, nomSansExtension, "css", Langue.Français, new StringBuilder(contenu), serviceReferentielBlog);
		f.ecrireFichier();
	}

	/**
	 * The header script adds mode-sombre to html and body, the theme button toggles it on both.
	 */
	private String getStileCommun() {
		return String.join("\n",
		"body {",
		"	max-width: 1000px;",
		"	margin: 0 auto;",
		"	padding: 0 10px;",
		"	font-family: sans-serif;",
		"	color: #222222;",
		"	background-color: #ffffff;",
		"}",
		"a {",
		"	color: #0645ad;",
		"}",
		"img {",
		"	max-width: 100%;",
		"	height: auto;",
		"}",
		"html.mode-sombre,",
		"body.mode-sombre {",
		"	color: #dddddd;",
		"	background-color: #1e1e1e;",
		"}",
		"body.mode-sombre a {",
		"	color: #8ab4f8;",
		"}",
		"body.mode-sombre button {",
		"	color: #dddddd;",
		"	background-color: #333333;",
		"}",
		"");
	}

	/**
	 * The navigation bar is a row; its last item, the recommendation link (class droite), is
	 * pushed to the right.
	 */
	private String getHeader() {
		return String.join("\n",
		"header {",
		"	border-bottom: 1px solid #cccccc;",
		"}",
		".logo {",
		"	border-radius: 10px;",
		"}",
		".entete {",
		"	flex: 1;",
		"	margin-left: 20px;",
		"}",
		".entete h1 {",
		"	margin: 0;",
		"}",
		".subtitle {",
		"	font-style: italic;",
		"}",
		".contact a {",
		"	text-decoration: none;",
		"}",
		"#liste-categories {",
		"	display: flex;",
		"	flex-wrap: wrap;",
		"	gap: 15px;",
		"	list-style: none;",
		"	margin: 10px 0;",
		"	padding: 0;",
		"}",
		"#liste-categories li:has(> .droite) {",
		"	margin-left: auto;",
		"}",
		".recomendation {",
		"	font-weight: bold;",
		"}",
		"");
	}

	/**
	 * The download link has no text of its own: its label comes from ::after.
	 */
	private String getMain() {
		return String.join("\n",
		"@charset \"UTF-8\";",
		"main {",
		"	padding: 10px 0;",
		"	line-height: 1.5;",
		"}",
		"#ul_listeArticle,",
		".listeArticle {",
		"	list-style: none;",
		"	padding: 0;",
		"}",
		"li.postBlog {",
		"	display: flex;",
		"	gap: 15px;",
		"	margin-bottom: 20px;",
		"	padding-bottom: 10px;",
		"	border-bottom: 1px solid #cccccc;",
		"}",
		".lien-image img {",
		"	object-fit: cover;",
		"}",
		".cliquable {",
		"	font-size: 1.3em;",
		"	font-weight: bold;",
		"}",
		".abstract {",
		"	margin: 5px 0;",
		"}",
		".telecharger-wrapper {",
		"	margin: 10px 0;",
		"	text-align: right;",
		"}",
		"#telecharger-article,",
		".download-btn {",
		"	display: inline-block;",
		"	padding: 6px 12px;",
		"	border: 1px solid currentColor;",
		"	border-radius: 5px;",
		"	text-decoration: none;",
		"}",
		".download-btn::after {",
		"	content: \"Télécharger les sources des articles\";",
		"}",
		".sommaire {",
		"	margin-bottom: 15px;",
		"	padding: 5px 15px;",
		"	border: 1px solid #cccccc;",
		"}",
		".sommaire .chapitre-courant {",
		"	font-weight: bold;",
		"}",
		"div.div-navigation,",
		".original-nav {",
		"	display: flex;",
		"	justify-content: space-between;",
		"}",
		"button.div-navigation {",
		"	padding: 5px 15px;",
		"	cursor: pointer;",
		"}",
		"button.div-navigation a {",
		"	text-decoration: none;",
		"}",
		"#btn-next {",
		"	margin-left: auto;",
		"}",
		"#btn-prev {",
		"	margin-right: auto;",
		"}",
		"");
	}

	/**
	 * The size and theme buttons stay at the bottom right of the window; the gear button shows and
	 * hides their panel by toggling controle-taille-cache.
	 */
	private String getFooter() {
		return String.join("\n",
		"footer {",
		"	margin-top: 20px;",
		"	padding: 10px 0;",
		"	border-top: 1px solid #cccccc;",
		"}",
		".creativecomon {",
		"	font-size: 0.8em;",
		"}",
		".creativecomon img {",
		"	width: 150px;",
		"	height: auto;",
		"}",
		".controle-taille-wrapper {",
		"	position: fixed;",
		"	right: 10px;",
		"	bottom: 10px;",
		"	display: flex;",
		"	align-items: center;",
		"	gap: 5px;",
		"}",
		"#toggleTaille,",
		"#btnDiminuerTaille,",
		"#toggleTheme,",
		"#btnAugmenterTaille {",
		"	font-size: 1.2em;",
		"	cursor: pointer;",
		"}",
		".controle-taille-cache {",
		"	display: none;",
		"}",
		"");
	}
}
