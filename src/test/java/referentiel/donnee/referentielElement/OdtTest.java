/*
 * The ODT articles as the program joins them: read from the ODT folder by ServiceQuabeMex, merged
 * and saved by ServiceReferentielBlog, read back by a new instance, translated against a local
 * fake of the chat-completions service, and turned into chapters by toHtml.
 */
package referentiel.donnee.referentielElement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import main.Parametre;
import main.ParametreDeTest;
import quabeMex.ServiceQuabeMex;
import referentiel.ServiceReferentielBlog;
import referentiel.donnee.Chapitre;
import traduction.Langue;

/**
 * Before each test the settings point at a temporary folder, and mon_article.odt is written there
 * holding CORPS. The Parametre is kept so a test can read the generation folder or set the
 * translation URL. The first test reads the folder directly, with a broken file beside the
 * article. The second saves through one referential, deletes the source ODT and reloads through
 * another. The third translates through an HttpServer on a free local port that answers in the
 * chat-completion JSON shape.
 */
class OdtTest {

	/**
	 * Two level-1 headings give two chapters. The first holds a centred paragraph with a bold span
	 * and an escaped ampersand, an image frame and an empty paragraph. The second holds an escaped
	 * HTML fragment with a plain tag, an event handler and a javascript: link.
	 */
	private static final String CORPS = "<text:h text:outline-level=\"1\">Chapitre un</text:h>"
			+ "<text:p text:style-name=\"P1\">Un mot <text:span text:style-name=\"T1\">gras</text:span> &amp; suite.</text:p>"
			+ "<text:p><draw:frame><draw:image xlink:href=\"Pictures/image1.png\"/></draw:frame></text:p>"
			+ "<text:p/>"
			+ "<text:h text:outline-level=\"1\">Chapitre deux</text:h>"
			+ "<text:p>Fin.</text:p>"
			+ "<text:p>&lt;em&gt;vu&lt;/em&gt; &lt;span onclick=\"ouvrir()\"&gt;x&lt;/span&gt; &lt;a href=\"javascript:ouvrir()\"&gt;y&lt;/a&gt;</text:p>";

	@TempDir
	Path dossier;

	private Parametre parametre;

	@BeforeEach
	void preparer() throws Exception {
		parametre = ParametreDeTest.pointerVers(dossier);
		OdtDeTest.ecrireOdt(dossier.resolve("odt").resolve("mon_article.odt"), CORPS);
	}

	/**
	 * The referential fed from the ODT folder as the green button does.
	 */
	private ServiceReferentielBlog referentielDepuisDossierOdt() {
		ServiceQuabeMex quabeMex = new ServiceQuabeMex();
		ServiceReferentielBlog referentiel = new ServiceReferentielBlog();
		referentiel.majReferentielAPartirOdtDossier(quabeMex.getArticlesOdt(), quabeMex.getPresentationOdt(),
				quabeMex.getRecomendationOdt());
		return referentiel;
	}

	/**
	 * Joins each chapter's name and content, so two chapter lists compare as one string, names
	 * included.
	 */
	private String html(ArrayList<Chapitre> chapitres) {
		StringBuilder retour = new StringBuilder();
		for (Chapitre c : chapitres) {
			retour.append(c.getName()).append(':').append(c.getContenu());
		}
		return retour.toString();
	}

	private void verifierImagesExistent(String html) {
		// Only the first image is checked; the leading slash is dropped so the rest resolves
		// inside the generation folder.
		Matcher matcher = Pattern.compile("<img src=\"/([^\"]+)\"").matcher(html);
		assertTrue(matcher.find());
		assertTrue(Files.isRegularFile(parametre.getPathDossierGerationBlog().resolve(matcher.group(1))));
	}

