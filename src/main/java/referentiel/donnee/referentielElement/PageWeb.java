/*
 * Models one web page article as a row of an editable table and as a CSV line, and mirrors its
 * files on disk. Its content (index.html, CSS, JS, images, favicon cover, resume.txt) is collected
 * by walking a folder. It is copied into a save folder whenever a CSV line is produced, and read
 * back from that folder when a page is rebuilt from CSV. For publishing, it extracts the inner
 * `<main>` of the index and rewrites image sources against the French relative article folder. It
 * also writes the annex files into the Javascript, css and image subfolders that the generated
 * paths point to.
 */
package referentiel.donnee.referentielElement;

import braraDor.LigneCSV;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import referentiel.donnee.Chapitre;
import referentiel.donnee.DateCSV;
import referentiel.donnee.contenueElement.FichierGenerique;
import referentiel.donnee.contenueElement.ImageContenuElementPourPageWeb;

import traduction.Langue;

public class PageWeb extends ReferentialElement {

	private Path pathPageWeb;
	/**
	 * The four dates default to now, except the last translation date, which defaults to the epoch
	 * (new Date(0)) and means "never translated" for isTraduit.
	 */
	private Date dateDernierePublication;
	private Date dateDerniereModifPageWeb;
	private Date datePremierePublication;
	private Date dateDerniereTraduction;
	private boolean aTraduire;
	private boolean aDecoupe;
	private boolean visible;
	private Categorie categorie;

	private String titre;

	private ImageContenuElementPourPageWeb imageCouverture;
	private FichierGenerique resume;

	private FichierGenerique index;
	private ArrayList<FichierGenerique> fichierCSSs;
	private ArrayList<FichierGenerique> fichierJSs;

	private ArrayList<ImageContenuElementPourPageWeb> ImageContenuElementPourPageWebs;
	/**
	 * Folder where the article's files are copied by toLigneCSV; its path is written as CSV cell 9
	 * and read back in the CSV constructor.
	 */
	private Path pathDossierSaveArticle; 

	private final String nameIcone = "favicon.ico";

	/**
	 * ColumnName, ColumnClass and ColonneEditable are parallel arrays indexed by table column;
	 * getValeurColoneSpecifique and setValueAt use the same 0..6 order, and only the title and
	 * last translation date are read-only.
	 */
	private static final String[] ColumnName = { "titre", "date Publication", "Categorie", "A traduire",
			"decoupe en plusieur page Html", "date Derniere Traduction", "visible" };
	private static final Class<?>[] ColumnClass = { String.class, Date.class, Categorie.class, Boolean.class,
			Boolean.class, Date.class, Boolean.class };
	private static final boolean[] ColonneEditable = { false, true, true, true, true, false, true };


	/**
	 * Builds a page from an existing article folder: the defaults are set first, then the real
	 * path replaces the placeholder, and the content and title are loaded from that folder.
	 */
	public PageWeb(Path pathPageWeb) {
		super( ColumnName.length, PageWeb.ColumnName, PageWeb.ColumnClass, PageWeb.ColonneEditable);
		this.pathPageWeb = Paths.get("vide.PageWeb");

		this.dateDernierePublication = new Date();
		this.dateDerniereModifPageWeb = new Date();
		this.datePremierePublication = new Date();
		this.dateDerniereTraduction = new Date(0);

		this.aTraduire = false;
		this.aDecoupe = false;
		this.visible = true;
		this.categorie = new Categorie();
		this.titre = "";

		this.imageCouverture = null;
		this.resume = null;
		this.index = null;
		this.fichierCSSs = new ArrayList<FichierGenerique>();
		this.fichierJSs = new ArrayList<FichierGenerique>();
		this.ImageContenuElementPourPageWebs = new ArrayList<ImageContenuElementPourPageWeb>();
		// This save folder comes from the placeholder name and is only provisional; the path
		// constructor replaces it once the title is known.
		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG()
				.resolve(this.getNameSansExentionPageWeb());
		MajEnteteParticulier();
		
		this.pathPageWeb = pathPageWeb;

		File fichier = new File(pathPageWeb.toString());
		// File.lastModified returns 0 when the path does not exist, so a missing folder gives an
		// epoch modification date.
		this.dateDerniereModifPageWeb = new Date(fichier.lastModified());

		// Sets titre to the folder's last name element, so the save folder computed next is named
		// after the source folder, e.g. .../articles/mon_article gives <save root>/mon_article.
		chargerContenuDepuisDossier(pathPageWeb);
		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG().resolve(this.titre);

	}

