/*
 * CSV file of the referential holding the categories, one per row, in the user's order.
 */
package braraDor.referentiel;

import java.util.ArrayList;

import referentiel.donnee.referentielElement.Categorie;

public class FichierCSVCategorie extends CSVreferentiel {

	public FichierCSVCategorie() {
		super("Categorie", new Categorie().getEnteteCSV(), parametre.getPathDossierSaveReferentiel());
	}

	public ArrayList<Categorie> getTabDonnee() {
		ArrayList<Categorie> retour = new ArrayList<>();
		for (int i = 0; i < tabDonnee.size(); i++) {
			retour.add(new Categorie(tabDonnee.get(i)));
		}
		return retour;
	}

	public void setTabDonnee(ArrayList<Categorie> tabCategorie) {
		this.tabDonnee = new ArrayList<>();
		for (int i = 0; i < tabCategorie.size(); i++) {
			this.tabDonnee.add(tabCategorie.get(i).toLigneCSV());
		}
		super.EcrireCSV();
	}
}
