/*
 * The referential saved by one ServiceReferentielBlog is read back by the next, and the coherence
 * rules hold on renames and deletions of categories.
 */
package referentiel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dorveTo.ServiceDorveTo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import main.ParametreDeTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quabeMex.ServiceQuabeMex;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.OdtDeTest;
import referentiel.donnee.referentielElement.ResultatControl;

/**
 * Before each test the settings point at a temporary folder, and two ODT files and one web page
 * are written there. They are loaded into a ServiceReferentielBlog and a category is added, so
 * each test starts from two categories, two ODT articles and one page. Each test edits that
 * service, then builds a new one from the saved files to see what persisted. The helpers reduce
 * categories to names and a whole referential to a list of strings that can be compared.
 */
class ServiceReferentielBlogTest {

	@TempDir
	Path dossier;

	private ServiceReferentielBlog service;

	@BeforeEach
	void chargerDossiers() throws Exception {
		ParametreDeTest.pointerVers(dossier);
		OdtDeTest.ecrireOdt(dossier.resolve("odt/premier.odt"), "<text:h text:outline-level=\"1\">Premier</text:h><text:p>Un</text:p>");
		OdtDeTest.ecrireOdt(dossier.resolve("odt/second.odt"), "<text:h text:outline-level=\"1\">Second</text:h><text:p>Deux</text:p>");
		Path page = Files.createDirectories(dossier.resolve("pagesWeb/ma_page"));
		Files.writeString(page.resolve("index.html"), "<html><main><p>Page</p></main></html>");

		service = new ServiceReferentielBlog();
		ServiceQuabeMex quabeMex = new ServiceQuabeMex();
		service.majReferentielAPartirOdtDossier(quabeMex.getArticlesOdt(), quabeMex.getPresentationOdt(), quabeMex.getRecomendationOdt());
		service.majReferentielAPartirpageWebsDuDossier(new ServiceDorveTo().getArticlesPageWeb());
		service.ajoutCategorie();
	}

	@Test
	void unNouveauServiceRelitLesTroisListes() {
		Categorie nouvelle = service.getCategories(1);
		// Arguments are value, row and column: for ODT articles column 2 takes a category and
		// column 1 a date as text, and for pages column 6 takes the visible flag.
		service.modifierOdt(nouvelle, 1, 2);
		service.modifierOdt("01/02/2020", 0, 1);
		service.modifierPageWeb(false, 0, 6);

		ServiceReferentielBlog relu = new ServiceReferentielBlog();

		// The whole description is compared, so every list, its order and each field must survive
		// the save.
		assertEquals(decrire(service), decrire(relu));
		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(relu.getCategories()));
		assertEquals("01/02/2020", relu.getarticlesOdt(1).getDateAfichablePremierePublication());
		assertFalse(relu.getarticlesPageWeb(0).isVisible());
	}

	@Test
	void unRenommageEnDoublonEstAnnuleEtLesDeuxLignesSignalees() {
		// A lower-case spelling of the default category's name still counts as its duplicate.
		service.modifierCategorie("general", 1, 0);

		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(service.getCategories()));
		assertEquals(ResultatControl.ResultatDoublonAnnule, service.getResultatControlCategories(0));
		assertEquals(ResultatControl.ResultatDoublonAnnule, service.getResultatControlCategories(1));
		// A new service reads the files, which shows that the cancelled rename was not saved
		// either.
		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(new ServiceReferentielBlog().getCategories()));
	}

	@Test
	void supprimerUneCategorieUtiliseeRameneSesArticlesALaCategorieParDefaut() {
		service.modifierPageWeb(service.getCategories(1), 0, 2);
		service.modifierOdt(service.getCategories(1), 0, 2);

		// The used category is removed first, then index 0 is tried; the list ending as GENERAL
		// alone shows that the default category stays.
		service.removeCategorie(1);
		service.removeCategorie(0);

		assertEquals(List.of("GENERAL"), noms(service.getCategories()));
		ServiceReferentielBlog relu = new ServiceReferentielBlog();
		assertEquals("GENERAL", relu.getarticlesPageWeb(0).getCategorieArticle().getName());
		assertEquals("GENERAL", relu.getarticlesOdt(0).getCategorieArticle().getName());
	}

	@Test
	void desDoublonsDesCSVRestentSignalesEtUneSuppressionAnnuleeRecharge() throws Exception {
		// The last ODT article and the page stand twice in their files, as a hand edit can leave them.
		for (String csv : List.of("Odt.csv", "PageWeb.csv")) {
			Path fichier = dossier.resolve("referentiel").resolve(csv);
			List<String> lignes = new ArrayList<>(Files.readAllLines(fichier));
			// Appends a copy of the last line, so each file gains exactly one duplicate row.
			lignes.add(lignes.get(lignes.size() - 1));
			Files.write(fichier, lignes);
		}

		ServiceReferentielBlog relu = new ServiceReferentielBlog();
		assertEquals(3, relu.nbPosteOdt());
		assertEquals(2, relu.nbPostePageWeb());
		// Both copies of the page are flagged, not only the second.
		assertEquals(ResultatControl.ResultatDoublonAnnule, relu.getResultatControlarticlesPageWeb(0));
		assertEquals(ResultatControl.ResultatDoublonAnnule, relu.getResultatControlarticlesPageWeb(1));

		// With the duplicates the control fails, so the removal is undone by a reload of the files.
		relu.removeCategorie(1);
		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(relu.getCategories()));
		assertEquals(ResultatControl.ResultatPresqueOk, relu.getResultatControlGlobal());
		// Still three ODT rows, because the undo reloads the files that still hold the duplicate.
		assertEquals(3, relu.nbPosteOdt());
	}

	private List<String> noms(ArrayList<Categorie> categories) {
		List<String> retour = new ArrayList<>();
		for (Categorie c : categories) {
			retour.add(c.getName());
		}
		return retour;
	}

	/**
	 * Every list in order, with each element's name, dates, flags and category.
	 */
	private List<String> decrire(ServiceReferentielBlog s) {
		// The category names come first, then one string per article with its name or title,
		// first-publication date, visibility and category, so comparing two such lists checks
		// order as well as content.
		List<String> retour = new ArrayList<>(noms(s.getCategories()));
		for (int i = 0; i < s.nbPosteOdt(); i++) {
			retour.add(s.getarticlesOdt(i).getNameSansExentionOdt() + " " + s.getarticlesOdt(i).getDatePremierePublication().getTime()
					+ " " + s.getarticlesOdt(i).isVisible() + " " + s.getarticlesOdt(i).getCategorieArticle().getName());
		}
		for (int i = 0; i < s.nbPostePageWeb(); i++) {
			retour.add(s.getarticlesPageWeb(i).getTitre() + " " + s.getarticlesPageWeb(i).getDatePremierePublication().getTime()
					+ " " + s.getarticlesPageWeb(i).isVisible() + " " + s.getarticlesPageWeb(i).getCategorieArticle().getName());
		}
		return retour;
	}
}