	public PageWeb() {
		super( ColumnName.length, PageWeb.ColumnName, PageWeb.ColumnClass, PageWeb.ColonneEditable);

		this.pathPageWeb = Paths.get("vide.PageWeb");

		this.dateDernierePublication = new Date();
		this.dateDerniereModifPageWeb = new Date();
		this.datePremierePublication = new Date();
		this.dateDerniereTraduction = new Date(0);

		this.aTraduire = false;
		this.aDecoupe = false;
		this.visible = true;
		this.categorie = new Categorie();
		this.titre = "";
		this.imageCouverture = null;
		this.resume = null;
		this.index = null;
		this.fichierCSSs = new ArrayList<FichierGenerique>();
		this.fichierJSs = new ArrayList<FichierGenerique>();
		this.ImageContenuElementPourPageWebs = new ArrayList<ImageContenuElementPourPageWeb>();
		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG()
				.resolve(this.getNameSansExentionPageWeb());
		MajEnteteParticulier();
	}

	/**
	 * Rebuilds a page from a CSV line written by toLigneCSV; cell 0 is left to the parent
	 * constructor, cells 1 to 9 are read here in the same order they are appended, and the
	 * category follows.
	 */
	public PageWeb(LigneCSV LigneCSVAconvertir) {
		super(LigneCSVAconvertir, ColumnName.length, PageWeb.ColumnName, PageWeb.ColumnClass, PageWeb.ColonneEditable);

		// Header names must be added before the cells are read so enteteCSV lines up with the row
		// even when loading from CSV.
		MajEnteteParticulier();

		this.pathPageWeb = Paths.get(this.listString.get(1));
		this.dateDernierePublication = this.convertirStringEnDate(this.listString.get(2));
		this.dateDerniereModifPageWeb = this.convertirStringEnDate(this.listString.get(3));
		this.datePremierePublication = this.convertirStringEnDate(this.listString.get(4));
		this.aTraduire = this.convertirStringenBoolean(this.listString.get(5));
		this.aDecoupe = this.convertirStringenBoolean(this.listString.get(6));
		this.dateDerniereTraduction = this.convertirStringEnDate(this.listString.get(7));
		this.visible = this.convertirStringenBoolean(this.listString.get(8));

		setPathDossierSaveArticle(this.listString.get(9));

		// Content and title are reloaded from the saved copy rather than from the original page
		// path, so the saved folder must still exist for the page to have its files back.
		chargerContenuDepuisDossier(this.getPathDossierSaveArticle());

		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG().resolve(this.titre);

		// The category occupies the two cells starting at index 10, right after the nine
		// page-specific cells.
		int posDebCategorie = 10;
		int tailleCategorie = 2;
		this.categorie = new Categorie(this.lireListString(posDebCategorie, tailleCategorie));

		System.out.println("===========Page web constructeur============");
		
		System.out.println(this.titre);
	}

	/**
	 * Produces the CSV row and, as a side effect, copies all current content into the save folder
	 * so the CSV constructor can reload it later.
	 */
	public LigneCSV toLigneCSV() {
		// Resets listString with the parent's cells, so the values below land at positions 1 to 9
		// whatever was stored before.
		super.majListString();
		this.listString.add(this.getpathPageWeb().toString());
		this.listString.add(this.convertirDateEnString(this.dateDernierePublication));
		this.listString.add(this.convertirDateEnString(this.dateDerniereModifPageWeb));
		this.listString.add(this.convertirDateEnString(this.datePremierePublication));

		this.listString.add(this.convertirBooleanEnString(this.aTraduire));
		this.listString.add(this.convertirBooleanEnString(this.aDecoupe));

		this.listString.add(this.convertirDateEnString(this.dateDerniereTraduction));
		this.listString.add(this.convertirBooleanEnString(this.visible));

		this.listString.add( getPathDossierSaveArticle().toString());
		sauvegarderContenuVersDossier(this.getPathDossierSaveArticle());

		LigneCSV retour = new LigneCSV(this.listString);

		// The category's own cells are appended after the row, giving the cells from index 10 that
		// the CSV constructor reads.
		retour.add(this.categorie.toLigneCSV());

		return retour;

	}

