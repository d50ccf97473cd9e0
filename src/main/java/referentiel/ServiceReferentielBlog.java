/*
 * Keeps the blog reference data in memory and persists it through the FichierCSV helpers. That
 * data is categories, ODT articles, web-page articles, and two separate ODT documents for
 * presentation and recommendation. The constructor loads the data, makes sure there is at least
 * one category, snapshots the three lists for restaurerReferentiel, then runs the coherence
 * control. Every editing method follows the same sequence: change a list, run
 * controlCoherenceReferentiel, then save if the inherited global control result is OK. Otherwise
 * it reloads from disk while putting the per-row control results back by position. The table-style
 * getters read those per-row results and column values.
 */
package referentiel;

import braraDor.referentiel.FichierCSVCategorie;
import braraDor.referentiel.FichierCSVOdt;
import braraDor.referentiel.FichierCSVPageWeb;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;

import main.Parametre;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;
import referentiel.donnee.referentielElement.ResultatControl;

import traduction.Langue;

public class ServiceReferentielBlog extends ServiceReferentiel {
	/**
	 * Holds only the blog articles. In the ODT file, these rows follow the presentation and
	 * recommendation documents.
	 */
	private ArrayList<Odt> articlesOdt;
	private ArrayList<PageWeb> articlesPageWeb;
	private ArrayList<Categorie> Categories;
	/**
	 * Kept apart from articlesOdt. These documents sit at positions 0 and 1 of the ODT file list,
	 * and loading clears their article flag.
	 */
	private Odt PresentationOdt;
	private Odt RecomendationOdt;

	/**
	 * Taken once, at the end of construction. The copies hold the same element objects as the
	 * working lists, so edits to an element's fields are visible through them too.
	 */
	private ArrayList<Odt> savearticlesOdt;
	private ArrayList<Categorie> saveCategories;
	private ArrayList<PageWeb> savearticlesPageWeb;

	public ServiceReferentielBlog() {
		articlesOdt = new ArrayList<>();
		articlesPageWeb = new ArrayList<>();
		Categories = new ArrayList<>();
		PresentationOdt = new Odt();
		RecomendationOdt = new Odt();
		// Categories and web pages are always replaced by the loaded lists. The ODT list and the
		// two special documents keep these fresh values only when the ODT file yields no rows.
		chargerReferentiel();

		// The default category is written back before the snapshots below are taken, so those
		// snapshots include it.
		if (Categories.size() == 0) {
			Categories.add(getCategorieParDefault());
			sauverReferentiel();
		}

		// The snapshots are taken before the control runs. They therefore keep the loaded order
		// and any duplicates that the control may later drop.
		savearticlesOdt = new ArrayList<>(articlesOdt);
		saveCategories = new ArrayList<>(Categories);
		savearticlesPageWeb = new ArrayList<>(articlesPageWeb);
		controlCoherenceReferentiel();
	}

	public ArrayList<Odt> getarticlesOdt() {
		return articlesOdt;
	}
	/**
	 * Matches by doublon rather than identity and returns a new list, so changing the result
	 * leaves articlesOdt untouched.
	 */
	public ArrayList<Odt> getarticlesOdt(Categorie c) {
		ArrayList<Odt> retour = new ArrayList<>();
		for (Odt Odt : articlesOdt) {
			if (Odt.getCategorieArticle().doublon(c)) {
				retour.add(Odt);
			}
		}
		return retour;
	}

	public Odt getarticlesOdt(int i) {
		return articlesOdt.get(i);
	}

	public ArrayList<Categorie> getCategories() {
		return Categories;
	}
	/**
	 * Keeps a category when at least one ODT or web-page article refers to it, in category order.
	 * The presentation and recommendation documents are not consulted.
	 */
	public ArrayList<Categorie> getCategoriesUtilise() {
		ArrayList<Categorie> retour = new ArrayList<>();
		for (Categorie c : Categories) {
			boolean utilise = false;
			for (Odt Odt : articlesOdt) {
				if (c.doublon(Odt.getCategorieArticle())) {
					utilise = true;
					break;
				}
			}
			for (PageWeb PageWeb : articlesPageWeb) {
				if (c.doublon(PageWeb.getCategorieArticle())) {
					utilise = true;
					break;
				}
			}
			if (utilise) {
				retour.add(c);
			}
		}
		return retour;
	}
	public Categorie getCategories(int i) {
		return Categories.get(i);
	}

