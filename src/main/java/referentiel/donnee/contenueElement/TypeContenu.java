/*
 * Kinds of article content; each saved content item goes into the subfolder named after its kind.
 */
package referentiel.donnee.contenueElement;

public enum TypeContenu {
	texte,
	image,
	gif
}