	public ArrayList<String> getEnteteCSV() {
		return this.enteteCSV;
	}

	/**
	 * The order of these names must stay aligned with the order in which toLigneCSV appends
	 * values.
	 */
	private void MajEnteteParticulier() {// ajoute les titres de colonnes propres a cette classe
		this.enteteCSV.add("path");
		this.enteteCSV.add("date Derniere Publication");
		this.enteteCSV.add("date Derniere Modif PageWeb");
		this.enteteCSV.add("date Premiere Publication");
		this.enteteCSV.add("A traduire");
		this.enteteCSV.add("decoupe en plusieur page Html");
		this.enteteCSV.add("date Derniere Traduction");
		this.enteteCSV.add("Visible");
		this.enteteCSV.add("pathDossierSave");
		this.enteteCSV.add("categorie");
	}

	/**
	 * Resets the index and the three lists before scanning so a reload does not keep files from a
	 * previous folder; resume and cover are not reset here.
	 */
	public void chargerContenuDepuisDossier(Path pathDossier) {
		this.titre = pathDossier.getFileName().toString();

		this.index = null;
		this.fichierCSSs = new ArrayList<FichierGenerique>();
		this.fichierJSs = new ArrayList<FichierGenerique>();
		this.ImageContenuElementPourPageWebs = new ArrayList<ImageContenuElementPourPageWeb>();

		parcourirDossier(pathDossier.toFile());

		// --- Charger le résumé manuellement ---
		chargerResume(pathDossier);
	}

	/**
	 * Walks the folder tree depth first; listFiles returns null for a missing or unreadable
	 * folder, which the loop condition treats as empty.
	 */
	private void parcourirDossier(File dossierCourant) {
		File[] contenuDossier = dossierCourant.listFiles();

		// File.listFiles gives no guaranteed order, and the lists filled here keep that order,
		// which matters for the pairwise comparisons in doublonListeFichier and doublonListeImage.
		for (int i = 0; contenuDossier != null && i < contenuDossier.length; i++) {
			File elementCourant = contenuDossier[i];

			if (elementCourant.isDirectory()) {
				parcourirDossier(elementCourant);
			} else {
				traiterFichier(elementCourant);
			}
		}
	}

	private void traiterFichier(File fichierTrouve) {
		String nomFichier = fichierTrouve.getName();
		String nomEnMinuscule = nomFichier.toLowerCase();

		// The index match is exact and case-sensitive; if several index.html files exist in
		// subfolders, the last one visited wins.
		if (nomFichier.equals("index.html")) {
			this.index = new FichierGenerique(fichierTrouve.toPath());
		}

		// The favicon becomes the cover image and, through the else, is kept out of the content
		// image list.
		if (nomFichier.equals(nameIcone)) {
			chargerImageCouverture(fichierTrouve.toPath());
		} else if (estUneImage(nomEnMinuscule)) {
			ImageContenuElementPourPageWebs.add(new ImageContenuElementPourPageWeb(fichierTrouve.toPath()));
		}

		// Extension checks use the lowercased name, so style.CSS and app.JS are also collected.
		if (nomEnMinuscule.endsWith(".css")) {
			fichierCSSs.add(new FichierGenerique(fichierTrouve.toPath()));
		}
		if (nomEnMinuscule.endsWith(".js")) {
			fichierJSs.add(new FichierGenerique(fichierTrouve.toPath()));
		}
	}

	/**
	 * Extension test on an already lowercased name; for example "photo.jpeg" gives true and
	 * "notes.txt" gives false.
	 */
	private boolean estUneImage(String nomFichier) {
		boolean retour = false;

		if (nomFichier.endsWith(".png"))
			retour = true;
		if (nomFichier.endsWith(".jpg"))
			retour = true;
		if (nomFichier.endsWith(".jpeg"))
			retour = true;
		if (nomFichier.endsWith(".gif"))
			retour = true;
		if (nomFichier.endsWith(".webp"))
			retour = true;

		return retour;
	}

