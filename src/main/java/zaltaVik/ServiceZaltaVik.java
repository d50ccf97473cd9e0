/*
 * Rebuilds the static blog from scratch in the generation folder, reading all content through the
 * ServiceReferentielBlog it is given and all paths through Parametre. ecrireBlog sets the order:
 * it empties the folder, copies shared resources and the avatar, writes CSS, a test file, a
 * publishing shell script and a .gitignore, then the HTML pages, the RSS feed and a zip of the
 * source ODT folder. Articles from ODT files and from web pages are merged into one sorted list,
 * and that list's order drives the previous and next links on every page. The last group of
 * methods are file-system helpers that copy, empty, zip and delete folders.
 */
package zaltaVik;

import zaltaVik.fichier.AcueilleCategorieHtmlFichier;
import zaltaVik.fichier.AcueilleToutHtmlFichier;
import zaltaVik.fichier.ArticleHtmlFichier;
import zaltaVik.fichier.ArticlePourEcriture;
import zaltaVik.fichier.FichierTest;
import zaltaVik.fichier.IndexMisEnFormeHtmlFichier;
import zaltaVik.fichier.RSSFichier;
import zaltaVik.fichier.RecomendationHtmlFichier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import main.Parametre;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.Chapitre;
import referentiel.donnee.contenueElement.FichierGenerique;
import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;

import traduction.Langue;

public class ServiceZaltaVik {

	/**
	 * Source of every article, category and presentation document; set once by the constructor.
	 */
	ServiceReferentielBlog serviceReferentielBlog;
	/**
	 * Supplies every absolute and relative path, the mail and the domain; each instance creates
	 * its own.
	 */
	Parametre parametre = new Parametre();
	
	public ServiceZaltaVik(ServiceReferentielBlog serviceReferentielBlog) {
		this.serviceReferentielBlog=serviceReferentielBlog;
	}

