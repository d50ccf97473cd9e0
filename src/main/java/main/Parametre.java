/*
 * Settings of the program, read once from parametre.properties in the folder the program is
 * started from. Every instance reads the same shared values, so a change saved by the option
 * window is seen at once by all of them. Paths are stored relative to that folder; the paths of
 * the generated site (language folders, articles, chapters, RSS, indexes, download) are derived
 * here so that every caller agrees on them.
 */
package main;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import referentiel.donnee.referentielElement.Categorie;

import traduction.Langue;

public class Parametre {

	/**
	 * The system property "parametre" names another settings file; the tests use it to keep the
	 * project's own file untouched.
	 */
	public static final Path PATH_FICHIER_PARAMETRE = Paths.get(System.getProperty("parametre", "parametre.properties"));

	/**
	 * Keys of the stored paths, the ones the option window shows.
	 */
	public static final String[] CLES_CHEMINS = { "dossier.odt", "odt.presentation", "odt.recomendation",
			"dossier.pagesWeb", "dossier.referentiel", "dossier.generation", "dossier.partage", "image.avatar" };

	private static final Properties valeurs = charger();

	private static Properties charger() {
		Properties retour = new Properties();
		try (Reader reader = Files.newBufferedReader(PATH_FICHIER_PARAMETRE, StandardCharsets.UTF_8)) {
			retour.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retour;
	}

	public String getValeur(String cle) {
		return valeurs.getProperty(cle, "");
	}

	public void setValeur(String cle, String valeur) {
		valeurs.setProperty(cle, valeur);
	}

	/**
	 * Writes every value back to the settings file.
	 */
	public void enregistrer() throws IOException {
		try (Writer writer = Files.newBufferedWriter(PATH_FICHIER_PARAMETRE, StandardCharsets.UTF_8)) {
			valeurs.store(writer, "Parametres du blog");
		}
	}

	private Path getPath(String cle) {
		return Paths.get(getValeur(cle));
	}

	// entrees

	public Path getPathQuabeMexArticle() {
		return getPath("dossier.odt");
	}

	public Path getPathOdtPresentation() {
		return getPath("odt.presentation");
	}

	public Path getPathOdtRecomendation() {
		return getPath("odt.recomendation");
	}

	public Path getPathDossierPageHtml() {
		return getPath("dossier.pagesWeb");
	}

	public Path getPathDossierPartage() {
		return getPath("dossier.partage");
	}

	public Path getPathImageAvatar() {
		return getPath("image.avatar");
	}

	// sauvegarde

	public Path getPathDossierSaveReferentiel() {
		return getPath("dossier.referentiel");
	}

	/**
	 * Inside the referential save folder, so the ZIP export carries the article content too.
	 */
	public Path getPathDossierSaveArticleDeBLOG() {
		return getPathDossierSaveReferentiel().resolve("articles");
	}

	// generation

	/**
	 * Made when missing, so a first generation finds it.
	 */
	public Path getPathDossierGerationBlog() {
		Path retour = getPath("dossier.generation");
		try {
			Files.createDirectories(retour);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retour;
	}

	public Path getPathAbsolueDossierGerationBlog(Langue langue) {
		return getPathDossierGerationBlog().resolve(langue.getIndicateur());
	}

	public Path getPathRelatifDossierArticle(Langue langue, String nameArticle) {
		return Paths.get(langue.getIndicateur(), nameArticle);
	}

	public Path getPathAbsoluDossierArticle(Langue langue, String nameArticle) {
		return getPathDossierGerationBlog().resolve(getPathRelatifDossierArticle(langue, nameArticle));
	}

	public Path getPathRelatifCHapitre(Langue langue, String nameArticle, int numeroChapitre) {
		return getPathRelatifDossierArticle(langue, nameArticle).resolve(numeroChapitre + ".html");
	}

	public Path getPathRelatifRss(Langue langue) {
		return Paths.get(langue.getIndicateur(), "Rss.xml");
	}

	/**
	 * "index": the navigation bar links /L/index.html.
	 */
	public String getNameSansExtensionIndex() {
		return "index";
	}

	public String getNameSansExtensionIndex(Categorie categorie) {
		return getNameSansExtensionIndex() + "_" + categorie.getName().replace(' ', '_');
	}

	public Path getPathRelatifIndexCategorie(Langue langue, Categorie categorie) {
		return Paths.get(langue.getIndicateur(), getNameSansExtensionIndex(categorie) + ".html");
	}

	public Path getPathRelatifDowload() {
		return Paths.get("sources_odt.zip");
	}

	public Path getPathAbsolueDowload() {
		return getPathDossierGerationBlog().resolve(getPathRelatifDowload());
	}

	/**
	 * Beside the generation folder, not inside it, so the ZIP does not take itself in.
	 */
	public Path getPathAboslueTempsZip() {
		return getPath("dossier.generation").resolveSibling("tempsZip");
	}

	// blog

	public String getTitreBlog() {
		return getValeur("blog.titre");
	}

	public String getSousTitreBlog() {
		return getValeur("blog.sousTitre");
	}

	public String getMail() {
		return getValeur("mail");
	}

	public String getDomaine() {
		return getValeur("domaine");
	}

	public String getUrlIcone() {
		return getValeur("urlIcone");
	}

	public String getTextEmplacementDivNavigation() {
		return getValeur("texteEmplacementDivNavigation");
	}

	// traduction

	public String getUrlTraduction() {
		return getValeur("traduction.url");
	}

	public String getCleTraduction() {
		return getValeur("traduction.cle");
	}

	public String getModeleTraduction() {
		return getValeur("traduction.modele");
	}

	public double getCoutTraductionParMot() {
		return Double.parseDouble(getValeur("traduction.coutParMot"));
	}

	public double getSecondesTraductionParMot() {
		return Double.parseDouble(getValeur("traduction.secondesParMot"));
	}
}