	public Odt getPresentationOdt() {
		return PresentationOdt;
	}
	public void setPresentationOdt(Odt PresentationOdt) {
		this.PresentationOdt = PresentationOdt;
	}

	public Odt getRecomendationOdt() {
		return RecomendationOdt;
	}
	public void setRecomendationOdt(Odt RecomendationOdt) {
		this.RecomendationOdt = RecomendationOdt;
	}

	/**
	 * Table-model style accessors: the row indexes the list, and each element interprets its own
	 * column number through getValeurColone.
	 */
	public Object getValueAtListarticlesOdt(int rowIndex, int columnIndex) {
		return articlesOdt.get(rowIndex).getValeurColone(columnIndex);
	}

	public Object getValueAtListCategories(int rowIndex, int columnIndex) {
		return Categories.get(rowIndex).getValeurColone(columnIndex);
	}

	public ResultatControl getResultatControlarticlesOdt(int rowIndex) {
		return articlesOdt.get(rowIndex).getResultatControl();
	}

	public ResultatControl getResultatControlCategories(int rowIndex) {
		return Categories.get(rowIndex).getResultatControl();
	}

	public Object getValueAtListarticlesPageWeb(int rowIndex, int columnIndex) {
		return articlesPageWeb.get(rowIndex).getValeurColone(columnIndex);
	}

	public ResultatControl getResultatControlarticlesPageWeb(int rowIndex) {
		return articlesPageWeb.get(rowIndex).getResultatControl();
	}
	
	public PageWeb getarticlesPageWeb(int i) {
		return articlesPageWeb.get(i);
	}

	public ArrayList<PageWeb> getarticlesPageWeb() {
		return articlesPageWeb;
	}
	public ArrayList<PageWeb> getarticlesPageWeb(Categorie c) {
		ArrayList<PageWeb> retour = new ArrayList<>();
		for (PageWeb PageWeb : articlesPageWeb) {
			if (PageWeb.getCategorieArticle().doublon(c)) {
				retour.add(PageWeb);
			}
		}
		return retour;
	}

	/**
	 * Every call builds a fresh object. The checks find the default category through doublon,
	 * never by reference.
	 */
	private Categorie getCategorieParDefault() {
		return new Categorie();
	}

	/**
	 * Copies the snapshots again, so later edits to the working lists do not change the snapshot
	 * lists. It then performs a sorted full save. The presentation and recommendation documents
	 * are not restored.
	 */
	@Override
	public void restaurerReferentiel() {
		articlesOdt = new ArrayList<>(savearticlesOdt);
		articlesPageWeb = new ArrayList<>(savearticlesPageWeb);
		Categories = new ArrayList<>(saveCategories);
		sauverReferentiel();
	}

	private void chargerReferentiel() {

		FichierCSVCategorie fichierCSVCategorie = new FichierCSVCategorie();
		this.Categories = fichierCSVCategorie.getTabDonnee();

		FichierCSVOdt fichierCSVOdt = new FichierCSVOdt();
		ArrayList<Odt> save = fichierCSVOdt.getTabDonnee();
		// The ODT file layout is presentation, then recommendation, then articles. For example, 5
		// rows give the two documents plus 3 articles. Both save methods write the same layout.
		if (save.size() > 0) {
			PresentationOdt = save.get(0);
			PresentationOdt.setArticleDeBlog(false);
			RecomendationOdt = save.get(1);
			RecomendationOdt.setArticleDeBlog(false);
			articlesOdt = new ArrayList<>();
			for (int i = 2; i < save.size(); i++) {
				articlesOdt.add(save.get(i));
			}
		}

		FichierCSVPageWeb fichierCSVPageWeb = new FichierCSVPageWeb();
		articlesPageWeb = fichierCSVPageWeb.getTabDonnee();

	}

