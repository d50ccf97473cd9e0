/*
 * Base for the content items of an article. It turns an item's order number and UUID into a save
 * file name and parses such names back, finds the save subfolder for each content type, and offers
 * string helpers for file names, word counts and HTML escaping. Subclasses build names with
 * nameFichicheirSaveSansextension when saving and read them with MajInfoIdentifier, getNumero or
 * getUUID when reloading. That makes "ten-digit number, underscore, UUID" the format both sides
 * must agree on.
 */
package referentiel.donnee.contenueElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import referentiel.donnee.Donnee;

public abstract class ContenuElement extends Donnee {

	protected char separateur = ';';
	protected String newline = System.getProperty("line.separator");
	/**
	 * Position of the item; it becomes the zero-padded prefix of the save name.
	 */
	protected int numero = 0;



	public ContenuElement(UUID identifiantUnique) {
		super();
		this.identifiantUnique = identifiantUnique;
	}

	public ContenuElement() {
		super();
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	/**
	 * The subfolder is named after the image type's enum constant, so every image of an article
	 * goes to the same folder.
	 */
	protected Path getPathDossierSaveImage(Path pathDossierSaveArticle) {
		return pathDossierSaveArticle.resolve(ImageContenuElement.typeContenu.name());
	}
	protected Path getPathDossierSaveGIF(Path pathDossierSaveArticle) {
		return pathDossierSaveArticle.resolve(GifContenuElement.typeContenu.name());
	}

	/**
	 * Missing parent folders are created too; an IOException is only printed, so the caller goes
	 * on and any failure shows up at the later write.
	 */
	@Override
	protected void creeDossier(Path pathDossier) {
		if (!Files.exists(pathDossier)) {
			try {
				Files.createDirectories(pathDossier);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Returns the extension without its dot. "a/b.txt" gives "txt", while "dir.v2/file" gives ""
	 * because its last dot comes before the last separator; both / and \ count as separators.
	 */
	public static String getFileExtension(Path pathFile) {
		String path = pathFile.toString(); // Conversion explicite en String
		if (path == null || path.lastIndexOf('.') == -1) {
			return ""; // Pas d'extension si le chemin est nul ou n'a pas de point
		}

		int lastDotIndex = path.lastIndexOf('.');
		int lastSeparatorIndex = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));

		// Si le dernier point est avant le dernier séparateur, considérer qu'il n'y a pas d'extension
		if (lastDotIndex < lastSeparatorIndex) {
			return "";
		}

		return path.substring(lastDotIndex + 1);
	}

	/**
	 * Zero-pads numero to ten digits so names sort in numeric order, e.g. 42 becomes "0000000042_"
	 * followed by the UUID.
	 */
	protected String nameFichicheirSaveSansextension() {
		return String.format("%010d",numero) +"_"+ identifiantUnique.toString();
	}

	/**
	 * Reverses nameFichicheirSaveSansextension by splitting at the first underscore; a non-numeric
	 * prefix or a malformed UUID throws.
	 */
	protected void MajInfoIdentifier(String nameFichicheirSaveSansextension) {
		int underscoreIndex = nameFichicheirSaveSansextension.indexOf('_');
		if (underscoreIndex == -1) {
			throw new IllegalArgumentException("Format invalide : underscore manquant");
		}
		String numeroStr = nameFichicheirSaveSansextension.substring(0, underscoreIndex);
		String identifiantUnique = nameFichicheirSaveSansextension.substring(underscoreIndex + 1);
		this.numero = Integer.parseInt(numeroStr);
		this.identifiantUnique = UUID.fromString(identifiantUnique);
	}

	/**
	 * Unlike MajInfoIdentifier, a name without an underscore gives 0 instead of an exception.
	 */
	public static int getNumero(String nameFichicheirSaveSansextension) {
		int retour = 0;
		int underscoreIndex = nameFichicheirSaveSansextension.indexOf('_');
		if (underscoreIndex != -1) {
			String numeroStr = nameFichicheirSaveSansextension.substring(0, underscoreIndex);
			retour =  Integer.parseInt(numeroStr);
		}

		return retour;
	}

	/**
	 * Without an underscore a new random UUID is returned, so each call on such a name gives a
	 * different identity.
	 */
	public static UUID getUUID(String nameFichicheirSaveSansextension) {
		UUID retour = UUID.randomUUID();
		int underscoreIndex = nameFichicheirSaveSansextension.indexOf('_');
		if (underscoreIndex != -1) {
			String identifiantUnique = nameFichicheirSaveSansextension.substring(underscoreIndex + 1);
			retour =  UUID.fromString(identifiantUnique);
		}
		return retour;
	}
	/**
	 * Keeps the listed inline tags and escapes every other angle bracket. Tags are swapped for
	 * ###TAGn### placeholders, the remaining text is escaped, then the placeholders are put back
	 * in order. E.g. "<b>x</b><em>y</em>" becomes "&lt;b&gt;x&lt;/b&gt;<em>y</em>". A listed tag
	 * with an event handler (onclick=...) or a script link (javascript:...) is escaped too.
	 */
	protected String escapeHtmlChevrons(String input) {
	    if (input == null) {
	        return null;
	    }

	    // Pattern : gère le slash optionnel <.../> et les espaces
	    Pattern pattern = Pattern.compile("</?(a|p|li|ul|u|img|span|em|strong)(\\s[^>]*)?\\s*/?>", Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(input);
	    Pattern attributEvenement = Pattern.compile("[\\s\"'/]on\\w+\\s*=", Pattern.CASE_INSENSITIVE);

	    List<String> preservedTags = new ArrayList<>();
	    StringBuffer sb = new StringBuffer();
	    int index = 0;

	    while (matcher.find()) {
	        // Browsers ignore the blanks inside a link's scheme, so they are taken out before looking for it.
	        String balise = matcher.group();
	        if (attributEvenement.matcher(balise).find() || balise.replaceAll("\\s", "").toLowerCase().contains("script:")) {
	            continue;
	        }
	        preservedTags.add(balise);
	        // The placeholder contains no $ or backslash, so appendReplacement inserts it
	        // literally.
	        matcher.appendReplacement(sb, "###TAG" + index + "###");
	        index++;
	    }
	    matcher.appendTail(sb);

	    String escaped = sb.toString()
	                       .replace("<", "&lt;")
	                       .replace(">", "&gt;");

	    for (int i = 0; i < preservedTags.size(); i++) {
	        escaped = escaped.replace("###TAG" + i + "###", preservedTags.get(i));
	    }

	    return escaped;
	}

	/**
	 * Splits on runs of whitespace after trimming; a blank phrase still yields one empty token, so
	 * it counts as 1.
	 */
	protected int CompterMots(String phrase){
		String texte = phrase.trim();
		String[] mots = texte.split("\\s+");
		return mots.length;
	}

	/**
	 * Returns the part before the last dot, e.g. "notes.txt" gives "notes"; a name with no dot, or
	 * ending in a dot, gives "".
	 */
	protected String extraireTitre(String nomComplet) {
		int indexDernierPoint = nomComplet.lastIndexOf('.');
		if (indexDernierPoint == -1 || indexDernierPoint == nomComplet.length() - 1) {
			return "";  // Aucun point, ou rien après le point
		}
		return nomComplet.substring(0, indexDernierPoint);
	}

	/**
	 * Unlike getFileExtension this keeps the dot, so "notes.txt" gives ".txt" and callers can
	 * rebuild the name by plain concatenation.
	 */
	protected static String extraireExtension(String nomComplet) {
		int indexDernierPoint = nomComplet.lastIndexOf('.');
		if (indexDernierPoint == -1 || indexDernierPoint == nomComplet.length() - 1) {
			return "";  // Aucun point ou rien après le dernier point
		}
		return nomComplet.substring(indexDernierPoint);
	}
}
