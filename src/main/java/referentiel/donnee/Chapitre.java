/*
 * One HTML page of an article: its content and its name, the chapter index ("0", "1", ...) that
 * becomes the file name.
 */
package referentiel.donnee;

public class Chapitre {
	private StringBuilder contenu;
	private String name;

	public Chapitre(StringBuilder contenu, String name) {
		this.contenu = contenu;
		this.name = name;
	}

	public StringBuilder getContenu() {
		return contenu;
	}

	public String getName() {
		return name;
	}
}