	///Cette méthode permet de désactiver momentanément le control de cohérence.
	/// En active permet de charger l'état du referentiel et de conserver les resultat de test précédent.
	public void chargerReferentielEnConservantResultatControl() {
		// Row results are captured by position. After the reload, row i of the fresh objects gets
		// the result that row i had before, so the failure flags stay visible in the tables. A
		// reloaded list longer than before, after a removal, keeps the loaded results past the end.
		ResultatControl[] tabResultatControlarticlesOdt = new ResultatControl[articlesOdt.size()];
		ResultatControl[] tabResultatControlCategories = new ResultatControl[Categories.size()];

		for (int i = 0; i < articlesOdt.size(); i++) {
			tabResultatControlarticlesOdt[i] = articlesOdt.get(i).getResultatControl();
		}
		for (int i = 0; i < Categories.size(); i++) {
			tabResultatControlCategories[i] = Categories.get(i).getResultatControl();
		}

		ResultatControl[] tabResultatControlPageWeb = new ResultatControl[articlesPageWeb.size()];

		for (int i = 0; i < articlesPageWeb.size(); i++) {
			tabResultatControlPageWeb[i] = articlesPageWeb.get(i).getResultatControl();
		}

		// The global result is saved and set again afterwards, so callers still see the outcome of
		// the control that triggered the reload.
		ResultatControl rg = getResultatControlGlobal();
		chargerReferentiel();

		for (int i = 0; i < articlesOdt.size() && i < tabResultatControlarticlesOdt.length; i++) {
			articlesOdt.get(i).setResultatControl(tabResultatControlarticlesOdt[i]);
		}
		for (int i = 0; i < Categories.size() && i < tabResultatControlCategories.length; i++) {
			Categories.get(i).setResultatControl(tabResultatControlCategories[i]);
		}

		for (int i = 0; i < articlesPageWeb.size() && i < tabResultatControlPageWeb.length; i++) {
			articlesPageWeb.get(i).setResultatControl(tabResultatControlPageWeb[i]);
		}

		setResultatControlGlobal(rg);
	}

	///Cette méthode est lancé à chaque modification d'un article ou d'une catégorie.
	public void sauverReferentielPartiel() {
		// Writes categories and web pages in full, and writes the ODT list through
		// setTabDonneePartiel. The two special documents are prepended to match the file layout.
		// The save folder is not emptied here.
		trie();
		FichierCSVCategorie fichierCSVCategorie = new FichierCSVCategorie();
		fichierCSVCategorie.setTabDonnee(Categories);

		ArrayList<Odt> save = new ArrayList<>();
		save.add(PresentationOdt);
		save.add(RecomendationOdt);
		save.addAll(articlesOdt);

		FichierCSVOdt fichierCSVOdt = new FichierCSVOdt();
		fichierCSVOdt.setTabDonneePartiel(save);

		FichierCSVPageWeb fichierCSVPageWeb = new FichierCSVPageWeb();
		fichierCSVPageWeb.setTabDonnee(articlesPageWeb);

	}

	/// Sauvegarde complete du référentiel
	public void sauverReferentielSansTrie() {

		// Empties the save folder named by Parametre first. An IOException there is only printed,
		// and the CSV files are written anyway.
		Parametre P = new Parametre();
		Path pathDossierSaveReferentiel = P.getPathDossierSaveReferentiel();
		try {
			viderDossier(pathDossierSaveReferentiel);
		} catch (IOException e) {
			e.printStackTrace();
		}
		FichierCSVCategorie fichierCSVCategorie = new FichierCSVCategorie();
		fichierCSVCategorie.setTabDonnee(Categories);

		ArrayList<Odt> save = new ArrayList<>();
		save.add(PresentationOdt);
		save.add(RecomendationOdt);
		save.addAll(articlesOdt);

		FichierCSVOdt fichierCSVOdt = new FichierCSVOdt();
		fichierCSVOdt.setTabDonnee(save);

		FichierCSVPageWeb fichierCSVPageWeb = new FichierCSVPageWeb();
		fichierCSVPageWeb.setTabDonnee(articlesPageWeb);

	}
	public void sauverReferentiel() {
		trie();
		sauverReferentielSansTrie();
	}

