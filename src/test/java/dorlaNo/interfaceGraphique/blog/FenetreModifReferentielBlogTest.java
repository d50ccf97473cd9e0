/*
 * Drives the blog editor window as its user would, through its tables and buttons, over a
 * referential saved in a temp folder with two web pages: edits reach the saved CSV, the filter row
 * hides the rows that don't match, cancel restores, and up/down on the page list moves pages.
 * Runs under Xvfb; no path taken here shows a dialog.
 */
package dorlaNo.interfaceGraphique.blog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dorlaNo.interfaceGraphique.ModeleFiltreBoolean;

import dorveTo.ServiceDorveTo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import main.ParametreDeTest;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.PageWeb;

class FenetreModifReferentielBlogTest {

	@TempDir
	Path racine;

	private ServiceReferentielBlog service;
	private FenetreModifReferentielBlog fenetre;

	@BeforeEach
	void ouvrirLaFenetre() throws Exception {
		ParametreDeTest.pointerVers(racine);
		for (String nom : new String[] { "page_a", "page_b" }) {
			Path dossier = Files.createDirectories(racine.resolve("pagesWeb").resolve(nom));
			Files.writeString(dossier.resolve("index.html"), "<html><body><main><p>" + nom + "</p></main></body></html>");
		}
		// The pages are read from their folder and saved, as the menu's green button does; the
		// window then opens on the saved referential, as "Voir referentiel" does after a restart.
		new ServiceReferentielBlog().majReferentielAPartirpageWebsDuDossier(new ServiceDorveTo().getArticlesPageWeb());
		service = new ServiceReferentielBlog();
		fenetre = new FenetreModifReferentielBlog(new JFrame(), service);
	}

	@AfterEach
	void fermer() {
		fenetre.dispose();
	}

	@Test
	void renommerUneCategorieEtLaDonnerAUnePageArriventAuCSV() {
		bouton(fenetre.pannelCategorie, "ajouter").doClick();
		JTable categories = liste(fenetre.pannelCategorie);
		categories.setValueAt("voyage", ligneDe(categories, "CATEGORIE NUMERO 1"), 0);

		// The page's category is picked in its cell's combo box, which shows the new name.
		JTable pages = liste(fenetre.pannelPageWeb);
		pages.editCellAt(ligneDe(pages, "page_a"), 2);
		CategorieBox box = (CategorieBox) pages.getEditorComponent();
		int indexVoyage = -1;
		for (int i = 0; i < box.getItemCount(); i++) {
			if (box.getItemAt(i).getName().equals("VOYAGE")) {
				indexVoyage = i;
			}
		}
		assertTrue(indexVoyage != -1, "the renamed category is missing from the box");
		box.setSelectedIndex(indexVoyage);

		ServiceReferentielBlog relu = new ServiceReferentielBlog();
		assertEquals(List.of("GENERAL", "VOYAGE"), noms(relu.getCategories()));
		for (PageWeb page : relu.getarticlesPageWeb()) {
			String attendue = page.getTitre().equals("page_a") ? "VOYAGE" : "GENERAL";
			assertEquals(attendue, page.getCategorieArticle().getName(), page.getTitre());
		}
	}

	@Test
	void leFiltreCacheLesLignesQuiNeCorrespondentPas() {
		bouton(fenetre.pannelCategorie, "ajouter").doClick();
		JTable pages = liste(fenetre.pannelPageWeb);
		pages.setValueAt(service.getCategories(1), ligneDe(pages, "page_b"), 2);

		// The filter row starts on today's date and the default category: a copy, matched by name.
		JTable booleens = trouver(fenetre.pannelPageWeb, JTable.class, t -> t.getModel() instanceof ModeleFiltreBoolean);
		cliquer(booleens, 1);
		cliquer(booleens, 2);
		assertEquals(List.of("page_a"), titres(pages));

		cliquer(booleens, 2);
		assertEquals(2, pages.getRowCount());
	}

	@Test
	void annulerRestaureLeReferentiel() {
		bouton(fenetre.pannelCategorie, "ajouter").doClick();
		JTable pages = liste(fenetre.pannelPageWeb);
		pages.setRowSelectionInterval(0, 0);
		bouton(fenetre.pannelPageWeb, "supprimer").doClick();
		assertEquals(1, pages.getRowCount());

		bouton(fenetre.getContentPane(), "annuler les modifications").doClick();

		assertEquals(2, pages.getRowCount());
		assertEquals(1, liste(fenetre.pannelCategorie).getRowCount());
		assertEquals(2, new ServiceReferentielBlog().nbPostePageWeb());
	}

	@Test
	void monterEtDescendreDeplacentLesPagesPasLesCategories() {
		bouton(fenetre.pannelCategorie, "ajouter").doClick();
		JTable pages = liste(fenetre.pannelPageWeb);
		List<String> avant = titres(pages);

		pages.setRowSelectionInterval(1, 1);
		bouton(fenetre.pannelPageWeb, "monter").doClick();
		assertEquals(List.of(avant.get(1), avant.get(0)), titres(pages));
		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(service.getCategories()));

		// The moved page stays selected, so descendre takes it back down.
		bouton(fenetre.pannelPageWeb, "descendre").doClick();
		assertEquals(avant, titres(pages));
		assertEquals(List.of("GENERAL", "CATEGORIE NUMERO 1"), noms(service.getCategories()));
	}

	/**
	 * Presses the mouse on a cell of the boolean row, as a user's click does.
	 */
	private void cliquer(JTable booleens, int colonne) {
		Rectangle cellule = booleens.getCellRect(0, colonne, false);
		booleens.changeSelection(0, colonne, false, false);
		booleens.dispatchEvent(new MouseEvent(booleens, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, (int) cellule.getCenterX(), (int) cellule.getCenterY(), 1, false,
				MouseEvent.BUTTON1));
	}

	private JTable liste(Container panel) {
		return trouver(panel, JTableCategorie.class, t -> true);
	}

	private AbstractButton bouton(Container panel, String texte) {
		return trouver(panel, AbstractButton.class, b -> texte.equals(b.getText()));
	}

	private <T> T trouver(Container parent, Class<T> type, Predicate<T> condition) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && condition.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T trouve = trouver((Container) c, type, condition);
				if (trouve != null) {
					return trouve;
				}
			}
		}
		return null;
	}

	private int ligneDe(JTable table, String valeur) {
		return titres(table).indexOf(valeur);
	}

	private List<String> titres(JTable table) {
		List<String> retour = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			retour.add(String.valueOf(table.getValueAt(i, 0)));
		}
		return retour;
	}

	private List<String> noms(List<Categorie> categories) {
		List<String> retour = new ArrayList<>();
		for (Categorie c : categories) {
			retour.add(c.getName());
		}
		return retour;
	}
}
