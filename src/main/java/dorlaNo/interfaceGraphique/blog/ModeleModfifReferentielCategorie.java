/*
 * Supplies the category table's rows from the blog service held by the window. Visible rows pass
 * through listIndiceAfichable. Adds, renames, moves and deletions go to the service, then the
 * table is read again and every category box of the window is rebuilt, so that a new name shows
 * in the article panels.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleModfifReferentiel;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.ResultatControl;

public class ModeleModfifReferentielCategorie extends ModeleModfifReferentiel {
	private static final long serialVersionUID = 1L;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;

	public ModeleModfifReferentielCategorie(FenetreModifReferentielBlog fenetreModifReferentielBlog) {
		super(new Categorie());
		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;
		initialiseFiltre();
	}

	@Override
	protected Object getValueAtList(int rowIndex, int columnIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListCategories(rowIndex, columnIndex);
	}

	@Override
	protected Object getValueAtListfichable(int rowIndex, int columnIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListCategories(listIndiceAfichable.get(rowIndex), columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null value from an editor leaves the service untouched.
		if (value != null) {
			fenetreModifReferentielBlog.getReferentielBlog().modifierCategorie(value, listIndiceAfichable.get(rowIndex), columnIndex);
			rafraichirTable();
			fenetreModifReferentielBlog.rafraichirlisteBox();
		}
	}

	@Override
	protected int nbposte() {
		return fenetreModifReferentielBlog.getReferentielBlog().nbPosteCategorie();
	}

	@Override
	public void ajout() {
		fenetreModifReferentielBlog.getReferentielBlog().ajoutCategorie();
		rafraichirTable();
	}

	@Override
	public void supprimer(int selectedRow) {
		// The service index is read before SuprimerAListeAfichable removes the row.
		int index = listIndiceAfichable.get(selectedRow);
		fenetreModifReferentielBlog.getReferentielBlog().removeCategorie(index);
		SuprimerAListeAfichable(selectedRow);
		rafraichirTable();
	}

	@Override
	protected ResultatControl getResultatControlAtListfichable(int rowIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlCategories(listIndiceAfichable.get(rowIndex));
	}

	/**
	 * restaurer la derniere version valide
	 */
	public void restaurer() {
		// The service itself is restored by the window's annulerModif before this runs.
		rafraichirTable();
	}

	@Override
	public void descendre(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().descendreCategorie(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public void monter(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().monterCategorie(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public ResultatControl getControlGlobal() {
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlGlobal();
	}
}
