/*
 * One generation of the blog, from a referential loaded as the menu's green button loads it
 * (ODT folder, presentation, recommendation, web-page folder), holding two categories, an ODT
 * article of three chapters with an image, a one-chapter article, an invisible article and a web
 * page. The site must hold every page and file, its root-relative links must name existing files,
 * and the feed and index must list the visible articles only.
 */
package zaltaVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dorveTo.ServiceDorveTo;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import main.ParametreDeTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

import quabeMex.ServiceQuabeMex;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.OdtDeTest;

class ServiceZaltaVikTest {

	private static final String IMAGE = "<text:p><draw:frame><draw:image xlink:href=\"Pictures/image1.png\"/></draw:frame></text:p>";

	@TempDir
	Path dossier;

	private Path blog;
	private ServiceReferentielBlog service;

	@BeforeEach
	void chargerReferentiel() throws Exception {
		ParametreDeTest.pointerVers(dossier);
		blog = dossier.resolve("blog");
		OdtDeTest.ecrireOdt(dossier.resolve("odt/long.odt"), chapitre("Debut") + chapitre("Milieu") + IMAGE + chapitre("Fin"));
		OdtDeTest.ecrireOdt(dossier.resolve("odt/court.odt"), chapitre("Seul"));
		OdtDeTest.ecrireOdt(dossier.resolve("odt/cache.odt"), chapitre("Brouillon"));
		OdtDeTest.ecrireOdt(dossier.resolve("presentation.odt"), chapitre("Bienvenue"));
		OdtDeTest.ecrireOdt(dossier.resolve("recomendation.odt"), chapitre("A lire"));
		Path page = Files.createDirectories(dossier.resolve("pagesWeb/ma_page"));
		Files.createDirectories(page.resolve("image"));
		Files.writeString(page.resolve("index.html"), "<html><body><main><p>Page</p><img src=\"/image/photo.png\"></main></body></html>");
		Files.writeString(page.resolve("style.css"), "p { color: red; }");
		Files.writeString(page.resolve("script.js"), "console.log(1);");
		Files.writeString(page.resolve("resume.txt"), "Resume & page");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", page.resolve("image/photo.png").toFile());
		Files.copy(Paths.get("entree/favicon.ico"), page.resolve("favicon.ico"));
		// A second page: no resume.txt, an image source relative to its folder, an image no reader decodes.
		Path relative = Files.createDirectories(dossier.resolve("pagesWeb/page_relative/image"));
		Files.writeString(relative.resolveSibling("index.html"), "<html><main><img src=\"image/photo.png\"></main></html>");
		Files.copy(page.resolve("image/photo.png"), relative.resolve("photo.png"));
		Files.copy(page.resolve("favicon.ico"), relative.resolveSibling("favicon.ico"));
		Files.writeString(relative.resolve("casse.png"), "pas une image");
		Files.writeString(dossier.resolve("partage/commun.txt"), "partage");

		service = new ServiceReferentielBlog();
		ServiceQuabeMex quabeMex = new ServiceQuabeMex();
		service.majReferentielAPartirOdtDossier(quabeMex.getArticlesOdt(), quabeMex.getPresentationOdt(), quabeMex.getRecomendationOdt());
		service.majReferentielAPartirpageWebsDuDossier(new ServiceDorveTo().getArticlesPageWeb());
		service.ajoutCategorie();
		Categorie autre = service.getCategories(1);
		// The lists are sorted by date after each edit, so every article is found by name.
		service.modifierOdt("01/03/2021", indexOdt("long"), 1);
		service.modifierOdt(autre, indexOdt("long"), 2);
		service.modifierOdt("01/02/2021", indexOdt("court"), 1);
		service.modifierOdt("01/01/2021", indexOdt("cache"), 1);
		// column 5: visible
		service.modifierOdt(false, indexOdt("cache"), 5);
		service.modifierPageWeb("01/04/2021", indexPageWeb("ma_page"), 1);
	}

