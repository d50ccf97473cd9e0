/*
 * The ZIP export and import of the referential save folder: a round trip through an emptied folder
 * gives the referential back, and a wrong file given to import throws before the folder is
 * touched (the menu's error dialog rests on it).
 */
package main.option;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dorveTo.ServiceDorveTo;
import main.ParametreDeTest;
import referentiel.ServiceReferentielBlog;

/**
 * Before each test the settings point at a temporary folder, and the referential save folder is
 * kept in a field that both tests use. The round trip fills the referential with one added
 * category and one web page, then snapshots every file as name to content. It exports, empties the
 * folder, leaves a stray file, imports and compares the snapshots. The failure test offers a plain
 * text file and a ZIP with no entries, and checks after each one that the snapshot is unchanged.
 */
class ReferentielZipServiceTest {

	@TempDir
	Path racine;
	Path dossierReferentiel;

	@BeforeEach
	void pointer() throws IOException {
		dossierReferentiel = ParametreDeTest.pointerVers(racine).getPathDossierSaveReferentiel();
	}

	@Test
	void unExportPuisUnImportDansLeDossierVideRendentLeReferentiel() throws Exception {
		Path page = Files.createDirectories(racine.resolve("pagesWeb").resolve("monArticle"));
		Files.writeString(page.resolve("index.html"), "<html><body><main><p>Bonjour</p></main></body></html>");
		ServiceReferentielBlog service = new ServiceReferentielBlog();
		service.ajoutCategorie();
		service.majReferentielAPartirpageWebsDuDossier(new ServiceDorveTo().getArticlesPageWeb());
		Map<String, String> avant = contenu(dossierReferentiel);
		// Guards that the export starts from a filled folder; the key set is printed on failure to
		// show what was there.
		assertEquals(3, avant.keySet().stream().filter(nom -> nom.endsWith(".csv")).count(), avant.keySet().toString());
		assertTrue(avant.containsKey("articles/monArticle/index.html"), avant.keySet().toString());

		String zip = racine.resolve("sauvegarde.zip").toString();
		ReferentielZipService.exporterDossierVersZip(dossierReferentiel, zip);
		vider(dossierReferentiel);
		// A file absent from the export: the equality below holds only if the import clears the
		// folder before extracting.
		Files.writeString(dossierReferentiel.resolve("reste.txt"), "ancien");
		ReferentielZipService.importerZipVersDossier(zip, dossierReferentiel);

		assertEquals(avant, contenu(dossierReferentiel));
		ServiceReferentielBlog relu = new ServiceReferentielBlog();
		// Two categories, the default one plus the one added before the export.
		assertEquals(2, relu.nbPosteCategorie());
		assertEquals(1, relu.nbPostePageWeb());
	}

	@Test
	void unFichierQuiNestPasUnZipAvecDesEntreesEstRefuseSansToucherAuDossier() throws Exception {
		new ServiceReferentielBlog();
		Map<String, String> avant = contenu(dossierReferentiel);
		Path texte = Files.writeString(racine.resolve("pasUnZip.zip"), "ceci n'est pas un zip");
		Path zipVide = racine.resolve("vide.zip");
		// A valid ZIP that holds no entry at all.
		new ZipOutputStream(Files.newOutputStream(zipVide)).close();

		for (Path mauvais : List.of(texte, zipVide)) {
			assertThrows(IOException.class, () -> ReferentielZipService.importerZipVersDossier(mauvais.toString(), dossierReferentiel));
			assertEquals(avant, contenu(dossierReferentiel));
		}
	}

	/**
	 * Relative name to content, bytes kept as they are.
	 */
	private Map<String, String> contenu(Path dossier) throws IOException {
		// A TreeMap orders entries by name, so two snapshots compare equal whatever order the walk
		// visits files in.
		Map<String, String> retour = new TreeMap<>();
		try (Stream<Path> chemins = Files.walk(dossier)) {
			for (Path p : chemins.filter(Files::isRegularFile).collect(Collectors.toList())) {
				// ISO-8859-1 maps each byte to one char, so binary files such as images compare
				// exactly.
				retour.put(dossier.relativize(p).toString(), new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1));
			}
		}
		return retour;
	}

	private void vider(Path dossier) throws IOException {
		try (Stream<Path> chemins = Files.walk(dossier)) {
			// Reverse order puts children before their folders, so each folder is already empty
			// when deleted; the root itself is kept.
			chemins.filter(p -> !p.equals(dossier)).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