	/**
	 * Page generation only covers Langue.Français. The category loop and ecrireAcueilleTout come
	 * after ecrireIndex but each reconverts the presentation ODT themselves.
	 */
	public void ecrireBlog() {
		Path pathDossierGerationBlog = parametre.getPathDossierGerationBlog();
		try {
			// The old output is cleared first so pages from deleted articles do not survive. The
			// folder exists: getPathDossierGerationBlog makes it when it is missing.
			viderDossier(pathDossierGerationBlog);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// copyDossier copies the shared folder as a subfolder, so its content lands under the
		// generation folder's child named like the source folder.
		copyDossier(parametre.getPathDossierPartage(), parametre.getPathDossierGerationBlog());
		copyFileToDirectory(parametre.getPathImageAvatar(), parametre.getPathDossierGerationBlog());
		
		ReferentielCSS referentielCSS = new ReferentielCSS(serviceReferentielBlog);
		referentielCSS.ecrireCss();
		FichierTest fichierTest = new FichierTest(serviceReferentielBlog);
		fichierTest.ecrireFichier();
		
		FichierGenerique ScriptDepoAutocodeberg = new FichierGenerique("Depot_Auto_Blog_CODEBERG", "sh", contenuScriptAutoDepotCODEBERG());
		ScriptDepoAutocodeberg.save(parametre.getPathDossierGerationBlog());
		ecrireGitIgnore();
		
		ecrireIndex();
		for(Categorie c : serviceReferentielBlog.getCategories()) {
			ecrireAcueilleCategorie(Langue.Français, c);
		}
		
		ecrireAcueilleTout(Langue.Français);
		ecrireArticles(Langue.Français);
		ecrireRecomendation(Langue.Français);
		ecrireFichierRss(Langue.Français);
		ecrireSaveDowload();
	}


	/**
	 * The listed names keep the helper scripts and the ignore file itself out of what git add -A
	 * stages in the generated script.
	 */
	private void ecrireGitIgnore() {
		StringBuilder contenu = new StringBuilder();
		contenu.append("Depot_Auto_Blog_CODEBERGsh\n");
		contenu.append("test.sh\n");
		contenu.append(".gitignore\n");
		Path cheminFichier =parametre.getPathDossierGerationBlog().resolve(".gitignore");
		try {
			Files.write(cheminFichier, contenu.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the text of a bash script that turns the generation folder into a git repository on
	 * branch pages and force-pushes it. The mail and the domain from Parametre are spliced in; the
	 * domain gets ".git" appended to form the remote URL.
	 */
	private StringBuilder contenuScriptAutoDepotCODEBERG() {
		StringBuilder retour = new StringBuilder();

		retour.append("#!/bin/bash\n");
		retour.append("# ==============================================================\n");
		retour.append("#  Publication du blog sur Codeberg Pages\n");
		retour.append("#  Ce script se publie automatiquement AVEC le blog, sans action manuelle\n");
		retour.append("# ==============================================================\n");
		retour.append("\n");
		retour.append("# --- Réglage personnel : mets ici l'adresse mail de ton compte Codeberg ---\n");
		retour.append("EMAIL=\""+parametre.getMail()+"\"\n");
		retour.append("\n");
		retour.append("# --- On se place dans le dossier où se trouve ce script ---\n");
		retour.append("cd \"$(dirname \"$0\")\"\n");
		retour.append("\n");
		retour.append("# --- Préparation du dépôt Git AVANT toute autre commande ---\n");
		retour.append("git init -b pages 2> /dev/null\n");
		// The add fails silently once origin exists, so the set-url that follows is what keeps the
		// remote up to date on later runs.
		retour.append("git remote add origin "+parametre.getDomaine()+".git 2> /dev/null\n");
		retour.append("git remote set-url origin "+parametre.getDomaine()+".git\n");
		retour.append("\n");
		retour.append("# --- Identité Git enregistrée uniquement pour ce dépôt ---\n");
		retour.append("git config user.name \"Blogueur\"\n");
		retour.append("git config user.email \"$EMAIL\"\n");
		retour.append("\n");
		retour.append("# --- Mémorisation du jeton Codeberg après la première saisie ---\n");
		retour.append("git config credential.helper store\n");
		retour.append("\n");
		retour.append("# --- Exclusion du script lui-même : le retirer du suivi Git s'il avait été ajouté avant ---\n");
		retour.append("git rm --cached --ignore-unmatch Depot_Auto_Blog_CODEBERGsh publier.sh test.sh\n");
		retour.append("\n");
		retour.append("# --- Prise en compte de tous les fichiers du blog (hors fichiers ignorés) ---\n");
		retour.append("git add -A\n");
		retour.append("\n");
		retour.append("# --- Enregistrement d'une version (fonctionne même sans changement) ---\n");
		// --allow-empty guarantees a commit exists even when nothing changed, so the push that
		// follows always has something to send.
		retour.append("git commit -m \"mise à jour du blog\" --allow-empty\n");
		retour.append("\n");
		retour.append("# --- La branche s'appelle obligatoirement \"pages\" ---\n");
		retour.append("git branch -m pages\n");
		retour.append("\n");
		retour.append("# --- Envoi vers Codeberg (forcé : le PC est la référence absolue) ---\n");
		retour.append("git push -f origin pages\n");
		retour.append("\n");
		retour.append("# --- Message final et pause pour lire le résultat ---\n");
		retour.append("echo \"\"\n");
		retour.append("echo \"==============================================\"\n");
		retour.append("echo \"  Publication terminée\"\n");
		retour.append("echo \"  Site : https://blogueur.example\"\n");
		retour.append("echo \"==============================================\"\n");
		retour.append("read -p \"Appuie sur Entrée pour fermer la fenêtre...\"\n");

		return retour;
	}


	/**
	 * The ODT sources are first copied into a temporary folder and then zipped from there. Because
	 * copyDossier nests the source folder, a source ".../odt" holding "a.odt" yields the entry
	 * "odt/a.odt". The temporary folder is deleted even when zipping failed, since that error is
	 * only logged.
	 */
	private void ecrireSaveDowload() {
		copyDossier(parametre.getPathQuabeMexArticle(), parametre.getPathAboslueTempsZip());
		try {
			zipFolder( parametre.getPathAboslueTempsZip(), parametre.getPathAbsolueDowload());
		} catch (IOException e) {
			e.printStackTrace();
		}
		supprimerDossier( parametre.getPathAboslueTempsZip());
	}



	private void ecrireFichierRss(Langue langue) {
		RSSFichier f = new RSSFichier(langue, serviceReferentielBlog);
		f.ecrireFichier();
	}


	/**
	 * Writes the site's root page; only the first chapter of the presentation ODT is used as body.
	 * The true flag and the root folder are what set it apart from ecrireAcueilleTout, which
	 * writes into the language folder with false.
	 */
	private void ecrireIndex() {
		Path pathDossier = parametre.getPathDossierGerationBlog();
		Odt odtEc = serviceReferentielBlog.getPresentationOdt();
		ArrayList<Chapitre> sommaire = odtEc.toHtml(Langue.Français);
		AcueilleToutHtmlFichier index = new AcueilleToutHtmlFichier(pathDossier, Langue.Français, sommaire.get(0).getContenu(), serviceReferentielBlog, true) ;
		index.ecrireFichier();
	}
	
	private void ecrireAcueilleTout(Langue langue) {
		Path pathDossier = parametre.getPathAbsolueDossierGerationBlog(langue);
		Odt odtEc = serviceReferentielBlog.getPresentationOdt();
		ArrayList<Chapitre> sommaire = odtEc.toHtml(langue);
		AcueilleToutHtmlFichier f = new AcueilleToutHtmlFichier(pathDossier, langue, sommaire.get(0).getContenu(), serviceReferentielBlog, false) ;
		f.ecrireFichier();
	}

	/**
	 * One home page per category, each with the presentation's first chapter as introduction.
	 * sommaire.get(0) throws if the presentation has no chapter.
	 */
	private void ecrireAcueilleCategorie(Langue langue, Categorie c) {
	Path pathDossier = parametre.getPathAbsolueDossierGerationBlog(langue);
	Odt odtEc = serviceReferentielBlog.getPresentationOdt();
	ArrayList<Chapitre> sommaire = odtEc.toHtml(langue);
	AcueilleCategorieHtmlFichier f = new AcueilleCategorieHtmlFichier(pathDossier, langue, sommaire.get(0).getContenu(), c, serviceReferentielBlog) ;
	f.ecrireFichier();
	
	}

	/**
	 * The index passed on is the position in the merged, sorted list, so page-web articles still
	 * count as neighbours of ODT articles. In a language other than French, page-web articles are
	 * skipped yet keep their slot in the list.
	 */
	private void ecrireArticles(Langue langue) {
		ArrayList<ArticlePourEcriture> tousLesArticles = construireListeOrdonneeArticles(langue);

		for (int indexArticle = 0; indexArticle < tousLesArticles.size(); indexArticle++) {
			ArticlePourEcriture articleCourant = tousLesArticles.get(indexArticle);

			boolean articleDeTypeOdt = (articleCourant.getOdt() != null);

			if (articleDeTypeOdt) {
				ecrireUnOdt(langue, articleCourant.getOdt(), indexArticle, tousLesArticles);
			} else if (langue == Langue.Français) {
				ecrireUnePageWeb(articleCourant.getPageWeb(), indexArticle, tousLesArticles);
			}

		}
	}


/**
 * ODT articles are added before page-web articles, then Collections.sort orders them by
 * ArticlePourEcriture's natural ordering. The sort is stable, so equal elements keep that
 * ODT-first order.
 */
private ArrayList<ArticlePourEcriture> construireListeOrdonneeArticles(Langue langue) {
	ArrayList<ArticlePourEcriture> tousLesArticles = new ArrayList<>();

	ArrayList<Odt> odts = serviceReferentielBlog.getarticlesOdt();

	for (int indexOdt = 0; indexOdt < odts.size(); indexOdt++) {
		Odt odt = odts.get(indexOdt);
		tousLesArticles.add(new ArticlePourEcriture(odt));
	}

	ArrayList<PageWeb> pageWebs = serviceReferentielBlog.getarticlesPageWeb();

	for (int indexPageWeb = 0; indexPageWeb < pageWebs.size(); indexPageWeb++) {
		PageWeb pageWeb = pageWebs.get(indexPageWeb);
		tousLesArticles.add(new ArticlePourEcriture(pageWeb));
	}

	Collections.sort(tousLesArticles);

	return tousLesArticles;
}

	
	/**
	 * Writes one HTML file per chapter, named by its index ("0", "1", ...), into a folder named
	 * after the ODT without extension. Each file receives the full chapter list plus its own
	 * previous and next links. An ODT with no chapter writes nothing.
	 */
	private void ecrireUnOdt(Langue langue, Odt odtEc, int indexArticle, ArrayList<ArticlePourEcriture> tousLesArticles) {
		Path pathDossierArticle = parametre.getPathAbsoluDossierArticle(langue, odtEc.getNameSansExentionOdt());
		ArrayList<Chapitre> sommaire = odtEc.toHtml(langue);

		for (int indexChapitre = 0; indexChapitre < sommaire.size(); indexChapitre++) {
			Path pathRelatifArticlePrecedent = getArticlePrecedent(indexArticle, indexChapitre, langue, sommaire, tousLesArticles);
			Path pathRelatifArticleSuivant = getArticleSuivant(indexArticle, indexChapitre, langue, sommaire, tousLesArticles);
			ArticleHtmlFichier f = new ArticleHtmlFichier(pathDossierArticle, langue, String.valueOf(indexChapitre), sommaire.get(indexChapitre), sommaire, pathRelatifArticlePrecedent, pathRelatifArticleSuivant, serviceReferentielBlog, odtEc.getNameSansExentionOdt());
			f.ecrireFichier();
		}
	}

	
/**
 * A page-web article is always a single page: chapter 0 of sommaire becomes its body, so sommaire
 * must not be empty. Annex files are generated into the folder before the page that refers to them
 * through the CSS and JS paths.
 */
private void ecrireUnePageWeb(PageWeb pageWebEc, int indexArticle, ArrayList<ArticlePourEcriture> tousLesArticles) {
Path pathDossierArticle = parametre.getPathAbsoluDossierArticle(Langue.Français, pageWebEc.getTitre());
ArrayList<Chapitre> sommaire = pageWebEc.toHtml();
Path pathRelatifArticlePrecedent = getArticlePrecedent(indexArticle, 0, Langue.Français, sommaire, tousLesArticles);
Path pathRelatifArticleSuivant = getArticleSuivant(indexArticle, 0, Langue.Français, sommaire, tousLesArticles);
pageWebEc.genererFichierAnnexe(pathDossierArticle);
IndexMisEnFormeHtmlFichier f = new IndexMisEnFormeHtmlFichier(pathDossierArticle, pageWebEc.getTitre(), sommaire.get(0), pathRelatifArticlePrecedent, pathRelatifArticleSuivant, serviceReferentielBlog, pageWebEc.topathcCss(pathDossierArticle), pageWebEc.topathJs(pathDossierArticle));
f.ecrireFichier();
}

/**
 * Returns null when there is no target. Inside an article, the link goes to the previous chapter.
 * From chapter 0 it jumps to chapter 0 of the entry at indexArticle + 1, not to its last chapter.
 * Example with three articles: chapter 0 of article 1 points to article 2 chapter 0; article 2's
 * first chapter gets null.
 */
private Path getArticlePrecedent(int indexArticle, int indexChapitre, Langue langue, ArrayList<Chapitre> sommaire, ArrayList<ArticlePourEcriture> tousLesArticles) {
Path retour = null;

boolean onEstAuPremierChapitre = (indexChapitre == 0);

if (onEstAuPremierChapitre) {
	boolean ilExisteUnArticlePlusAncien = (indexArticle < tousLesArticles.size() - 1);
	if (ilExisteUnArticlePlusAncien) {
		ArticlePourEcriture articlePlusAncien = tousLesArticles.get(indexArticle + 1);
		retour = parametre.getPathRelatifCHapitre(langue, articlePlusAncien.getNomArticle(), 0);
	}
} else {
	ArticlePourEcriture articleCourant = tousLesArticles.get(indexArticle);
	retour = parametre.getPathRelatifCHapitre(langue, articleCourant.getNomArticle(), indexChapitre - 1);
}

return retour;
}


/**
 * Mirror of getArticlePrecedent. The last chapter links to chapter 0 of the entry at indexArticle
 * - 1; any other chapter links to the next chapter of the same article. Example: article 1 with
 * two chapters gives chapter 0 then article 1 chapter 1, and chapter 1 then article 0 chapter 0.
 * The last chapter of article 0 gets null.
 */
private Path getArticleSuivant(int indexArticle, int indexChapitre, Langue langue, ArrayList<Chapitre> sommaire, ArrayList<ArticlePourEcriture> tousLesArticles) {
Path retour = null;

boolean onEstAuDernierChapitre = (indexChapitre == sommaire.size() - 1);

if (onEstAuDernierChapitre) {
	boolean ilExisteUnArticlePlusRecent = (indexArticle > 0);
	if (ilExisteUnArticlePlusRecent) {
		ArticlePourEcriture articlePlusRecent = tousLesArticles.get(indexArticle - 1);
		retour = parametre.getPathRelatifCHapitre(langue, articlePlusRecent.getNomArticle(), 0);
	}
} else {
	ArticlePourEcriture articleCourant = tousLesArticles.get(indexArticle);
	retour = parametre.getPathRelatifCHapitre(langue, articleCourant.getNomArticle(), indexChapitre + 1);
}

return retour;
}

	/**
	 * The recommendation page goes into a subfolder of the language folder named after its ODT,
	 * using only the first chapter's content.
	 */
	private void ecrireRecomendation(Langue langue) {
		Path pathDossier = parametre.getPathAbsolueDossierGerationBlog(langue);
		Odt odtEc = serviceReferentielBlog.getRecomendationOdt();
		Path pathDossierEc = pathDossier.resolve(odtEc.getNameSansExentionOdt());
		
		ArrayList<Chapitre> sommaire = odtEc.toHtml(langue);
		RecomendationHtmlFichier f = new RecomendationHtmlFichier(pathDossierEc, langue, sommaire.get(0).getContenu(), serviceReferentielBlog) ;
		f.ecrireFichier();
	}

	
	/**
	 * Copies the file under its own name into destinationDir, overwriting any existing copy. A
	 * missing destination is created first. If that creation fails the error is only printed and
	 * the copy is still attempted, so it is printed a second time.
	 */
	protected void copyFileToDirectory(Path sourceFile, Path destinationDir) {
	    // Vérifier que le fichier source existe
	    if (!Files.exists(sourceFile) || !Files.isRegularFile(sourceFile)) {
	        throw new IllegalArgumentException("Le fichier source n'existe pas ou n'est pas un fichier : " + sourceFile);
	    }

	    // Vérifier que le dossier de destination existe
	    if (!Files.exists(destinationDir)) {
	    	try {
				Files.createDirectories(destinationDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
	    } else if (!Files.isDirectory(destinationDir)) {
	        throw new IllegalArgumentException("Le chemin de destination n'est pas un dossier : " + destinationDir);
	    }

	    // Construire le chemin complet du fichier de destination
	    Path targetFile = destinationDir.resolve(sourceFile.getFileName());

	    try {
	        Files.copy(sourceFile, targetFile, StandardCopyOption.REPLACE_EXISTING);
	    } catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies sourceDir itself, not just its content, into targetDir. Example:
	 * copyDossier(/a/partage, /gen) fills /gen/partage.
	 */
	protected void copyDossier(Path sourceDir, Path targetDir) {
	    // Vérifier que le dossier source existe
	    if (!Files.exists(sourceDir) || !Files.isDirectory(sourceDir)) {
	        throw new IllegalArgumentException("Le dossier source n'existe pas ou n'est pas un dossier : " + sourceDir);
	    }

	    Path rootTargetDir = targetDir.resolve(sourceDir.getFileName());

	    try {
	        if (!Files.exists(rootTargetDir)) {
	            Files.createDirectories(rootTargetDir);
	        }
	    } catch (IOException e) {
			e.printStackTrace();
			return;
		}

	    // Parcourir tous les fichiers et dossiers et copier
	    try {
			// Files.walk yields the start folder first, with an empty relative path mapped to
			// rootTargetDir, and always yields parents before children. That ordering lets every
			// file find its target folder already created. A failed copy is rethrown as a
			// RuntimeException, which the catch below does not handle.
			try (Stream<Path> parcours = Files.walk(sourceDir)) {
				parcours.forEach(sourcePath -> {
			        try {
			            Path relativePath = sourceDir.relativize(sourcePath);
			            Path targetPath = rootTargetDir.resolve(relativePath);

			            if (Files.isDirectory(sourcePath)) {
			                if (!Files.exists(targetPath)) {
			                    Files.createDirectories(targetPath);
			                }
			            } else {
			                Files.copy(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
			            }
			        } catch (IOException e) {
			            throw new RuntimeException("Erreur lors de la copie : " + sourcePath + " → " + e.getMessage(), e);
			        }
			    });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes everything under pathDossier but keeps pathDossier itself. It throws
	 * IllegalArgumentException when the path is missing or not a folder.
	 */
	protected void viderDossier(Path pathDossier) throws IOException {
	    if (!Files.isDirectory(pathDossier)) {
	        throw new IllegalArgumentException("Le chemin spécifié n'est pas un dossier : " + pathDossier);
	    }

	    Files.walkFileTree(pathDossier, new SimpleFileVisitor<Path>() {
	        @Override
	        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
	            Files.delete(file);
	            return FileVisitResult.CONTINUE;
	        }

	        @Override
	        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
	            // Ne pas supprimer le dossier racine
	            if (!dir.equals(pathDossier)) {
	                Files.delete(dir);
	            }
	            return FileVisitResult.CONTINUE;
	        }
	    });
	}

	

	/**
	 * Only regular files get entries; folders appear only through the relative names, which use
	 * the platform separator. A file that fails is reported and skipped, and the rest are still
	 * zipped.
	 */
	private void zipFolder(Path sourceFolderPath, Path zipPath) throws IOException {
	    try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(zipPath));
	    		Stream<Path> parcours = Files.walk(sourceFolderPath)) {
	    	parcours
            .filter(path -> !Files.isDirectory(path))
            .forEach(path -> {
                ZipEntry zipEntry = new ZipEntry(sourceFolderPath.relativize(path).toString());
                try {
                    zs.putNextEntry(zipEntry);
                    Files.copy(path, zs);
                    zs.closeEntry();
                } catch (IOException e) {
                    System.err.println("Erreur lors de l'ajout du fichier dans le ZIP : " + path);
                    e.printStackTrace();
                }
            });
	    }
	}

	
	/**
	 * Unlike viderDossier, this removes the root folder too, and it does nothing when the folder
	 * is absent. Errors are printed, not thrown, so a partial deletion goes unnoticed by the
	 * caller.
	 */
	private void supprimerDossier(Path dossier) {
	    if (!Files.exists(dossier)) return;

	    try {
	        Files.walkFileTree(dossier, new SimpleFileVisitor<Path>() {
	            @Override
	            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) 
	                    throws IOException {
	                Files.delete(file);
	                return FileVisitResult.CONTINUE;
	            }

	            @Override
	            public FileVisitResult postVisitDirectory(Path dir, IOException exc) 
	                    throws IOException {
	                Files.delete(dir);
	                return FileVisitResult.CONTINUE;
	            }
	        });
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
}