	@Test
	void leBlogGenereTientTousSesFichiersEtSesLiens() throws Exception {
		new ServiceZaltaVik(service).ecrireBlog();

		for (String attendu : List.of("index.html", "fr/index.html", "fr/index_GENERAL.html", "fr/index_CATEGORIE_NUMERO_1.html",
				"fr/long/0.html", "fr/long/1.html", "fr/long/2.html", "fr/court/0.html", "fr/ma_page/0.html",
				"fr/ma_page/css/style.css", "fr/ma_page/Javascript/script.js", "fr/ma_page/image/photo.png",
				"fr/recomendation/recomendation.html", "fr/Rss.xml", "css/stile commun.css", "css/header.css", "css/main.css",
				"css/footer.css", "test.sh", "Depot_Auto_Blog_CODEBERGsh", ".gitignore", "sources_odt.zip", "favicon.ico",
				"partage/commun.txt")) {
			assertTrue(Files.isRegularFile(blog.resolve(attendu)), attendu);
		}

		// Every root-relative link of every page names a file of the site.
		List<Path> pages;
		try (Stream<Path> fichiers = Files.walk(blog)) {
			pages = fichiers.filter(p -> p.toString().endsWith(".html")).collect(Collectors.toList());
		}
		Pattern lien = Pattern.compile("(?:href|src)=\"/([^/\"][^\"]*)\"");
		List<String> liensCasses = new ArrayList<>();
		int nbLiens = 0;
		for (Path page : pages) {
			Matcher m = lien.matcher(Files.readString(page));
			while (m.find()) {
				nbLiens++;
				if (!Files.isRegularFile(blog.resolve(m.group(1)))) {
					liensCasses.add(blog.relativize(page) + " -> " + m.group(1));
				}
			}
		}
		assertEquals(List.of(), liensCasses);
		assertTrue(nbLiens > 100, "liens " + nbLiens);

		// The middle chapter's table of contents and navigation reach its neighbours, and its
		// image was written beside it.
		String milieu = Files.readString(blog.resolve("fr/long/1.html"));
		for (String chapitre : List.of("/fr/long/0.html", "/fr/long/2.html", "id=\"btn-prev\"", "id=\"btn-next\"", "Milieu", "<img")) {
			assertTrue(milieu.contains(chapitre), chapitre);
		}

		String rss = Files.readString(blog.resolve("fr/Rss.xml"));
		String index = Files.readString(blog.resolve("fr/index.html"));
		for (String visible : List.of("fr/long/0.html", "fr/court/0.html", "fr/ma_page/0.html")) {
			assertTrue(rss.contains("/" + visible + "</link>"), visible);
			assertTrue(index.contains("href=\"/" + visible + "\""), visible);
		}
		assertFalse(rss.contains("fr/cache/"));
		assertFalse(index.contains("fr/cache/"));

		// The feed is well-formed XML and each summary is its description's text.
		NodeList descriptions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(blog.resolve("fr/Rss.xml").toFile())
				.getElementsByTagName("description");
		StringBuilder textes = new StringBuilder();
		for (int i = 0; i < descriptions.getLength(); i++) {
			textes.append(descriptions.item(i).getTextContent());
		}
		assertTrue(textes.toString().contains("Resume & page"));
		assertTrue(textes.toString().contains("<p>Texte de Seul</p>"));

		// The relative source is rewritten to the page's image, and no placeholder stands for the broken one.
		assertTrue(Files.readString(blog.resolve("fr/page_relative/0.html")).contains("<img src=\"/fr/page_relative/image/photo.png\">"));
		assertFalse(Files.exists(blog.resolve("fr/page_relative/image/casse.png")));
	}

	private static String chapitre(String titre) {
		return "<text:h text:outline-level=\"1\">" + titre + "</text:h><text:p>Texte de " + titre + "</text:p>";
	}

	private int indexOdt(String nom) {
		for (int i = 0; i < service.nbPosteOdt(); i++) {
			if (service.getarticlesOdt(i).getNameSansExentionOdt().equals(nom)) {
				return i;
			}
		}
		throw new AssertionError(nom);
	}

	private int indexPageWeb(String titre) {
		for (int i = 0; i < service.nbPostePageWeb(); i++) {
			if (service.getarticlesPageWeb(i).getTitre().equals(titre)) {
				return i;
			}
		}
		throw new AssertionError(titre);
	}
}
