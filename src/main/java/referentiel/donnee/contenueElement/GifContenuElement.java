/*
 * Animated image content of an article; only its kind is used, to name its save subfolder.
 */
package referentiel.donnee.contenueElement;

public class GifContenuElement {
	public static final TypeContenu typeContenu = TypeContenu.gif;
}