	private void chargerImageCouverture(Path pathIcone) {
		this.imageCouverture = new ImageContenuElementPourPageWeb(pathIcone);
	}

	// --- Chargement du résumé ---
	private void chargerResume(Path pathDossierArticle) {
		Path pathResume = pathDossierArticle.resolve("resume.txt");

		// When resume.txt is absent, the current resume is left as it was rather than cleared.
		if (Files.exists(pathResume)) {
			this.resume = new FichierGenerique(pathResume);
		}
	}

	// --- Sauvegarde résumé ---
	private void sauvegarderResume(Path pathDossier) {
		if (this.resume != null) {
			copierFichier(resume, pathDossier);
		}
	}

	/**
	 * Every item is saved into the same destination folder, so files that came from subfolders end
	 * up side by side there.
	 */
	private void sauvegarderContenuVersDossier(Path pathDossier) {
		creerDossier(pathDossier);

		sauvegarderResume(pathDossier);

		sauvegarderImageCouverture(pathDossier);

		if (index != null) {
			copierFichier(index, pathDossier);
		}

		sauvegarderListeFichier(fichierCSSs, pathDossier);
		sauvegarderListeFichier(fichierJSs, pathDossier);
		sauvegarderListeImage(ImageContenuElementPourPageWebs, pathDossier);

	}

