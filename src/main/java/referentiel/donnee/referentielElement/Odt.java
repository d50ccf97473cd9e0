/*
 * Models one article written in LibreOffice (.odt) as a row of an editable table and as a CSV
 * line. The path constructor reads the document with the JDK: content.xml through DOM, the styles
 * through StyleExtractor, and turns headings, paragraphs and lists into text blocks (HTML
 * fragments) and each draw:image into an image, in document order; that is the French content.
 * Every language has its own content, the other ones being filled by traduire. The full save
 * writes the content of every language under the article's save folder, and the CSV constructor
 * reads it back, so the referential works without the ODT folder. For publishing, toHtml cuts the
 * content into one chapter per level-1 heading and writes the images into the generated article
 * folder.
 */
package referentiel.donnee.referentielElement;

import braraDor.LigneCSV;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dorveTo.StyleExtractor;
import dorveTo.StyleInfo;

import referentiel.donnee.Chapitre;
import referentiel.donnee.DateCSV;
import referentiel.donnee.contenueElement.ContenuElement;
import referentiel.donnee.contenueElement.ImageContenuElement;
import referentiel.donnee.contenueElement.TexteContenuElement;

import traduction.ClientTraduction;
import traduction.Langue;

public class Odt extends ReferentialElement {

	private static final String NS_TEXT = "urn:oasis:names:tc:opendocument:xmlns:text:1.0";
	private static final String NS_OFFICE = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
	private static final String NS_DRAW = "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0";
	private static final String NS_XLINK = "http://www.w3.org/1999/xlink";

	private Path pathOdt;
	/**
	 * The first publication date defaults to now; the last translation date defaults to the epoch
	 * (new Date(0)), which means "never translated" for isTraduit.
	 */
	private Date dateDerniereModifOdt;
	private Date datePremierePublication;
	private Date dateDerniereTraduction;
	private boolean aTraduire;
	private boolean visible;
	/**
	 * False for the presentation and recommendation documents.
	 */
	private boolean articleDeBlog;
	private Categorie categorie;

	/**
	 * Blocks of each language in document order: TexteContenuElement and ImageContenuElement.
	 */
	private EnumMap<Langue, ArrayList<ContenuElement>> contenues;
	/**
	 * Folder where the full save writes the content; only its name is written in the CSV (cell 8),
	 * and it is resolved against the article save folder of the settings when read back.
	 */
	private Path pathDossierSaveArticle;

	private final String newline = System.getProperty("line.separator");

	/**
	 * Parallel arrays indexed by table column, as PageWeb's less the "decoupe" column; only the
	 * title and the last translation date are read-only.
	 */
	private static final String[] ColumnName = { "titre", "date Publication", "Categorie", "A traduire",
			"date Derniere Traduction", "visible" };
	private static final Class<?>[] ColumnClass = { String.class, Date.class, Categorie.class, Boolean.class,
			Date.class, Boolean.class };
	private static final boolean[] ColonneEditable = { false, true, true, true, false, true };

	/**
	 * An empty document with a placeholder path, named "vide": a fresh referential's presentation
	 * and recommendation, and the model for the column classes and the CSV header.
	 */
	public Odt() {
		super(ColumnName.length, Odt.ColumnName, Odt.ColumnClass, Odt.ColonneEditable);
		initialiser(Paths.get("vide.odt"), false);
		MajEnteteParticulier();
	}

	/**
	 * Reads the .odt; a missing or unreadable file gives an empty document and a printed trace.
	 */
	public Odt(Path pathOdt, boolean articleDeBlog) {
		super(ColumnName.length, Odt.ColumnName, Odt.ColumnClass, Odt.ColonneEditable);
		initialiser(pathOdt, articleDeBlog);
		MajEnteteParticulier();

		// File.lastModified returns 0 when the file does not exist, so a missing file gives an
		// epoch modification date.
		this.dateDerniereModifOdt = new Date(new File(pathOdt.toString()).lastModified());
		this.contenues.put(Langue.Français, lireOdt());
	}