	@Test
	void uneOdtDonneUnChapitreParTitreAvecGrasEtImage() throws Exception {
		// A file with the .odt extension that is not a ZIP, read alongside the real article.
		Files.writeString(dossier.resolve("odt").resolve("casse.odt"), "pas un zip");
		ServiceQuabeMex quabeMex = new ServiceQuabeMex();
		Odt article = null;
		Odt casse = null;
		for (Odt odt : quabeMex.getArticlesOdt()) {
			if (odt.getNameSansExentionOdt().equals("mon_article")) {
				article = odt;
			} else {
				// The folder holds only these two files, so anything other than mon_article is the
				// broken one.
				casse = odt;
			}
		}

		ArrayList<Chapitre> chapitres = article.toHtml(Langue.Français);
		assertEquals(2, chapitres.size());
		String chapitre0 = chapitres.get(0).getContenu().toString();
		assertTrue(chapitre0.contains("<h1>Chapitre un</h1>"));
		assertTrue(chapitre0.contains("<p style=\"text-align: center\">Un mot <strong>gras</strong> &amp; suite.</p>"));
		verifierImagesExistent(chapitre0);
		assertTrue(chapitres.get(1).getContenu().toString().startsWith("<h1>Chapitre deux</h1>"));
		// Typed inline tags are kept, but not with an event handler or a script link.
		assertTrue(chapitres.get(1).getContenu().toString()
				.contains("<em>vu</em> &lt;span onclick=\"ouvrir()\"&gt;x</span> &lt;a href=\"javascript:ouvrir()\"&gt;y</a>"));
		assertEquals("Chapitre un", article.getTitre(Langue.Français));
		assertTrue(article.getResumeHtml(Langue.Français).contains("<strong>gras</strong>"));
		// The cover path is relative, under the language folder and the article's name.
		assertTrue(article.getPathImageCouvertureHtmhl(Langue.Français).toString().startsWith("fr/mon_article/image/"));

		// A broken file and a missing presentation read as empty documents: one empty chapter.
		assertEquals(1, casse.toHtml(Langue.Français).size());
		assertEquals("", casse.toHtml(Langue.Français).get(0).getContenu().toString());
		assertEquals("casse", casse.getTitre(Langue.Français));
		assertEquals(1, quabeMex.getPresentationOdt().toHtml(Langue.Français).size());
		// With no presentation file, the cover is the avatar file's name.
		assertEquals("favicon.ico", quabeMex.getPresentationOdt().getPathImageCouvertureHtmhl(Langue.Français).toString());
	}

	@Test
	void uneSauvegardePuisUnRechargementGardentLeContenu() throws Exception {
		ServiceReferentielBlog premier = referentielDepuisDossierOdt();
		String attendu = html(premier.getarticlesOdt().get(0).toHtml(Langue.Français));
		// Deleting the source shows that the second service rebuilds the article from the saved
		// referential alone.
		Files.delete(dossier.resolve("odt").resolve("mon_article.odt"));

		ServiceReferentielBlog second = new ServiceReferentielBlog();
		assertEquals(1, second.getarticlesOdt().size());
		assertEquals(attendu, html(second.getarticlesOdt().get(0).toHtml(Langue.Français)));
		verifierImagesExistent(attendu);
	}

	@Test
	void laTraductionDonneLeContenuAnglaisEtLArticleTraduit() throws Exception {
		ObjectMapper json = new ObjectMapper();
		// Changed by the test while the handler runs on the server's thread; while it is true the
		// server answers 400.
		boolean[] enPanne = { true };
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/v1/chat/completions", echange -> {
			JsonNode messages = json.readTree(echange.getRequestBody()).get("messages");
			String consigne = messages.get(0).get("content").asText();
			String bloc = messages.get(1).get("content").asText();
			// The first message is the instruction and the second the text. Only an instruction
			// naming en gets Chapitre replaced by Chapter; any other instruction gets the text
			// echoed.
			String traduit = consigne.contains("into en") ? bloc.replace("Chapitre", "Chapter") : bloc;
			Map<String, Object> reponse = Map.of("id", "c1", "object", "chat.completion", "created", 0, "model", "m",
					"choices", new Object[] { Map.of("index", 0, "finish_reason", "stop", "message",
							Map.of("role", "assistant", "content", traduit)) });
			byte[] octets = json.writeValueAsString(reponse).getBytes(StandardCharsets.UTF_8);
			// The body is the same either way; only the status tells success from failure.
			echange.sendResponseHeaders(enPanne[0] ? 400 : 200, octets.length);
			echange.getResponseBody().write(octets);
			echange.close();
		});
		serveur.start();
		try {
			parametre.setValeur("traduction.url", "http://127.0.0.1:" + serveur.getAddress().getPort() + "/v1");
			ServiceReferentielBlog referentiel = referentielDepuisDossierOdt();
			referentiel.modifierOdt(true, 0, 3);
			Odt article = referentiel.getarticlesOdt().get(0);

			// A refused call is thrown to the caller and leaves the article untranslated.
			assertThrows(Exception.class, () -> referentiel.traduire(Langue.Français, Langue.Anglais));
			assertFalse(article.isTraduit());

			enPanne[0] = false;
			// The same call once the server answers 200.
			referentiel.traduire(Langue.Français, Langue.Anglais);
			assertTrue(article.isTraduit());
			ArrayList<Chapitre> chapitres = article.toHtml(Langue.Anglais);
			assertEquals(2, chapitres.size());
			assertTrue(chapitres.get(1).getContenu().toString().startsWith("<h1>Chapter deux</h1>"));
			verifierImagesExistent(chapitres.get(0).getContenu().toString());
			// A new service reads the English title, so the translation was saved with the
			// referential.
			assertEquals("Chapter un", new ServiceReferentielBlog().getarticlesOdt().get(0).getTitre(Langue.Anglais));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			serveur.stop(0);
		}
	}
}
