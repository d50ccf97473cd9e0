/*
 * Copies the referential save folder to and from a ZIP file for the menu's "exporter" and
 * "importer" buttons. Entries are named relative to the folder with '/' separators, so a ZIP made
 * on one system opens on another. Every error is thrown: the menu shows it in a dialog.
 */
package main.option;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import referentiel.ServiceReferentiel;

public class ReferentielZipService {

	private ReferentielZipService() {
	}

	/**
	 * Every file under the folder becomes one entry; the folder is listed before the ZIP is
	 * created, so a missing folder throws without leaving an empty ZIP behind.
	 */
	public static void exporterDossierVersZip(Path dossier, String cheminZip) throws IOException {
		List<Path> fichiers;
		try (Stream<Path> chemins = Files.walk(dossier)) {
			fichiers = chemins.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Paths.get(cheminZip)))) {
			for (Path fichier : fichiers) {
				zip.putNextEntry(new ZipEntry(nomEntree(dossier, fichier)));
				Files.copy(fichier, zip);
				zip.closeEntry();
			}
		}
	}

	/**
	 * The ZIP is opened and checked before the folder is emptied: a file that is not a ZIP, or a
	 * ZIP with no entries, throws and leaves the folder as it was.
	 */
	public static void importerZipVersDossier(String cheminZip, Path dossier) throws IOException {
		try (ZipFile zip = new ZipFile(cheminZip)) {
			if (zip.size() == 0) {
				throw new IOException("Le fichier ZIP ne contient rien : " + cheminZip);
			}
			ServiceReferentiel.viderDossier(dossier);
			Enumeration<? extends ZipEntry> entrees = zip.entries();
			while (entrees.hasMoreElements()) {
				extraireEntree(zip, entrees.nextElement(), dossier);
			}
		}
	}

	private static void extraireEntree(ZipFile zip, ZipEntry entree, Path dossier) throws IOException {
		Path cible = dossier.resolve(entree.getName()).normalize();
		// une entree comme "../x" sortirait du dossier du referentiel
		if (!cible.startsWith(dossier.normalize())) throw new IOException("Entree hors du dossier : " + entree.getName());
		if (entree.isDirectory()) {
			Files.createDirectories(cible);
			return;
		}
		Files.createDirectories(cible.getParent());
		try (InputStream contenu = zip.getInputStream(entree)) {
			Files.copy(contenu, cible, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * "articles/mon_article/index.html" whatever the system's separator.
	 */
	private static String nomEntree(Path dossier, Path fichier) {
		StringJoiner nom = new StringJoiner("/");
		for (Path element : dossier.relativize(fichier)) {
			nom.add(element.toString());
		}
		return nom.toString();
	}
}
