/*
 * test.sh at the root of the generation folder: a bash script that serves the generated site on
 * this machine only, so its owner can look at it in a browser before publishing. The generated
 * .gitignore and the publishing script keep it out of the published site.
 */
package zaltaVik.fichier;

import referentiel.ServiceReferentielBlog;

import traduction.Langue;

public class FichierTest extends Fichier {

	private final static String nomSansExtension = "test";
	private final static String extension = "sh";

	public FichierTest(ServiceReferentielBlog serviceReferentielBlog) {
		super(parametre.getPathDossierGerationBlog(), nomSansExtension, extension, Langue.Français, getContenu(), serviceReferentielBlog);
	}

	/**
	 * The links of the pages start at the site root ("/fr/..."), so the site is served from the
	 * script's own folder rather than opened as files. Lines end with "\n" whatever the system, as
	 * bash requires.
	 */
	private static StringBuilder getContenu() {
		StringBuilder retour = new StringBuilder();
		retour.append("#!/bin/bash\n");
		retour.append("# Affiche le blog genere sur ce PC avant de le publier (Ctrl+C pour arreter)\n");
		retour.append("cd \"$(dirname \"$0\")\"\n");
		retour.append("echo \"Blog visible sur http://localhost:8000/index.html\"\n");
		retour.append("python3 -m http.server 8000 --bind 127.0.0.1\n");
		return retour;
	}
}