	/**
	 * Orders articles with the latest first-publication date first, because t2 is compared to t1.
	 * Categories are never sorted, so their order is whatever the user set.
	 */
	private void trie() {
		articlesOdt.sort((t1, t2) -> t2.getDatePremierePublication().compareTo(t1.getDatePremierePublication()));
		articlesPageWeb.sort((t1, t2) -> t2.getDatePremierePublication().compareTo(t1.getDatePremierePublication()));

	}

	/**
	 * The order matters. Sorting comes first, so the indexes used by the duplicate removal refer
	 * to the sorted order. Results are reset before any check marks a row. The default category is
	 * guaranteed before the link checks, so orphaned articles are moved to a category that is
	 * actually listed.
	 */
	private void controlCoherenceReferentiel() {
		trie();
		toUpperCase();
		initialiserResultatAOK();
		verifierCategoriePasVide();
		verifierCategoriepardefaultPresent();
		verifierarticlesOdtDoublon();
		verifierCategorieDoublon();

		verifierLienOdtEtCategorie();

		verifierarticlesPagewebDoublon();
		verifierLienPagewebEtCategorie();

	}

	/**
	 * Runs on every control, so names typed in any case are uppercased before the next save.
	 * newLibCategorie relies on this when it searches for its uppercase prefix.
	 */
	private void toUpperCase() {
		for (int i = 0; i < Categories.size(); i++) {
			Categories.get(i).setName(Categories.get(i).getName().toUpperCase());
		}

	}

	/**
	 * Resets both the inherited global result and every row, so a failure from an earlier control
	 * does not carry over.
	 */
	private void initialiserResultatAOK() {
		mettreAok();
		for (int i = 0; i < Categories.size(); i++) {
			Categories.get(i).mettreAok();
		}
		for (int i = 0; i < articlesOdt.size(); i++) {
			articlesOdt.get(i).mettreAok();
		}

		for (int i = 0; i < articlesPageWeb.size(); i++) {
			articlesPageWeb.get(i).mettreAok();
		}
	}

	/**
	 * Only fires when the list is empty, for example after the last category is removed. The
	 * default category then comes back flagged ResultatInterditSuprimerOuModifierValeurparDefault.
	 */
	private void verifierCategoriePasVide() {
		if (Categories.size() == 0) {
			Categorie d = getCategorieParDefault();
			d.setResultatControl(ResultatControl.ResultatInterditSuprimerOuModifierValeurparDefault);
			Categories.add(d);
		}
	}

	/**
	 * If no listed category matches the default through doublon, a flagged default is appended.
	 * Removing or renaming the default therefore brings it back. The global result is not changed
	 * here.
	 */
	private void verifierCategoriepardefaultPresent() {
		Categorie CategorieParDefault = getCategorieParDefault();
		boolean CategorieParDefaultPresent = false;
		for (int i = 0; i < Categories.size(); i++) {
			Categorie d1 = Categories.get(i);
			if (d1.doublon(CategorieParDefault)) {
				CategorieParDefaultPresent = true;
			}
		}
		if (!CategorieParDefaultPresent) {
			CategorieParDefault.setResultatControl(ResultatControl.ResultatInterditSuprimerOuModifierValeurparDefault);
			Categories.add(CategorieParDefault);
		}
	}

	/**
	 * Each pair is compared once, row i against a later row j. When both rows are ResultatOK,
	 * both are flagged ResultatDoublonAnnule and the global result becomes ResultatPresqueOk.
	 * Otherwise one row is removed: row i when its result is ResultatOKAjout, row j in every other
	 * case; the indexes step back so the row that moves up is compared too.
	 */
	private void verifierarticlesOdtDoublon() {
		for (int i = 0; i < articlesOdt.size(); i++) {
			Odt d1 = articlesOdt.get(i);
			for (int j = i + 1; j < articlesOdt.size(); j++) {
				Odt d2 = articlesOdt.get(j);

				if (d1.doublon(d2) && i != j) {
					ResultatControl r1 = d1.getResultatControl();
					ResultatControl r2 = d2.getResultatControl();
					if (r1.equals(ResultatControl.ResultatOK) && r2.equals(ResultatControl.ResultatOK)) {
						d1.setResultatControl(ResultatControl.ResultatDoublonAnnule);
						d2.setResultatControl(ResultatControl.ResultatDoublonAnnule);
						setResultatControlGlobal(ResultatControl.ResultatPresqueOk);

					} else {
						if (r1.equals(ResultatControl.ResultatOKAjout)) {
							articlesOdt.remove(i);
							i--;
							break;
						} else {
							articlesOdt.remove(j);
							j--;
						}
					}
				}
			}
		}
	}