	/**
	 * A failure to create the folder is only printed; the copies that follow are still attempted.
	 */
	private void creerDossier(Path pathDossierACreer) {
		try {
			Files.createDirectories(pathDossierACreer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void copierFichier(FichierGenerique fichierACopier, Path pathDossierDestination) {
		fichierACopier.save(pathDossierDestination);
	}

	private void sauvegarderListeFichier(ArrayList<FichierGenerique> listeAFichier, Path pathDossierDestination) {
		for (int i = 0; i < listeAFichier.size(); i++) {
			FichierGenerique fichierCourant = listeAFichier.get(i);
			copierFichier(fichierCourant, pathDossierDestination);
		}
	}

	private void sauvegarderImageCouverture(Path pathDossier) {
		if (imageCouverture != null) {
			imageCouverture.save(pathDossier);
		}
	}

	private void sauvegarderListeImage(ArrayList<ImageContenuElementPourPageWeb> listeAImage,
			Path pathDossierDestination) {
		for (int i = 0; i < listeAImage.size(); i++) {
			ImageContenuElementPourPageWeb imageCourante = listeAImage.get(i);
			imageCourante.save(pathDossierDestination);
		}
	}

	public Path getpathPageWeb() {
		return pathPageWeb;
	}

	public Path getPathDossierSaveArticle() {
		return pathDossierSaveArticle;
	}

	public void setPathDossierSaveArticle(Path pathDossierSaveArticle) {
		this.pathDossierSaveArticle = pathDossierSaveArticle;
	}

	private void setPathDossierSaveArticle(String cheminEnTexte) {
		Path cheminConverti = Paths.get(cheminEnTexte);
		setPathDossierSaveArticle(cheminConverti);
	}

	public ImageContenuElementPourPageWeb getImageCouverture() {
		return imageCouverture;
	}

	public void setImageCouverture(ImageContenuElementPourPageWeb imageCouverture) {
		this.imageCouverture = imageCouverture;
	}

	public FichierGenerique getResume() {
		return resume;
	}

	public void setResume(FichierGenerique resume) {
		this.resume = resume;
	}

	// Setters And getters

	public String getNameSansExentionPageWeb() {
		return this.getNameSansExtension(pathPageWeb);
	}

	/**
	 * Changing the page path also moves the save folder to the save root resolved with the path's
	 * name without extension.
	 */
	public void setpathPageWeb(Path pathPageWeb) {
		this.pathPageWeb = pathPageWeb;
		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG()
				.resolve(this.getNameSansExentionPageWeb());
	}

	public Date getDateDernierePublication() {
		return dateDernierePublication;
	}

	public void setDateDernierePublication(Date dateDernierePublication) {
		this.dateDernierePublication = dateDernierePublication;
	}

	public Date getDateDerniereModifPageWeb() {
		return dateDerniereModifPageWeb;
	}
	
	public String getDateAfichableDerniereModifPageWeb() {
		return getDateAfichable(dateDerniereModifPageWeb);
	}


	public void setDateDerniereModifPageWeb(Date dateDerniereModifPageWeb) {
		this.dateDerniereModifPageWeb = dateDerniereModifPageWeb;
	}

	public Date getDatePremierePublication() {
		return datePremierePublication;
	}
	
	public String getDateAfichablePremierePublication() {
		return getDateAfichable(datePremierePublication);
	}

	public void setDatePremierePublication(Date datePremierePublication) {
		this.datePremierePublication = datePremierePublication;
	}

	public boolean isAtraduire() {
		return aTraduire;
	}

	public void setAtraduire(boolean atraduire) {
		this.aTraduire = atraduire;
	}

	public boolean isAdecoupe() {
		return aDecoupe;
	}

	public void setAdecoupe(boolean adecoupe) {
		this.aDecoupe = adecoupe;
	}

	public Categorie getCategorieArticle() {
		return categorie;
	}

	public void setCategorieArticle(Categorie categorieArticle) {
		this.categorie = categorieArticle;
	}

	public Date getDateDerniereTraduction() {
		return dateDerniereTraduction;
	}

	public void setDateDerniereTraduction(Date dateDerniereTraduction) {
		this.dateDerniereTraduction = dateDerniereTraduction;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * A page counts as translated unless its last translation date, compared through DateCSV,
	 * equals the epoch default.
	 */
	public boolean isTraduit() {
		boolean retour = true;
		DateCSV dateTraduction = new DateCSV(this.getDateDerniereTraduction());
		DateCSV dateZero = new DateCSV(new Date(0));

		if (dateTraduction.equals(dateZero)) {
			retour = false;
		}
		return retour;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public FichierGenerique getIndex() {
		return index;
	}

	public void setIndex(FichierGenerique index) {
		this.index = index;
	}

	public ArrayList<FichierGenerique> getFichierCSSs() {
		return fichierCSSs;
	}

	public void setFichierCSSs(ArrayList<FichierGenerique> fichierCSSs) {
		this.fichierCSSs = fichierCSSs;
	}

	public ArrayList<FichierGenerique> getFichierJSs() {
		return fichierJSs;
	}

	public void setFichierJSs(ArrayList<FichierGenerique> fichierJSs) {
		this.fichierJSs = fichierJSs;
	}

	public ArrayList<ImageContenuElementPourPageWeb> getImageContenuElementPourPageWebs() {
		return ImageContenuElementPourPageWebs;
	}

	public void setImageContenuElementPourPageWebs(
			ArrayList<ImageContenuElementPourPageWeb> ImageContenuElementPourPageWebs) {
		this.ImageContenuElementPourPageWebs = ImageContenuElementPourPageWebs;
	}

	// doublon --- copie

	public boolean doublonContenue(PageWeb u) {
		boolean memeIndex = this.index.doublon(u.getIndex());
		boolean memeCSS = doublonListeFichier(this.fichierCSSs, u.getFichierCSSs());
		boolean memeJS = doublonListeFichier(this.fichierJSs, u.getFichierJSs());
		boolean memeImages = doublonListeImage(this.ImageContenuElementPourPageWebs,
				u.getImageContenuElementPourPageWebs());

		boolean retour = (memeIndex && memeCSS) && (memeJS && memeImages);

		return retour;
	}

	/**
	 * Two pages are duplicates when their titles, i.e. their folder names, are equal; the content
	 * is not examined.
	 */
	public boolean doublon(PageWeb u) {
		boolean retour = this.titre.equals(u.titre);

		return retour;
	}

	/**
	 * Lists of different sizes never match; otherwise the loop stops at the first pair that is not
	 * a duplicate, e.g. [a,b] against [b,a] is false even if it holds the same files.
	 */
	private boolean doublonListeFichier(ArrayList<FichierGenerique> listeA, ArrayList<FichierGenerique> listeB) {
		if (listeA.size() != listeB.size()) {
			return false;
		}

		boolean retour = true;
		for (int i = 0; retour && i < listeA.size(); i++) {
			FichierGenerique fA = listeA.get(i);
			FichierGenerique fB = listeB.get(i);

			if (!fA.doublon(fB)) {
				retour = false;
			}
		}

		return retour;
	}

	private boolean doublonListeImage(ArrayList<ImageContenuElementPourPageWeb> listeA,
			ArrayList<ImageContenuElementPourPageWeb> listeB) {
		if (listeA.size() != listeB.size()) {
			return false;
		}

		boolean retour = true;
		for (int i = 0; retour && i < listeA.size(); i++) {
			ImageContenuElementPourPageWeb imgA = listeA.get(i);
			ImageContenuElementPourPageWeb imgB = listeB.get(i);

			if (!imgA.doublon(imgB)) {
				retour = false;
			}
		}

		return retour;
	}

	/**
	 * Replaces the index and the three lists with copies made through the copy constructors; the
	 * title, resume, cover and dates stay unchanged.
	 */
	public void copieContenue(PageWeb u) {
		this.index = new FichierGenerique(u.getIndex());
		this.fichierCSSs = copieListeFichier(u.getFichierCSSs());
		this.fichierJSs = copieListeFichier(u.getFichierJSs());
		this.ImageContenuElementPourPageWebs = copieListeImage(u.getImageContenuElementPourPageWebs());
	}

	private ArrayList<FichierGenerique> copieListeFichier(ArrayList<FichierGenerique> listeSource) {
		ArrayList<FichierGenerique> retour = new ArrayList<FichierGenerique>();

		for (int i = 0; i < listeSource.size(); i++) {
			FichierGenerique fichierACopier = listeSource.get(i);
			FichierGenerique copie = new FichierGenerique(fichierACopier);
			retour.add(copie);
		}

		return retour;
	}

	private ArrayList<ImageContenuElementPourPageWeb> copieListeImage(
			ArrayList<ImageContenuElementPourPageWeb> listeSource) {
		ArrayList<ImageContenuElementPourPageWeb> retour = new ArrayList<ImageContenuElementPourPageWeb>();

		for (int i = 0; i < listeSource.size(); i++) {
			ImageContenuElementPourPageWeb imageACopier = listeSource.get(i);
			ImageContenuElementPourPageWeb copie = new ImageContenuElementPourPageWeb(imageACopier);
			retour.add(copie);
		}

		return retour;
	}

	/**
	 * Maps table columns to properties in the ColumnName order; an index outside 0..6 returns
	 * null.
	 */
	@Override
	public Object getValeurColoneSpecifique(int columnIndex) {
		Object retour = null;

		if (columnIndex == 0) {
			retour = getTitre();
		}
		if (columnIndex == 1) {
			retour = getDatePremierePublication();
		}
		if (columnIndex == 2) {
			retour = getCategorieArticle();
		}
		if (columnIndex == 3) {
			retour = isAtraduire();
		}
		if (columnIndex == 4) {
			retour = isAdecoupe();
		}
		if (columnIndex == 5) {
			retour = getDateDerniereTraduction();
		}
		if (columnIndex == 6) {
			retour = isVisible();
		}

		return retour;
	}

	/**
	 * The parent update runs first, then the matching property is set; casts assume the value
	 * matches ColumnClass for that column.
	 */
	@Override
	public void setValueAt(Object newValue, int columnIndex) {
		super.setValueAt(newValue, columnIndex);

		if (columnIndex == 0) {
			this.setTitre((String) newValue);
		}
		if (columnIndex == 1) {
			// Column 1 accepts either a Date or text like "25/12/2023"; text that does not parse
			// is printed and leaves the date unchanged.
			if (newValue instanceof Date) {
				this.setDatePremierePublication((Date) newValue);
			} else if (newValue instanceof String) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					Date parsedDate = sdf.parse((String) newValue);
					this.setDatePremierePublication(parsedDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}
		if (columnIndex == 2) {
			this.setCategorieArticle((Categorie) newValue);
		}
		if (columnIndex == 3) {
			this.setAtraduire((Boolean) newValue);
		}
		if (columnIndex == 4) {
			this.setAdecoupe((Boolean) newValue);
		}
		if (columnIndex == 5) {
			this.setDateDerniereTraduction((Date) newValue);
		}
		if (columnIndex == 6) {
			this.setVisible((Boolean) newValue);
		}

	}

	// toHtml
	public String getResumeHtml() {
		String retour = "";

		// A page whose folder held no resume.txt has no summary.
		if (this.resume != null) {
			retour = this.resume.getContenue().toString();
		}

		return retour;
	}

	public Path getPathDossierAbsoluHtmhl() {
		Path pathDossierArticle = this.parametre.getPathAbsoluDossierArticle(Langue.Français, getTitre());
		return pathDossierArticle;
	}
	public Path getPathDossierRelatifHtmhl() {
		return this.parametre.getPathRelatifDossierArticle(Langue.Français, getTitre());
	}

	public Path getPathRelatifHtmhl() {

		// Chapter number 0 matches the single chapter named "0" produced by toHtml.
		return this.parametre.getPathRelatifCHapitre(Langue.Français, getTitre(), 0);
	}

	public Path getPathImageCouvertureHtmhl() {
		Path retour = getPathDossierRelatifHtmhl().resolve(nameIcone);
		return retour;
	}

	/**
	 * Always produces exactly one chapter, named "0", holding the index's inner `<main>` content
	 * with image sources rewritten; it expects an index to be loaded.
	 */
	public ArrayList<Chapitre> toHtml() {
		ArrayList<Chapitre> retour = new ArrayList<Chapitre>();
		String nameHtml = "0";

		StringBuilder contenue = remplacerSourceDesImages(extraireBaliseMainSansBalise(this.index.getContenue()));
		Chapitre mainIndex = new Chapitre(contenue, nameHtml);
		retour.add(mainIndex);

		return retour;
	}


	/**
	 * Strips every leading slash, e.g. "//img/a.png" gives "img/a.png" and "/" gives an empty
	 * string.
	 */
	private String enleverSlashDeDebut(String texte) {
		String retour = texte;

		boolean leTexteCommenceParUnSlash = retour.startsWith("/");

		while (leTexteCommenceParUnSlash) {
			retour = retour.substring(1);

			leTexteCommenceParUnSlash = retour.startsWith("/");
		}

		return retour;
	}

	/**
	 * Copies the text in slices, replacing each `<img>` tag's src value with a path under the
	 * relative article folder; text outside src values is kept as is.
	 */
	public StringBuilder remplacerSourceDesImages(StringBuilder contenu) {
		StringBuilder retour = new StringBuilder();
		String texte = contenu.toString();
		
		int positionCopie = 0;
		int positionBaliseImage = texte.indexOf("<img");

		boolean toutesLesImagesNOntPasEtreTraiter = positionBaliseImage != -1;

		while (toutesLesImagesNOntPasEtreTraiter) {
			int finBaliseImage = texte.indexOf(">", positionBaliseImage);
			// The src search can run past the current tag, so the check below only accepts it when
			// it starts before that tag's closing ">".
			int positionAttributSrc = texte.indexOf("src=\"", positionBaliseImage);

			boolean attributSrcPresentDansLaBalise = positionAttributSrc != -1 && positionAttributSrc < finBaliseImage;

			if (attributSrcPresentDansLaBalise) {
				// The value starts right after `src="`; its leading slashes, if any, are stripped,
				// so `<img src="/image/a.png">` and `<img src="image/a.png">` both give "image/a.png".
				int debutValeurSrc = positionAttributSrc + "src=\"".length();
				int finValeurSrc = texte.indexOf("\"", debutValeurSrc);

				String sourceActuelle = texte.substring(debutValeurSrc, finValeurSrc);
				String sourceSansSlashDeDebut=enleverSlashDeDebut(sourceActuelle);
				String nouvelleSource = getPathDossierRelatifHtmhl().resolve(sourceSansSlashDeDebut).toString();

				// The copied slice ends with `src="`, and a slash makes the new path root-relative.
				retour.append(texte, positionCopie, debutValeurSrc);
				retour.append("/").append(nouvelleSource);

				// Copying resumes at the closing quote, so the quote and the rest of the tag are
				// copied with the next slice.
				positionCopie = finValeurSrc;
			}

			// Searching from one past the current tag start guarantees progress and ends the loop
			// once no `<img` remains.
			positionBaliseImage = texte.indexOf("<img", positionBaliseImage + 1);
			toutesLesImagesNOntPasEtreTraiter = positionBaliseImage != -1;
		}

		retour.append(texte.substring(positionCopie));

		return retour;
	}

	/**
	 * Writes JS, CSS and images into the Javascript, css and image subfolders and the cover at the
	 * folder root, the same names used by topathJs, topathcCss and getPathImageCouvertureHtmhl.
	 */
	public void genererFichierAnnexe(Path pathDossierArticle) {
		sauvegarderListeFichier(this.fichierJSs, pathDossierArticle.resolve("Javascript"));
		sauvegarderListeFichier(this.fichierCSSs, pathDossierArticle.resolve("css"));


		sauvegarderListeImage(this.ImageContenuElementPourPageWebs, pathDossierArticle.resolve("image"));

		sauvegarderImageCouverture(pathDossierArticle);

	}

	/**
	 * Returns the first `<main ...>` through the first `</main>` including both tags, or an empty
	 * builder when either tag is missing.
	 */
	public StringBuilder extraireBaliseMainAvecBalise(StringBuilder contenue) {
		StringBuilder retour = new StringBuilder();
		String texte = contenue.toString();

		int indexDebutBalise = texte.indexOf("<main");
		int indexFinBalise = texte.indexOf("</main>");

		boolean balisePresente = indexDebutBalise != -1 && indexFinBalise != -1;

		if (balisePresente) {
			int debut = indexDebutBalise;
			int fin = indexFinBalise + "</main>".length();

			retour.append(texte.substring(debut, fin));
		}

		return retour;
	}

	/**
	 * Returns only what lies between the opening tag's ">" and `</main>`; for `<main
	 * class="a">txt</main>` it returns "txt", and an empty builder when the tags are missing.
	 */
	public StringBuilder extraireBaliseMainSansBalise(StringBuilder contenue) {
		StringBuilder retour = new StringBuilder();
		String texte = contenue.toString();

		int indexDebutBalise = texte.indexOf("<main");
		int indexFinBalise = texte.indexOf("</main>");

		boolean balisePresente = indexDebutBalise != -1 && indexFinBalise != -1;

		if (balisePresente) {
			int indexFinBaliseOuvrante = texte.indexOf(">", indexDebutBalise);

			boolean baliseOuvranteTrouvee = indexFinBaliseOuvrante != -1;

			if (baliseOuvranteTrouvee) {
				int debut = indexFinBaliseOuvrante + 1;
				int fin = indexFinBalise;

				retour.append(texte.substring(debut, fin));
			}
		}

		return retour;
	}

	/**
	 * Builds one relative link per CSS file from its titles value plus ".css", e.g. a file titled
	 * "style" gives <relative article folder>/css/style.css.
	 */
	public ArrayList<String> topathcCss(Path pathDossierArticle) {
		ArrayList<String> retour = new ArrayList<String>();

		for (FichierGenerique fichierCss : this.fichierCSSs) {
			String path = getPathDossierRelatifHtmhl().resolve("css").resolve(fichierCss.getTitres() + ".css").toString();
			retour.add(path);

		}

		return retour;
	}

	/**
	 * Same as topathcCss for scripts, pointing into the Javascript subfolder with a ".js" suffix.
	 */
	public ArrayList<String> topathJs(Path pathDossierArticle) {
		ArrayList<String> retour = new ArrayList<String>();

		for (FichierGenerique fichierJS : this.fichierJSs) {
			String path = getPathDossierRelatifHtmhl().resolve("Javascript").resolve(fichierJS.getTitres() + ".js")
					.toString();

			retour.add(path);
		}

		return retour;
	}

	/**
	 * Turns underscores into spaces for display, e.g. "mon_article" gives "mon article".
	 */
	public String getTitreSanstiret() {
		return this.getTitre().replace('_', ' ');
	}

	

}
