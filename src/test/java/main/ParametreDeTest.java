/*
 * Gives the shared settings the values of the project's settings file, then points every path at
 * a test's own folder, with the input folders made and the avatar copied, so a test never touches
 * the project's folders. Values stay in memory.
 */
package main;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class ParametreDeTest {

	private ParametreDeTest() {
	}

	public static Parametre pointerVers(Path racine) throws IOException {
		Parametre p = new Parametre();
		Properties projet = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get("parametre.properties"), StandardCharsets.UTF_8)) {
			projet.load(reader);
		}
		for (String cle : projet.stringPropertyNames()) {
			p.setValeur(cle, projet.getProperty(cle));
		}
		p.setValeur("dossier.odt", racine.resolve("odt").toString());
		p.setValeur("odt.presentation", racine.resolve("presentation.odt").toString());
		p.setValeur("odt.recomendation", racine.resolve("recomendation.odt").toString());
		p.setValeur("dossier.pagesWeb", racine.resolve("pagesWeb").toString());
		p.setValeur("dossier.partage", racine.resolve("partage").toString());
		p.setValeur("image.avatar", racine.resolve("favicon.ico").toString());
		p.setValeur("dossier.referentiel", racine.resolve("referentiel").toString());
		p.setValeur("dossier.generation", racine.resolve("blog").toString());
		Files.createDirectories(racine.resolve("odt"));
		Files.createDirectories(racine.resolve("pagesWeb"));
		Files.createDirectories(racine.resolve("partage"));
		Files.copy(Paths.get("entree/favicon.ico"), racine.resolve("favicon.ico"));
		return p;
	}
}
