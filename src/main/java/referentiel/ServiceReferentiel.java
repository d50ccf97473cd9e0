/*
 * Base of the referential services: the global result of the last coherence control, and the
 * folder and list helpers the services share.
 */
package referentiel;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;

import referentiel.donnee.referentielElement.ResultatControl;

public abstract class ServiceReferentiel {

	private ResultatControl resultatControlGlobal = ResultatControl.ResultatOK;

	public ResultatControl getResultatControlGlobal() {
		return resultatControlGlobal;
	}

	public void setResultatControlGlobal(ResultatControl resultatControlGlobal) {
		this.resultatControlGlobal = resultatControlGlobal;
	}

	public void mettreAok() {
		resultatControlGlobal = ResultatControl.ResultatOK;
	}

	/**
	 * Puts the referential back as it was when the service was built.
	 */
	public abstract void restaurerReferentiel();

	/**
	 * Deletes everything under the folder but keeps the folder; a missing folder is created, as on
	 * a first start. The ZIP import empties the save folder with it too.
	 */
	public static void viderDossier(Path pathDossier) throws IOException {
		if (!Files.exists(pathDossier)) {
			Files.createDirectories(pathDossier);
			return;
		}
		Files.walkFileTree(pathDossier, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				if (!dir.equals(pathDossier)) {
					Files.delete(dir);
				}
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Swaps two elements when both indexes are inside the list, else does nothing: the first row
	 * can't go up, nor the last one down.
	 */
	protected <T> void echangerElements(ArrayList<T> liste, int i, int j) {
		boolean dansLaListe = i >= 0 && j >= 0 && i < liste.size() && j < liste.size();
		if (dansLaListe) {
			Collections.swap(liste, i, j);
		}
	}
}
