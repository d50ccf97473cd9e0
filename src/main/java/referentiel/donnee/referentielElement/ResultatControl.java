/*
 * Outcome of the coherence control, for one row or for the whole referential. The error code
 * drives the row colour of the editor's tables (0 fine, 1 or -1 red, 2 orange) and the message is
 * shown in the editor's error display.
 */
package referentiel.donnee.referentielElement;

public enum ResultatControl {
	ResultatOK(0, "OK"),
	ResultatOKAjout(0, "OK, element ajoute"),
	ResultatPresqueOk(2, "Doublon : la derniere modification est annulee"),
	ResultatDoublonAnnule(1, "Doublon annule"),
	ResultatInterditSuprimerOuModifierValeurparDefault(-1, "Interdit de supprimer ou de modifier la valeur par defaut"),
	ResultatTransactionAvecDefParDefault(2, "Article rattache a la categorie par defaut");

	private final int codeErreur;
	private final String message;

	ResultatControl(int codeErreur, String message) {
		this.codeErreur = codeErreur;
		this.message = message;
	}

	public int getcodeErreur() {
		return codeErreur;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only these two results let an edit be saved; any other one makes the service reload.
	 */
	public boolean isOk() {
		return this == ResultatOK || this == ResultatOKAjout;
	}
}
