/*
 * CSV file of the referential holding the ODT documents: the presentation, the recommendation,
 * then the articles, one per row. The full write also saves each document's content under its
 * save folder; the partial write, used after a cell edit, writes the rows only.
 */
package braraDor.referentiel;

import java.util.ArrayList;

import referentiel.donnee.referentielElement.Odt;

public class FichierCSVOdt extends CSVreferentiel {

	public FichierCSVOdt() {
		super("Odt", new Odt().getEnteteCSV(), parametre.getPathDossierSaveReferentiel());
	}

	public ArrayList<Odt> getTabDonnee() {
		ArrayList<Odt> retour = new ArrayList<>();
		for (int i = 0; i < tabDonnee.size(); i++) {
			retour.add(new Odt(tabDonnee.get(i)));
		}
		return retour;
	}

	public void setTabDonnee(ArrayList<Odt> tabOdt) {
		for (int i = 0; i < tabOdt.size(); i++) {
			tabOdt.get(i).sauvegarderContenu();
		}
		setTabDonneePartiel(tabOdt);
	}

	public void setTabDonneePartiel(ArrayList<Odt> tabOdt) {
		this.tabDonnee = new ArrayList<>();
		for (int i = 0; i < tabOdt.size(); i++) {
			this.tabDonnee.add(tabOdt.get(i).toLigneCSV());
		}
		super.EcrireCSV();
	}
}