	/**
	 * Rebuilds an article from a CSV line written by toLigneCSV; cells 1 to 8 are read in the
	 * order they are appended, the category follows, and the content is read back from the save
	 * folder.
	 */
	public Odt(LigneCSV LigneCSVAconvertir) {
		super(LigneCSVAconvertir, ColumnName.length, Odt.ColumnName, Odt.ColumnClass, Odt.ColonneEditable);
		MajEnteteParticulier();
		this.contenues = contenueVide();

		this.pathOdt = Paths.get(this.listString.get(1));
		this.dateDerniereModifOdt = this.convertirStringEnDate(this.listString.get(2));
		this.datePremierePublication = this.convertirStringEnDate(this.listString.get(3));
		this.aTraduire = this.convertirStringenBoolean(this.listString.get(4));
		this.dateDerniereTraduction = this.convertirStringEnDate(this.listString.get(5));
		this.visible = this.convertirStringenBoolean(this.listString.get(6));
		this.articleDeBlog = this.convertirStringenBoolean(this.listString.get(7));
		this.pathDossierSaveArticle = this.parametre.getPathDossierSaveArticleDeBLOG().resolve(this.listString.get(8));

		// The category occupies the two cells starting at index 9, right after the eight
		// article-specific cells.
		int posDebCategorie = 9;
		int tailleCategorie = 2;
		this.categorie = new Categorie(this.lireListString(posDebCategorie, tailleCategorie));

		chargerContenuDepuisDossier();
	}

	private void initialiser(Path pathOdt, boolean articleDeBlog) {
		this.pathOdt = pathOdt;
		this.dateDerniereModifOdt = new Date();
		this.datePremierePublication = new Date();
		this.dateDerniereTraduction = new Date(0);
		this.aTraduire = false;
		this.visible = true;
		this.articleDeBlog = articleDeBlog;
		this.categorie = new Categorie();
		this.contenues = contenueVide();
		this.pathDossierSaveArticle = getPathDossierSaveParDefaut();
	}

	/**
	 * The identifier is part of the name, so the presentation and the recommendation, both named
	 * "vide" in a fresh referential, never share a folder.
	 */
	private Path getPathDossierSaveParDefaut() {
		return this.parametre.getPathDossierSaveArticleDeBLOG()
				.resolve(getNameSansExentionOdt() + "_" + this.identifiantUnique);
	}

	private EnumMap<Langue, ArrayList<ContenuElement>> contenueVide() {
		EnumMap<Langue, ArrayList<ContenuElement>> retour = new EnumMap<>(Langue.class);
		for (Langue langue : Langue.values()) {
			retour.put(langue, new ArrayList<ContenuElement>());
		}
		return retour;
	}

	// CSV