	/**
	 * Duplicate categories are only flagged, never removed. Both rows get ResultatDoublonAnnule
	 * and the global result becomes ResultatPresqueOk.
	 */
	private void verifierCategorieDoublon() {
		for (int i = 0; i < Categories.size(); i++) {
			Categorie d1 = Categories.get(i);
			for (int j = 0; j < Categories.size(); j++) {
				Categorie d2 = Categories.get(j);
				if (d1.doublon(d2) && i != j) {
					d1.setResultatControl(ResultatControl.ResultatDoublonAnnule);
					d2.setResultatControl(ResultatControl.ResultatDoublonAnnule);
					setResultatControlGlobal(ResultatControl.ResultatPresqueOk);

				}
			}
		}
	}

	/**
	 * An article whose category matches no listed category is moved to the default category and
	 * flagged ResultatTransactionAvecDefParDefault. The global result is left as it is.
	 */
	private void verifierLienOdtEtCategorie() {
		for (Odt d : articlesOdt) {
			boolean c1Present = false;
			Categorie c1 = d.getCategorieArticle();
			for (Categorie c : Categories) {
				if (c1.doublon(c)) {
					c1Present = true;
				}
			}
			if (!c1Present) {
				d.setCategorieArticle(getCategorieParDefault());
				d.setResultatControl(ResultatControl.ResultatTransactionAvecDefParDefault);
			}
		}
	}

	/**
	 * Same rule as for ODT articles: flag both rows when both are OK, otherwise remove one row.
	 */
	private void verifierarticlesPagewebDoublon() {
		for (int i = 0; i < articlesPageWeb.size(); i++) {
			PageWeb d1 = articlesPageWeb.get(i);
			for (int j = i + 1; j < articlesPageWeb.size(); j++) {
				PageWeb d2 = articlesPageWeb.get(j);

				if (d1.doublon(d2) && i != j) {

					ResultatControl r1 = d1.getResultatControl();
					ResultatControl r2 = d2.getResultatControl();
					if (r1.equals(ResultatControl.ResultatOK) && r2.equals(ResultatControl.ResultatOK)) {
						d1.setResultatControl(ResultatControl.ResultatDoublonAnnule);
						d2.setResultatControl(ResultatControl.ResultatDoublonAnnule);
						setResultatControlGlobal(ResultatControl.ResultatPresqueOk);

					} else {
						if (r1.equals(ResultatControl.ResultatOKAjout)) {
							articlesPageWeb.remove(i);
							i--;
							break;
						} else {
							articlesPageWeb.remove(j);
							j--;
						}
					}
				}
			}
		}
	}

	/**
	 * Same reassignment to the default category as for ODT articles.
	 */
	private void verifierLienPagewebEtCategorie() {
		for (PageWeb d : articlesPageWeb) {
			boolean c1Present = false;
			Categorie c1 = d.getCategorieArticle();
			for (Categorie c : Categories) {
				if (c1.doublon(c)) {
					c1Present = true;
				}
			}
			if (!c1Present) {
				d.setCategorieArticle(getCategorieParDefault());
				d.setResultatControl(ResultatControl.ResultatTransactionAvecDefParDefault);
			}
		}
	}

	/**
	 * A fresh Odt decides whether the column holds a Categorie, and if so the category is set
	 * directly. On a failed control, the reload restores the file content, so the edit is dropped
	 * while the row flags remain.
	 */
	public void modifierOdt(Object value, int index, int columnIndex) {
		if (new Odt().getColumnClass(columnIndex) == Categorie.class) {
			Categorie c = (Categorie) value;
			articlesOdt.get(index).setCategorieArticle(c);
		}
		articlesOdt.get(index).setValueAt(value, columnIndex);
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentielPartiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
		return;
	}

