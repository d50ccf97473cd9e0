/*
 * Base of every stored piece of data: each one carries a UUID that identifies it in the CSV files
 * and in the names of the saved content files.
 */
package referentiel.donnee;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public abstract class Donnee {

	protected UUID identifiantUnique = UUID.randomUUID();

	public UUID getIdentifiantUnique() {
		return identifiantUnique;
	}

	public void setIdentifiantUnique(UUID identifiantUnique) {
		this.identifiantUnique = identifiantUnique;
	}

	/**
	 * Creates the folder and its missing parents; a failure is only printed.
	 */
	protected void creeDossier(Path pathDossier) {
		try {
			Files.createDirectories(pathDossier);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