	/**
	 * Produces the CSV row only; the content is written by sauvegarderContenu.
	 */
	public LigneCSV toLigneCSV() {
		super.majListString();
		this.listString.add(this.getPathOdt().toString());
		this.listString.add(this.convertirDateEnString(this.dateDerniereModifOdt));
		this.listString.add(this.convertirDateEnString(this.datePremierePublication));
		this.listString.add(this.convertirBooleanEnString(this.aTraduire));
		this.listString.add(this.convertirDateEnString(this.dateDerniereTraduction));
		this.listString.add(this.convertirBooleanEnString(this.visible));
		this.listString.add(this.convertirBooleanEnString(this.articleDeBlog));
		this.listString.add(this.pathDossierSaveArticle.getFileName().toString());

		LigneCSV retour = new LigneCSV(this.listString);

		// The category's own cells are appended after the row, giving the cells from index 9 that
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
	private void MajEnteteParticulier() {
		this.enteteCSV.add("path");
		this.enteteCSV.add("date Derniere Modif Odt");
		this.enteteCSV.add("date Premiere Publication");
		this.enteteCSV.add("A traduire");
		this.enteteCSV.add("date Derniere Traduction");
		this.enteteCSV.add("Visible");
		this.enteteCSV.add("article De Blog");
		this.enteteCSV.add("dossierSave");
		this.enteteCSV.add("categorie");
	}

	// sauvegarde du contenu

	/**
	 * Writes every language under <save folder>/<language indicator>/<content type>/, each block
	 * numbered by its position, e.g. fr/texte/0000000000_<uuid>.html then
	 * fr/image/0000000001_<uuid>.webp.
	 */
	public void sauvegarderContenu() {
		for (Langue langue : Langue.values()) {
			Path pathDossierLangue = this.pathDossierSaveArticle.resolve(langue.getIndicateur());
			ArrayList<ContenuElement> contenue = getContenue(langue);

			for (int i = 0; i < contenue.size(); i++) {
				ContenuElement element = contenue.get(i);
				element.setNumero(i);
				if (element instanceof TexteContenuElement) {
					((TexteContenuElement) element).save(pathDossierLangue.resolve(TexteContenuElement.typeContenu.name()));
				}
				if (element instanceof ImageContenuElement) {
					((ImageContenuElement) element).save(pathDossierLangue.resolve(ImageContenuElement.typeContenu.name()));
				}
			}
		}
	}

	/**
	 * Reads back what sauvegarderContenu wrote and puts the blocks of each language in the order of
	 * their numbers; a language without folder stays empty.
	 */
	private void chargerContenuDepuisDossier() {
		for (Langue langue : Langue.values()) {
			Path pathDossierLangue = this.pathDossierSaveArticle.resolve(langue.getIndicateur());
			ArrayList<ContenuElement> contenue = new ArrayList<>();

			Path pathDossierTexte = pathDossierLangue.resolve(TexteContenuElement.typeContenu.name());
			for (String name : listerNomsSansExtension(pathDossierTexte)) {
				contenue.add(new TexteContenuElement(name, pathDossierTexte));
			}

			Path pathDossierImage = pathDossierLangue.resolve(ImageContenuElement.typeContenu.name());
			for (String name : listerNomsSansExtension(pathDossierImage)) {
				ImageContenuElement image = new ImageContenuElement(name, pathDossierImage);
				image.setNumero(ContenuElement.getNumero(name));
				contenue.add(image);
			}

			contenue.sort(Comparator.comparingInt(ContenuElement::getNumero));
			this.contenues.put(langue, contenue);
		}
	}

	/**
	 * File names of the folder without their extension, each once (a PNG and a WebP of the same
	 * image give one name); a missing folder gives none.
	 */
	private TreeSet<String> listerNomsSansExtension(Path pathDossier) {
		TreeSet<String> retour = new TreeSet<>();
		if (Files.isDirectory(pathDossier)) {
			try (Stream<Path> fichiers = Files.list(pathDossier)) {
				fichiers.forEach(fichier -> retour.add(getNameSansExtension(fichier)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retour;
	}

	// lecture de l'odt

	/**
	 * The blocks of the document, or none when the file can't be read.
	 */
	private ArrayList<ContenuElement> lireOdt() {
		ArrayList<ContenuElement> retour = new ArrayList<>();
		try (ZipFile zipFile = new ZipFile(this.pathOdt.toFile())) {
			LectureOdt lecture = new LectureOdt(zipFile);
			retour = lecture.lire();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retour;
	}

	/**
	 * One reading of an open .odt: the styles of content.xml (the automatic ones LibreOffice writes
	 * for direct formatting) are looked up before those of styles.xml (the named ones).
	 */
	private class LectureOdt {
		private final ZipFile zipFile;
		private final Document content;
		private final StyleExtractor stylesAutomatiques;
		private final StyleExtractor stylesNommes;
		private final ArrayList<ContenuElement> blocs = new ArrayList<>();

		LectureOdt(ZipFile zipFile) throws Exception {
			this.zipFile = zipFile;
			this.content = lireXml("content.xml");
			this.stylesAutomatiques = new StyleExtractor(this.content);
			StyleExtractor styles = null;
			if (zipFile.getEntry("styles.xml") != null) {
				styles = new StyleExtractor(lireXml("styles.xml"));
			}
			this.stylesNommes = styles;
		}

		/**
		 * A missing entry throws, which the caller turns into an empty document.
		 */
		private Document lireXml(String nomEntree) throws Exception {
			ZipEntry entree = zipFile.getEntry(nomEntree);
			if (entree == null) {
				throw new IOException("Entree absente de l'odt : " + nomEntree);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			try (InputStream is = zipFile.getInputStream(entree)) {
				return factory.newDocumentBuilder().parse(is);
			}
		}

		ArrayList<ContenuElement> lire() {
			NodeList textes = content.getElementsByTagNameNS(NS_OFFICE, "text");
			if (textes.getLength() > 0) {
				lireBlocs((Element) textes.item(0));
			}
			return blocs;
		}

		/**
		 * Headings, paragraphs, lists and page-anchored frames become blocks; sections, tables and
		 * other containers are read through. Tracked changes, the table of contents, notes and
		 * comments are left out.
		 */
		private void lireBlocs(Element parent) {
			for (Element element : enfants(parent)) {
				String nom = element.getLocalName();
				if (nom.equals("h")) {
					lireTitre(element);
				} else if (nom.equals("p")) {
					lireParagraphe(element);
				} else if (nom.equals("list")) {
					lireListe(element);
				} else if (nom.equals("frame")) {
					ArrayList<ImageContenuElement> images = new ArrayList<>();
					lireImage(element, images);
					blocs.addAll(images);
				} else if (!estIgnore(nom)) {
					lireBlocs(element);
				}
			}
		}

		private boolean estIgnore(String nom) {
			return nom.equals("tracked-changes") || nom.equals("table-of-content") || nom.equals("note")
					|| nom.equals("annotation") || nom.equals("sequence-decls");
		}

		/**
		 * The heading's own style gives only its alignment: a heading style is bold anyway.
		 */
		private void lireTitre(Element titre) {
			int niveau = 1;
			String outline = titre.getAttributeNS(NS_TEXT, "outline-level");
			if (!outline.isEmpty()) {
				niveau = Math.max(1, Math.min(6, Integer.parseInt(outline)));
			}
			StyleInfo style = styleParagraphe(titre);

			TexteContenuElement bloc = new TexteContenuElement();
			ArrayList<ImageContenuElement> images = new ArrayList<>();
			bloc.ajouterHtml("<h" + niveau + attributAlignement(style) + ">");
			lireEnLigne(titre, new StyleInfo(""), bloc, images);
			bloc.ajouterHtml("</h" + niveau + ">");
			ajouterBloc(bloc, images);
		}

		private void lireParagraphe(Element paragraphe) {
			StyleInfo style = styleParagraphe(paragraphe);

			TexteContenuElement bloc = new TexteContenuElement();
			ArrayList<ImageContenuElement> images = new ArrayList<>();
			bloc.ajouterHtml("<p" + attributAlignement(style) + ">");
			lireEnLigne(paragraphe, style, bloc, images);
			bloc.ajouterHtml("</p>");
			ajouterBloc(bloc, images);
		}

		private void lireListe(Element liste) {
			TexteContenuElement bloc = new TexteContenuElement();
			ArrayList<ImageContenuElement> images = new ArrayList<>();
			ecrireListe(liste, bloc, images);
			ajouterBloc(bloc, images);
		}

		/**
		 * One <li> per item; several paragraphs of an item are separated by a line break and a
		 * nested list goes inside its item.
		 */
		private void ecrireListe(Element liste, TexteContenuElement bloc, ArrayList<ImageContenuElement> images) {
			bloc.ajouterHtml("<ul>");
			for (Element item : enfants(liste)) {
				bloc.ajouterHtml("<li>");
				boolean premier = true;
				for (Element element : enfants(item)) {
					String nom = element.getLocalName();
					if (nom.equals("p") || nom.equals("h")) {
						if (!premier) {
							bloc.ajouterHtml("<br>");
						}
						lireEnLigne(element, styleParagraphe(element), bloc, images);
						premier = false;
					} else if (nom.equals("list")) {
						ecrireListe(element, bloc, images);
					}
				}
				bloc.ajouterHtml("</li>");
			}
			bloc.ajouterHtml("</ul>");
		}

		/**
		 * An empty paragraph (LibreOffice's spacing) gives no block; the images found inside the
		 * block follow it.
		 */
		private void ajouterBloc(TexteContenuElement bloc, ArrayList<ImageContenuElement> images) {
			if (!bloc.estVide()) {
				blocs.add(bloc);
			}
			blocs.addAll(images);
		}

		/**
		 * Content of a paragraph or heading: each text run is formatted with the style in force, a
		 * span's own settings over those around it.
		 */
		private void lireEnLigne(Element parent, StyleInfo style, TexteContenuElement bloc,
				ArrayList<ImageContenuElement> images) {
			NodeList noeuds = parent.getChildNodes();
			for (int i = 0; i < noeuds.getLength(); i++) {
				Node noeud = noeuds.item(i);
				if (noeud.getNodeType() == Node.TEXT_NODE) {
					ajouterTexteMisEnForme(noeud.getNodeValue(), style, bloc);
				} else if (noeud.getNodeType() == Node.ELEMENT_NODE) {
					lireElementEnLigne((Element) noeud, style, bloc, images);
				}
			}
		}

		private void lireElementEnLigne(Element element, StyleInfo style, TexteContenuElement bloc,
				ArrayList<ImageContenuElement> images) {
			String nom = element.getLocalName();
			if (nom.equals("span")) {
				StyleInfo styleSpan = chercherStyle(element.getAttributeNS(NS_TEXT, "style-name"));
				StyleInfo styleEnForce = style;
				if (styleSpan != null) {
					styleEnForce = new StyleInfo(styleSpan, style);
				}
				lireEnLigne(element, styleEnForce, bloc, images);
			} else if (nom.equals("a")) {
				String href = element.getAttributeNS(NS_XLINK, "href").replace("&", "&amp;").replace("\"", "&quot;");
				bloc.ajouterHtml("<a href=\"" + href + "\">");
				lireEnLigne(element, style, bloc, images);
				bloc.ajouterHtml("</a>");
			} else if (nom.equals("s")) {
				int nombre = 1;
				String c = element.getAttributeNS(NS_TEXT, "c");
				if (!c.isEmpty()) {
					nombre = Integer.parseInt(c);
				}
				bloc.ajouterTexte(" ".repeat(nombre));
			} else if (nom.equals("tab")) {
				bloc.ajouterTexte(" ");
			} else if (nom.equals("line-break")) {
				bloc.ajouterHtml("<br>");
			} else if (nom.equals("frame")) {
				lireImage(element, images);
			} else if (!estIgnore(nom)) {
				lireEnLigne(element, style, bloc, images);
			}
		}

		/**
		 * For example with a bold and italic style, "x" gives "<strong><em>x</em></strong>";
		 * spaces alone are not formatted.
		 */
		private void ajouterTexteMisEnForme(String texte, StyleInfo style, TexteContenuElement bloc) {
			if (texte.isBlank()) {
				bloc.ajouterTexte(texte);
				return;
			}
			if (style.bold) {
				bloc.ajouterHtml("<strong>");
			}
			if (style.italic) {
				bloc.ajouterHtml("<em>");
			}
			if (style.souligne) {
				bloc.ajouterHtml("<u>");
			}
			if (style.barre) {
				bloc.ajouterHtml("<span style=\"text-decoration: line-through\">");
			}
			bloc.ajouterTexte(texte);
			if (style.barre) {
				bloc.ajouterHtml("</span>");
			}
			if (style.souligne) {
				bloc.ajouterHtml("</u>");
			}
			if (style.italic) {
				bloc.ajouterHtml("</em>");
			}
			if (style.bold) {
				bloc.ajouterHtml("</strong>");
			}
		}

		/**
		 * One image per frame, read from its "Pictures/" entry. LibreOffice gives a vector image an
		 * SVG with a bitmap fallback; the first picture that is not SVG is taken.
		 */
		private void lireImage(Element frame, ArrayList<ImageContenuElement> images) {
			NodeList drawImages = frame.getElementsByTagNameNS(NS_DRAW, "image");
			boolean trouvee = false;
			for (int i = 0; !trouvee && i < drawImages.getLength(); i++) {
				String href = ((Element) drawImages.item(i)).getAttributeNS(NS_XLINK, "href");
				if (href.startsWith("Pictures/") && !href.toLowerCase().endsWith(".svg")) {
					images.add(new ImageContenuElement(Paths.get(href), zipFile));
					trouvee = true;
				}
			}
		}

		/**
		 * An unknown or absent style gives a style without any setting.
		 */
		private StyleInfo styleParagraphe(Element paragraphe) {
			StyleInfo retour = chercherStyle(paragraphe.getAttributeNS(NS_TEXT, "style-name"));
			if (retour == null) {
				retour = new StyleInfo("");
			}
			return retour;
		}

		private StyleInfo chercherStyle(String nomStyle) {
			StyleInfo retour = null;
			if (!nomStyle.isEmpty()) {
				retour = stylesAutomatiques.getStyleInfo(nomStyle);
				if (retour == null && stylesNommes != null) {
					retour = stylesNommes.getStyleInfo(nomStyle);
				}
			}
			return retour;
		}

		private String attributAlignement(StyleInfo style) {
			String retour = "";
			if (style.centered) {
				retour = " style=\"text-align: center\"";
			}
			return retour;
		}

		private ArrayList<Element> enfants(Element parent) {
			ArrayList<Element> retour = new ArrayList<>();
			NodeList noeuds = parent.getChildNodes();
			for (int i = 0; i < noeuds.getLength(); i++) {
				if (noeuds.item(i).getNodeType() == Node.ELEMENT_NODE) {
					retour.add((Element) noeuds.item(i));
				}
			}
			return retour;
		}
	}

	// toHtml

	/**
	 * One chapter per level-1 heading, named by its index; what comes before the first such heading
	 * belongs to the first chapter, and an empty document gives one empty chapter. Images are
	 * written into image/ of the generated article folder and referenced from the site root.
	 */
	public ArrayList<Chapitre> toHtml(Langue langue) {
		ArrayList<Chapitre> retour = new ArrayList<Chapitre>();
		StringBuilder contenuChapitre = new StringBuilder();
		boolean titreNiveau1Rencontre = false;
		Path pathDossierImage = getPathDossierAbsoluHtmhl(langue).resolve("image");

		for (ContenuElement element : getContenue(langue)) {
			if (element instanceof TexteContenuElement) {
				TexteContenuElement texte = (TexteContenuElement) element;
				if (texte.getNiveauTitre() == 1) {
					if (titreNiveau1Rencontre) {
						retour.add(new Chapitre(contenuChapitre, String.valueOf(retour.size())));
						contenuChapitre = new StringBuilder();
					}
					titreNiveau1Rencontre = true;
				}
				contenuChapitre.append(texte.getTexteHtml()).append(newline);
			}
			if (element instanceof ImageContenuElement) {
				Path pathImage = ((ImageContenuElement) element).save(pathDossierImage);
				contenuChapitre.append("<p><img src=\"/" + getPathRelatifImage(langue, pathImage) + "\" alt=\"\"></p>")
						.append(newline);
			}
		}
		retour.add(new Chapitre(contenuChapitre, String.valueOf(retour.size())));

		return retour;
	}

	public Path getPathDossierAbsoluHtmhl(Langue langue) {
		return this.parametre.getPathAbsoluDossierArticle(langue, getNameSansExentionOdt());
	}

	public Path getPathDossierRelatifHtmhl(Langue langue) {
		return this.parametre.getPathRelatifDossierArticle(langue, getNameSansExentionOdt());
	}

	private Path getPathRelatifImage(Langue langue, Path pathImage) {
		return getPathDossierRelatifHtmhl(langue).resolve("image").resolve(pathImage.getFileName());
	}

	/**
	 * Chapter 0, the one the index pages and the feed link.
	 */
	public Path getPathRelatifHtmhl(Langue langue) {
		return this.parametre.getPathRelatifCHapitre(langue, getNameSansExentionOdt(), 0);
	}

	/**
	 * The first image, under the name toHtml writes it with, else the site's avatar copied at the
	 * root.
	 */
	public Path getPathImageCouvertureHtmhl(Langue langue) {
		Path retour = Paths.get("favicon.ico");
		boolean imageTrouvee = false;
		for (ContenuElement element : getContenue(langue)) {
			if (!imageTrouvee && element instanceof ImageContenuElement) {
				Path pathImage = ((ImageContenuElement) element).getPathSave(Paths.get(""));
				retour = getPathRelatifImage(langue, pathImage);
				imageTrouvee = true;
			}
		}
		return retour;
	}

	/**
	 * The first heading's text, else the file name without ".odt".
	 */
	public String getTitre(Langue langue) {
		for (ContenuElement element : getContenue(langue)) {
			if (element instanceof TexteContenuElement) {
				TexteContenuElement texte = (TexteContenuElement) element;
				if (texte.getNiveauTitre() > 0 && !texte.getTexteSansBalise().isEmpty()) {
					return texte.getTexteSansBalise();
				}
			}
		}
		return getNameSansExentionOdt();
	}

	/**
	 * The first paragraph, or an empty text when there is none.
	 */
	public String getResumeHtml(Langue langue) {
		for (ContenuElement element : getContenue(langue)) {
			if (element instanceof TexteContenuElement && ((TexteContenuElement) element).estUnParagraphe()) {
				return ((TexteContenuElement) element).getTexteHtml();
			}
		}
		return "";
	}

	// traduction

	/**
	 * Each text block of the departure content is translated, images are kept as they are; the
	 * result becomes the arrival content. Errors are thrown to the caller, which shows them.
	 */
	public void traduire(Langue langueDepart, Langue langueArrive) throws Exception {
		ArrayList<ContenuElement> traduction = new ArrayList<>();
		try (ClientTraduction client = new ClientTraduction()) {
			for (ContenuElement element : getContenue(langueDepart)) {
				if (element instanceof TexteContenuElement) {
					String blocTraduit = client.traduire(((TexteContenuElement) element).getTexteHtml(), langueDepart,
							langueArrive);
					traduction.add(new TexteContenuElement(blocTraduit));
				} else {
					traduction.add(element);
				}
			}
		}
		setContenue(langueArrive, traduction);
		this.dateDerniereTraduction = new Date();
	}

	/**
	 * Words of the French text blocks, the ones a translation sends.
	 */
	private int getNombreMotsATraduire() {
		int retour = 0;
		for (ContenuElement element : getContenue(Langue.Français)) {
			if (element instanceof TexteContenuElement) {
				retour += ((TexteContenuElement) element).getNombreMots();
			}
		}
		return retour;
	}

	public double getCoutTraductionEstime() {
		return getNombreMotsATraduire() * this.parametre.getCoutTraductionParMot();
	}

	public double getTempsTraductionEstimeEnSeconde() {
		return getNombreMotsATraduire() * this.parametre.getSecondesTraductionParMot();
	}

	/**
	 * An article counts as translated unless its last translation date, compared through DateCSV,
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

	// table

	/**
	 * Maps table columns to properties in the ColumnName order; an index outside 0..5 returns
	 * null.
	 */
	@Override
	public Object getValeurColoneSpecifique(int columnIndex) {
		Object retour = null;

		if (columnIndex == 0) {
			retour = getTitre(Langue.Français);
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
			retour = getDateDerniereTraduction();
		}
		if (columnIndex == 5) {
			retour = isVisible();
		}

		return retour;
	}

	/**
	 * The parent update runs first, then the matching property is set; the title comes from the
	 * document and is not set here.
	 */
	@Override
	public void setValueAt(Object newValue, int columnIndex) {
		super.setValueAt(newValue, columnIndex);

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
			this.setDateDerniereTraduction((Date) newValue);
		}
		if (columnIndex == 5) {
			this.setVisible((Boolean) newValue);
		}
	}

	/**
	 * Two articles are duplicates when their file names without extension are equal; the content
	 * is not examined.
	 */
	public boolean doublon(Odt u) {
		return this.getNameSansExentionOdt().equals(u.getNameSansExentionOdt());
	}

	// Setters And getters

	public String getNameSansExentionOdt() {
		return this.getNameSansExtension(pathOdt);
	}

	public Path getPathOdt() {
		return pathOdt;
	}

	/**
	 * Changing the path also moves the save folder, named after the new file name; the next full
	 * save writes the content there.
	 */
	public void setPathOdt(Path pathOdt) {
		this.pathOdt = pathOdt;
		this.pathDossierSaveArticle = getPathDossierSaveParDefaut();
	}

	public Path getPathDossierSaveArticle() {
		return pathDossierSaveArticle;
	}

	public ArrayList<ContenuElement> getContenue(Langue langue) {
		return contenues.get(langue);
	}

	public void setContenue(Langue langue, ArrayList<ContenuElement> contenue) {
		this.contenues.put(langue, contenue);
	}

	public Date getDateDerniereModifOdt() {
		return dateDerniereModifOdt;
	}

	public String getDateAfichableDerniereModifOdt() {
		return getDateAfichable(dateDerniereModifOdt);
	}

	public void setDateDerniereModifOdt(Date dateDerniereModifOdt) {
		this.dateDerniereModifOdt = dateDerniereModifOdt;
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

	public Date getDateDerniereTraduction() {
		return dateDerniereTraduction;
	}

	public void setDateDerniereTraduction(Date dateDerniereTraduction) {
		this.dateDerniereTraduction = dateDerniereTraduction;
	}

	public boolean isAtraduire() {
		return aTraduire;
	}

	public void setAtraduire(boolean atraduire) {
		this.aTraduire = atraduire;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setArticleDeBlog(boolean articleDeBlog) {
		this.articleDeBlog = articleDeBlog;
	}

	public Categorie getCategorieArticle() {
		return categorie;
	}

	public void setCategorieArticle(Categorie categorieArticle) {
		this.categorie = categorieArticle;
	}
}
