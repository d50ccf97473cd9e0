/*
 * One text block of an ODT article: a heading, a paragraph or a list, kept as an HTML fragment
 * such as "<h1>Titre</h1>" or "<p style=\"text-align: center\">x</p>". The reader of the .odt
 * builds it piece by piece (tags as they are, text escaped), the translation replaces it with the
 * fragment in another language. Saving writes the fragment as UTF-8 under the name built from
 * numero and UUID with the ".html" extension, and the name-based constructor reads it back.
 */
package referentiel.donnee.contenueElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TexteContenuElement extends ContenuElement {

	public static final TypeContenu typeContenu = TypeContenu.texte;
	private final String extensionSave = "html";

	/**
	 * Matches the opening tag of a heading at the start of the fragment, e.g. "<h2>" or "<h1
	 * style=...>", the digit being the level.
	 */
	private static final Pattern BALISE_TITRE = Pattern.compile("^\\s*<h([1-6])[\\s>]", Pattern.CASE_INSENSITIVE);

	private StringBuilder texteHtml = new StringBuilder();

	public TexteContenuElement() {
		super();
	}

	public TexteContenuElement(String texteHtml) {
		super();
		this.texteHtml.append(texteHtml);
	}

	/**
	 * Reads back a fragment saved by save; numero and UUID come from the name. A read error is
	 * only printed and leaves an empty fragment.
	 */
	public TexteContenuElement(String nameSansExtension, Path pathDossierSaveTexte) {
		super();
		MajInfoIdentifier(nameSansExtension);
		try {
			this.texteHtml.append(Files.readString(pathDossierSaveTexte.resolve(nameSansExtension + "." + extensionSave),
					StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends markup as it is, e.g. "<strong>".
	 */
	public void ajouterHtml(String html) {
		this.texteHtml.append(html);
	}

	/**
	 * Appends document text: ampersands and angle brackets become entities, so "a < b" stays text.
	 */
	public void ajouterTexte(String texte) {
		this.texteHtml.append(escapeHtmlChevrons(texte.replace("&", "&amp;")));
	}

	public String getTexteHtml() {
		return texteHtml.toString();
	}

	/**
	 * The fragment without its tags, entities kept, spaces collapsed; a line break counts as a
	 * space. E.g. "<h1>R&amp;D <em>2</em></h1>" gives "R&amp;D 2".
	 */
	public String getTexteSansBalise() {
		String retour = getTexteHtml().replaceAll("(?i)<br\\s*/?>", " ");
		retour = retour.replaceAll("<[^>]*>", "");
		return retour.replaceAll("\\s+", " ").trim();
	}

	/**
	 * Outline level of a heading (1 for "<h1>"), 0 for any other block.
	 */
	public int getNiveauTitre() {
		int retour = 0;
		Matcher matcher = BALISE_TITRE.matcher(getTexteHtml());
		if (matcher.find()) {
			retour = Integer.parseInt(matcher.group(1));
		}
		return retour;
	}

	public boolean estUnParagraphe() {
		return getTexteHtml().trim().toLowerCase().startsWith("<p");
	}

	/**
	 * True when the block shows nothing: no text and no line break.
	 */
	public boolean estVide() {
		return getTexteSansBalise().isEmpty() && !getTexteHtml().toLowerCase().contains("<br");
	}

	public int getNombreMots() {
		return CompterMots(getTexteSansBalise());
	}

	public Path getPathSave(Path pathDossierSaveTexte) {
		return pathDossierSaveTexte.resolve(nameFichicheirSaveSansextension() + "." + extensionSave);
	}

	/**
	 * Makes the folder when missing; a write error is printed and the path is returned anyway, as
	 * the image save does.
	 */
	public Path save(Path pathDossierSaveTexte) {
		Path pathFile = getPathSave(pathDossierSaveTexte);
		creeDossier(pathDossierSaveTexte);
		try {
			Files.writeString(pathFile, getTexteHtml(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pathFile;
	}
}
