/*
 * Holds a text file as title, extension and content so it can be copied into a save folder and
 * compared with other files. Loading splits the file name with the base-class helpers and reads
 * the text line by line. Saving joins title and extension back into a name and writes the stored
 * content.
 */
package referentiel.donnee.contenueElement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.UUID;

public class FichierGenerique extends ContenuElement {
	private String titres = new String();
	private String extensions = new String();
	private StringBuilder contenue=new StringBuilder();
	
	public FichierGenerique(Path pathFichier) {
		super();
		charger(pathFichier);
	}
	
	
	
	public FichierGenerique(UUID identifiantUnique, Path pathFichier) {
		super(identifiantUnique);
		charger(pathFichier);
	}
	/**
	 * The StringBuilder is shared, not copied, so changes made through either object show in both.
	 */
	public FichierGenerique(FichierGenerique f) {
		super();
		this.titres = f.getTitres();
		this.extensions = f.getExtensions();
		this.contenue = f.getContenue();
	}
	public FichierGenerique(String titres, String extensions, StringBuilder contenue) {
		super();
		this.titres = titres;
		this.extensions = extensions;
		this.contenue = contenue;
	}
	
	/**
	 * Title and extension come from the file name alone, e.g. "notes.txt" gives "notes" and
	 * ".txt".
	 */
	private void charger(Path pathSaveFichier) {
		String nomComplet = pathSaveFichier.getFileName().toString();
		this.extensions = extraireExtension(nomComplet);
		this.titres = extraireTitre(nomComplet);
		this.contenue = lireContenuDuFichier(pathSaveFichier);
	}
	
	public void save(Path pathDossier) {
		// extensions keeps its leading dot, so plain concatenation rebuilds the original name.
		Path pathFichier =pathDossier.resolve(this.titres + extensions);
		try {
			creeDossier(pathDossier);
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(pathFichier.toString()))) {
                writer.write(this.contenue.toString());
            }
		} catch (IOException e) {
			System.err.println("Erreur lors de la sauvegarde du fichier : " + pathFichier.toString());
			e.printStackTrace();
		}
	}

	
	@Override
	public UUID getIdentifiantUnique() {
		return identifiantUnique;
	}
	@Override
	public void setIdentifiantUnique(UUID identifiantUnique) {
		this.identifiantUnique = identifiantUnique;
	}
	public String getTitres() {
		return titres;
	}
	public void setTitres(String titres) {
		this.titres = titres;
	}
	public String getExtensions() {
		return extensions;
	}
	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}
	public StringBuilder getContenue() {
		return contenue;
	}
	public void setContenue(StringBuilder contenue) {
		this.contenue = contenue;
	}
	
	/**
	 * Every line, the last one included, gets a "\n" ending, so the original line separators are
	 * written back as "\n". A read failure does not throw: the error message becomes the content.
	 */
	private StringBuilder lireContenuDuFichier(Path chemin) {
		StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(chemin.toString()))) {
            String ligne;
            while ((ligne = reader.readLine()) != null) {
                sb.append(ligne).append("\n");
            }
        } catch (IOException e) {
            sb.append("Erreur de lecture : ").append(e.getMessage());
        }
        return sb;
		
	}
	
	/**
	 * The identifier is ignored; two files match when title, extension and text are all equal.
	 */
	public boolean doublon(FichierGenerique f) {
		boolean memeTitre = this.titres.equals(f.getTitres());
        boolean memeExtension = this.extensions.equals(f.getExtensions());
        boolean memeContenue = this.contenue.toString().equals(f.getContenue().toString());

        if (memeTitre && memeExtension && memeContenue) {
            return true;
        }
        
        return false;
	}
	
}
