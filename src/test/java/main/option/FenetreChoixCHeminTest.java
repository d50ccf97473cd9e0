/*
 * A path saved through the option window goes to the settings file the tests point at (never the
 * project's own) and is the one a new referential service works in, page file included.
 */
package main.option;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import main.FenetreMenu;
import main.Parametre;
import main.ParametreDeTest;
import referentiel.ServiceReferentielBlog;

/**
 * Opens the option window on the event thread, reads the referential path it shows, types a new
 * path and clicks save. It then checks that the window closed and a menu came back, reads the
 * written settings file, and compares the project's file byte for byte. Last, a fresh
 * ServiceReferentielBlog must write its files under the new path.
 */
class FenetreChoixCHeminTest {

	@TempDir
	Path racine;

	@BeforeEach
	void pointer() throws Exception {
		ParametreDeTest.pointerVers(racine);
	}

	@Test
	void unCheminEnregistreParLaFenetreEstCeluiDuReferentiel() throws Exception {
		// the settings file must be the one surefire names, in target/
		assertNotNull(System.getProperty("parametre"));
		assertEquals(Paths.get(System.getProperty("parametre")), Parametre.PATH_FICHIER_PARAMETRE);
		// Snapshot taken before saving, compared at the end to show that saving wrote somewhere
		// else.
		byte[] projetAvant = Files.readAllBytes(Paths.get("parametre.properties"));
		new ServiceReferentielBlog();
		Path nouveau = racine.resolve("autreReferentiel");
		// Index of the referential key in CLES_CHEMINS, used as the index of its text field, so
		// the fields must follow the same order as the keys.
		int i = Arrays.asList(Parametre.CLES_CHEMINS).indexOf("dossier.referentiel");
		// One-element arrays let the lambda running on the event thread hand its results back to
		// the test thread.
		String[] affiche = new String[1];
		boolean[] menuRevenu = new boolean[1];

		SwingUtilities.invokeAndWait(() -> {
			FenetreChoixCHemin fenetre = new FenetreChoixCHemin();
			fenetre.setVisible(true);
			// Read before the text is changed, to check that the window shows the path taken from
			// the settings.
			affiche[0] = fenetre.champsChemins[i].getText();
			fenetre.champsChemins[i].setText(nouveau.toString());
			fenetre.enregistrer.doClick();
			// The && short-circuits, so menus are looked for and disposed only once the option
			// window is no longer displayable.
			menuRevenu[0] = !fenetre.isDisplayable() && fermerLesMenus();
		});

		assertEquals(racine.resolve("referentiel").toString(), affiche[0]);
		assertTrue(menuRevenu[0]);
		Properties ecrit = new Properties();
		try (Reader reader = Files.newBufferedReader(Parametre.PATH_FICHIER_PARAMETRE)) {
			ecrit.load(reader);
		}
		assertEquals(nouveau.toString(), ecrit.getProperty("dossier.referentiel"));
		assertArrayEquals(projetAvant, Files.readAllBytes(Paths.get("parametre.properties")));

		// A new service reads the saved path, and adding a category writes Categorie.csv into the
		// new folder.
		new ServiceReferentielBlog().ajoutCategorie();
		assertTrue(Files.readString(nouveau.resolve("Categorie.csv")).contains("CATEGORIE NUMERO 1"));
		assertTrue(Files.exists(nouveau.resolve("PageWeb.csv")));
	}

	/**
	 * Disposes every visible FenetreMenu and reports whether there was one, so the menu reopened
	 * by saving does not outlive the test.
	 */
	private static boolean fermerLesMenus() {
		boolean trouve = false;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof FenetreMenu && f.isVisible()) {
				trouve = true;
				f.dispose();
			}
		}
		return trouve;
	}
}
