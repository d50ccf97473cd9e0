/*
 * Languages of the blog. The indicator names the language folder of the generated site ("fr",
 * "en"), which the pages' script recognises in the path.
 */
package traduction;

public enum Langue {
	Français("fr"),
	Anglais("en");

	private final String indicateur;

	Langue(String indicateur) {
		this.indicateur = indicateur;
	}

	public String getIndicateur() {
		return indicateur;
	}
}