	/**
	 * Same save-or-reload sequence. A rename that collides with another category flags both rows,
	 * and is only kept if the global result still counts as OK.
	 */
	public void modifierCategorie(Object value, int index, int columnIndex) {
		Categories.get(index).setValueAt(value, columnIndex);

		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentielPartiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
		return;

	}

	public void modifierPageWeb(Object value, int index, int columnIndex) {
		articlesPageWeb.get(index).setValueAt(value, columnIndex);
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentielPartiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
		return;
	}

	public int nbPosteCategorie() {
		return getCategories().size();
	}

	public int nbPosteOdt() {
		return articlesOdt.size();
	}
	public int nbPostePageWeb() {
		return articlesPageWeb.size();
	}

	/**
	 * Uses the full sorted save, which empties the save folder, rather than the partial save used
	 * for cell edits.
	 */
	public void ajoutCategorie() {
		Categories.add(newCategorie());

		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}

	}

	private Categorie newCategorie() {
		return new Categorie(newLibCategorie());
	}

	/**
	 * Returns one more than the highest number found after the prefix, starting at 1. For example,
	 * "CATEGORIE NUMERO 3" and "CATEGORIE NUMERO 7" give "CATEGORIE NUMERO 8", and no match gives
	 * "CATEGORIE NUMERO 1". A suffix that is not an integer is printed and counts as 0.
	 */
	private String newLibCategorie() {
		String debRetour = "CATEGORIE NUMERO ";
		int numMax = 1;
		for (int i = 0; i < Categories.size(); i++) {
			Categorie t1 = Categories.get(i);
			int pos = t1.getName().indexOf(debRetour);
			if (pos != -1) {
				int numactuelle = 0;
				try {
					numactuelle = Integer.valueOf(t1.getName().substring(pos + debRetour.length()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (numMax <= numactuelle) {
					numMax = numactuelle + 1;
				}
			}
		}
		String retour = debRetour + Integer.toString(numMax);
		return retour;
	}

	/**
	 * If the removed category was the default, the control appends it again. Articles that
	 * referred to a removed category are moved to the default.
	 */
	public void removeCategorie(int index) {
		Categories.remove(index);
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
	}

	public void removeOdt(int index) {
		articlesOdt.remove(index);
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
	}

	public void removePageWeb(int index) {
		articlesPageWeb.remove(index);
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
	}

	/**
	 * These move methods neither run the control nor save. The next control or save re-sorts the
	 * article lists by date, so a manual article order lasts only until then. Category order
	 * persists, because categories are never sorted.
	 */
	public void descendrearticlesOdt(Integer i) {
		echangerElements(articlesOdt, i, i + 1);
	}

	public void monterarticlesOdt(Integer i) {
		echangerElements(articlesOdt, i, i - 1);

	}

	public void descendreCategorie(Integer i) {
		echangerElements(Categories, i, i + 1);

	}

	public void monterCategorie(Integer i) {
		echangerElements(Categories, i, i - 1);

	}

	public void descendrearticlesPageWeb(Integer i) {
		echangerElements(articlesPageWeb, i, i + 1);
	}

	public void monterarticlesPageWeb(Integer i) {
		echangerElements(articlesPageWeb, i, i - 1);
	}

	/**
	 * A matched article only receives the incoming French content and modification date, keeping
	 * its category and other fields. An unmatched incoming article is appended as it is. The two
	 * special documents are always updated the same way as matched articles; the recommendation
	 * also takes the file's path, whose name is the folder the navigation bar links.
	 */
	public void majReferentielAPartirOdtDossier(ArrayList<Odt> OdtDossier, Odt Presentation, Odt Recomendation) {
		for (Odt OdtEntrant : OdtDossier) {
			boolean existeDeja = false;
			// chercher si il y a doublon et si oui remplacer contenue
			for (int i = 0; i < articlesOdt.size(); i++) {
				Odt OdtRef = articlesOdt.get(i);
				if (OdtEntrant.doublon(OdtRef)) {
					OdtRef.setContenue(Langue.Français, OdtEntrant.getContenue(Langue.Français));
					OdtRef.setDateDerniereModifOdt(OdtEntrant.getDateDerniereModifOdt());
					existeDeja = true;
					break;
				}
			}
			// sinon ajouter en cléf
			if (!existeDeja) {
				articlesOdt.add(OdtEntrant);
			}
		}

		PresentationOdt.setContenue(Langue.Français, Presentation.getContenue(Langue.Français));
		PresentationOdt.setDateDerniereModifOdt(Presentation.getDateDerniereModifOdt());

		RecomendationOdt.setContenue(Langue.Français, Recomendation.getContenue(Langue.Français));
		RecomendationOdt.setDateDerniereModifOdt(Recomendation.getDateDerniereModifOdt());
		RecomendationOdt.setPathOdt(Recomendation.getPathOdt());

		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
	}

	/**
	 * Same merge for web pages, except that the whole content is copied through copieContenue.
	 */
	public void majReferentielAPartirpageWebsDuDossier(ArrayList<PageWeb> pageWebsDuDossier) {
		for (PageWeb pageWebEntrant : pageWebsDuDossier) {
			boolean existeDeja = false;
			// chercher si il y a doublon et si oui remplacer contenue
			for (int i = 0; i < articlesPageWeb.size(); i++) {
				PageWeb pageWebRef = articlesPageWeb.get(i);
				if (pageWebEntrant.doublon(pageWebRef)) {
					pageWebRef.copieContenue(pageWebEntrant);
					pageWebRef.setDateDerniereModifPageWeb(pageWebEntrant.getDateDerniereModifPageWeb());
					existeDeja = true;
					break;
				}
			}
			// sinon ajouter en clef
			if (!existeDeja) {
				articlesPageWeb.add(pageWebEntrant);
			}
		}
		controlCoherenceReferentiel();
		if (getResultatControlGlobal().isOk()) {
			sauverReferentiel();
		} else {
			chargerReferentielEnConservantResultatControl();
		}
	}

	///Traduction
	private ArrayList<Odt> getOdtAtraduire() {
		// Only blog articles flagged for translation are collected. The presentation and
		// recommendation documents are never counted in the estimates.
		ArrayList<Odt> retour = new ArrayList<>();
		for (Odt Odt : articlesOdt) {
			if (Odt.isAtraduire()) {
				retour.add(Odt);
			}
		}
		return retour;
	}

	public String getMessageCoutTraductionEstime() {
		double cout = 0;
		for (Odt Odt : getOdtAtraduire()) {
			cout += Odt.getCoutTraductionEstime();
		}
		// Prints four decimals using the default locale's separator. For example, 0.0125 plus 0.5
		// shows 0.5125.
		String retour = String.format("Coût estimé : %.4f $", cout);
		return retour;
	}

	public String getMessageTempsTraductionEstime() {
		double temps = 0;
		for (Odt Odt : getOdtAtraduire()) {
			temps += Odt.getTempsTraductionEstimeEnSeconde();
		}
		// The total is truncated to whole seconds, then split. For example, 3725.9 becomes 3725,
		// which prints as 1h 02m 05s.
		long estimatedSeconds = (long) temps;

		long hours = estimatedSeconds / 3600;
		long minutes = (estimatedSeconds % 3600) / 60;
		long seconds = estimatedSeconds % 60;

		String retour = String.format("Temps estimé : %dh %02dm %02ds", hours, minutes, seconds);
		return retour;
	}

	public void traduire(Langue langueDepart, Langue langueArrive) throws Exception {

		// Saves after each article, so finished translations are on disk if a later one throws and
		// ends the loop. The save must not sort: ArrayList.sort bumps the modification count,
		// which would make this for-each fail on its next step.
		for (Odt Odt : articlesOdt) {
			if (Odt.isAtraduire()) {
				Odt.traduire(langueDepart, langueArrive);
				sauverReferentielSansTrie();
			}
		}
	}

	public void traduirePresentationEtRecomendation(Langue langueDepart, Langue langueArrive) throws Exception {

		// Both documents are translated before a single sorted save. If the first translation
		// throws, nothing is saved.
		PresentationOdt.traduire(langueDepart, langueArrive);
		RecomendationOdt.traduire(langueDepart, langueArrive);
		sauverReferentiel();

	}

}
