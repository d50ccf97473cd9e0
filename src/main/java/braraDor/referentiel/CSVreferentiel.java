/*
 * One CSV file of the referential, "<name>.csv" in a folder: a header line, then one LigneCSV per
 * element. The constructor reads the file into tabDonnee (a missing file gives no rows);
 * EcrireCSV writes the header and tabDonnee back, making the folder when it is missing.
 */
package braraDor.referentiel;

import braraDor.LigneCSV;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import main.Parametre;

public class CSVreferentiel {
	protected static Parametre parametre = new Parametre();

	protected ArrayList<LigneCSV> tabDonnee = new ArrayList<>();
	private final LigneCSV entete;
	private final Path pathFichier;

	public CSVreferentiel(String name, ArrayList<String> entete, Path pathDossier) {
		this.entete = new LigneCSV(entete);
		this.pathFichier = pathDossier.resolve(name + ".csv");
		LireCSV();
	}

	/**
	 * The first line is the header and is skipped; a read error is printed and leaves no rows.
	 */
	private void LireCSV() {
		if (!Files.exists(pathFichier)) {
			return;
		}
		try {
			List<String> lignes = Files.readAllLines(pathFichier, StandardCharsets.UTF_8);
			for (int i = 1; i < lignes.size(); i++) {
				tabDonnee.add(new LigneCSV(lignes.get(i)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void EcrireCSV() {
		ArrayList<String> lignes = new ArrayList<>();
		lignes.add(entete.toString());
		for (LigneCSV ligne : tabDonnee) {
			lignes.add(ligne.toString());
		}
		try {
			Files.createDirectories(pathFichier.getParent());
			Files.write(pathFichier, lignes, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
