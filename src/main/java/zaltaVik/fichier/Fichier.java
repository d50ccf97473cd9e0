/*
 * One file of the generated site: the folder it goes to, its name without extension, its
 * extension and its text. Subclasses build the text (HtmlFichier
 * the pages, RSSFichier the feed) and store it with setContenu; ecrireFichier then writes
 * <folder>/<name>.<extension> in UTF-8, making the folder first. parametre is static because
 * subclasses read it in the arguments of their super call, before the object exists.
 */
package zaltaVik.fichier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import main.Parametre;

import referentiel.ServiceReferentielBlog;

import traduction.Langue;

public class Fichier {

	protected static Parametre parametre = new Parametre();
	protected String newline = System.getProperty("line.separator");
	/**
	 * Source of the categories and articles the subclasses list.
	 */
	protected ServiceReferentielBlog serviceReferentielBlog;

	private Path pathAbsoluDossier;
	private String nomSansExtension;
	private String extension;
	private StringBuilder contenu;

	/**
	 * The text starts empty; the subclass sets it once it is built.
	 */
	public Fichier(Path pathAbsoluDossier, String nomSansExtension, String extension, Langue langue, ServiceReferentielBlog serviceReferentielBlog) {
		this(pathAbsoluDossier, nomSansExtension, extension, langue, new StringBuilder(), serviceReferentielBlog);
	}

	public Fichier(Path pathAbsoluDossier, String nomSansExtension, String extension, Langue langue, StringBuilder contenu, ServiceReferentielBlog serviceReferentielBlog) {
		this.pathAbsoluDossier = pathAbsoluDossier;
		this.nomSansExtension = nomSansExtension;
		this.extension = extension;
		this.contenu = contenu;
		this.serviceReferentielBlog = serviceReferentielBlog;
	}

	/**
	 * Replaces the whole text; nothing is written until ecrireFichier.
	 */
	public void setContenu(StringBuilder contenu) {
		this.contenu = contenu;
	}

	/**
	 * Overwrites any file of the same name. A failure is only printed, so the rest of the site is
	 * still written.
	 */
	public void ecrireFichier() {
		Path pathFichier = pathAbsoluDossier.resolve(nomSansExtension + "." + extension);
		try {
			Files.createDirectories(pathAbsoluDossier);
			Files.write(pathFichier, contenu.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println("Erreur lors de l'ecriture du fichier : " + pathFichier);
			e.printStackTrace();
		}
	}
}
