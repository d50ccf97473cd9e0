/*
 * Builds the complete HTML text of a blog page around a body fragment and stores it through the
 * inherited setContenu. A subclass prepares the body, then calls one of the two rajoutPartieComune
 * overloads. These wrap the body with a head, a header and a footer. The head holds the metadata,
 * the shared stylesheets and an inline script. The header holds the logo, the blog title and
 * subtitle from parametre, the RSS link and the category navigation. The footer holds the licence
 * block and the control buttons. The functions defined in the head script are only started by the
 * DOMContentLoaded block written at the end of the body. They depend on the element ids that
 * getBoton writes and on the single main element.
 */
package zaltaVik.fichier;

import java.nio.file.Path;
import java.util.ArrayList;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Categorie;

import traduction.Langue;

/**
 * Page-building base class: subclasses supply only the body markup and pick which
 * rajoutPartieComune overload to call.
 */
public class HtmlFichier extends Fichier {
    /**
     * Passed to the Fichier constructor, so every instance of this class and its subclasses is
     * created with the html extension.
     */
    private static final String extension = "html";

    public HtmlFichier(Path pathAbosluDossier, String nomSansExtension , Langue langue , ServiceReferentielBlog serviceReferentielBlog){
        super(pathAbosluDossier, nomSansExtension, extension, langue, serviceReferentielBlog);
        
    }

    /**
     * Rebuilds the whole document from scratch and replaces the file content with it, so calling
     * it twice keeps only the last result rather than appending. The acueille flag is only
     * forwarded to getHeader.
     */
    protected void rajoutPartieComune(StringBuilder contenuHtml, Langue langue , boolean acueille, String titre) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>").append(newline);
        
        // The same indicator is used on both sides of the dash, so an indicator of "fr" produces
        // lang="fr-fr".
        String codeLangue = langue.getIndicateur() + "-" + langue.getIndicateur();
        sb.append("<html lang=\"" + codeLangue + "\">").append(newline);
        sb.append(getHead(titre)).append(newline);
        sb.append("<body> ").append(newline);
        sb.append(getHeader(langue, acueille)).append(newline);
        sb.append("<main>").append(newline);
        // The fragment is appended as is, with no escaping, so it must already be well-formed
        // HTML.
        sb.append(contenuHtml).append(newline);
        sb.append("</main>").append(newline);
        sb.append(getFooter()).append(newline);
        // The three init functions are only declared in the head; this block calls them after
        // DOMContentLoaded, when the header, main and footer elements, including the footer
        // buttons they look up, already exist.
        sb.append("<script>").append(newline);
        sb.append("document.addEventListener(\"DOMContentLoaded\", () => {").append(newline);
        sb.append("    initControleTaille();").append(newline);
        sb.append("    initTheme();").append(newline);
        sb.append("    initAccueil();").append(newline);
        sb.append("	});").append(newline);
        sb.append("</script>").append(newline);
        sb.append("</body>").append(newline);
        sb.append("</html>").append(newline);

        super.setContenu(sb);
    }


    /**
     * Same layout as the other overload, with two lists added. The pathCss entries go into the
     * head and the pathJSs entries become script tags inside main. Entries are root-relative
     * without a leading slash, because one is prepended: "js/a.js" becomes src="/js/a.js". Neither
     * list may be null, since both are iterated, but either may be empty.
     */
    protected void rajoutPartieComune(StringBuilder contenuHtml, Langue langue , boolean acueille, String titre, ArrayList<String> pathCss ,ArrayList<String> pathJSs ) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>").append(newline);
        
        String codeLangue = langue.getIndicateur() + "-" + langue.getIndicateur();
        sb.append("<html lang=\"" + codeLangue + "\">").append(newline);
        sb.append(getHead(titre,pathCss)).append(newline);
        sb.append("<body> ").append(newline);
        sb.append(getHeader(langue, acueille)).append(newline);
        // The inline 20px matches tailleDefaut in initControleTaille; on load that function
        // overwrites it with the size stored in localStorage, if there is one.
        sb.append("<main style=\"font-size: 20px\">").append(newline);
        sb.append(contenuHtml).append(newline);
        // The scripts are placed after the content inside main, so the markup before them has
        // already been parsed when they run.
        for(String pathJS : pathJSs){
            sb.append("        <script src=\"/"+pathJS+"\"></script>").append(newline);
        }
        sb.append("</main>").append(newline);
        sb.append(getFooter()).append(newline);
        sb.append("<script>").append(newline);
        sb.append("document.addEventListener(\"DOMContentLoaded\", () => {").append(newline);
        sb.append("    initControleTaille();").append(newline);
        sb.append("    initTheme();").append(newline);
        sb.append("    initAccueil();").append(newline);
        sb.append("	});").append(newline);
        sb.append("</script>").append(newline);
        sb.append("</body>").append(newline);
        sb.append("</html>").append(newline);

        super.setContenu(sb);
    }
    /**
     * The list always starts with a "tout" link to the language's index.html and always ends with
     * the Recommandation link. Between them is one item per category returned by
     * getCategoriesUtilise, in list order. With no categories, only the two fixed links remain.
     */
    private StringBuilder getBarreNBavigation(Langue langue){
        StringBuilder sb = new StringBuilder();
        ArrayList<Categorie> categories = serviceReferentielBlog.getCategoriesUtilise();
        sb.append("<ul id=\"liste-categories\">").append(newline);
        sb.append("<li>").append(newline);
        sb.append("<a href=\"/"+langue.getIndicateur()+"/index.html\" class=\"recomendation\">tout</a>").append(newline);
        sb.append("</li>").append(newline);
        for(int i = 0 ;  i < categories.size() ; i++){
            sb.append("<li>").append(newline);
            // The category index path comes from parametre and is turned into a root-absolute href
            // by the leading slash added on the next line; the category name is inserted without
            // escaping.
            String url = parametre.getPathRelatifIndexCategorie(langue ,categories.get(i)).toString();
            sb.append("<a href=\"/" + url + "\" >"+categories.get(i).getName()+"</a>").append(newline);
            sb.append("</li>").append(newline);
        }
        sb.append("<li>").append(newline);
        sb.append("<a href=\"/"+langue.getIndicateur()+"/recomendation/recomendation.html\" class=\"recomendation droite\">Recommandation</a>").append(newline);
        sb.append("</li>").append(newline);
        
        sb.append("</ul>").append(newline);
        return sb;
    }

    /**
     * The licence block comes first, then the control buttons from getBoton; those buttons must
     * sit in every page for initControleTaille to run.
     */
    private StringBuilder getFooter(){
        StringBuilder sb = new StringBuilder();
        sb.append("<footer>").append(newline);
        sb.append("<div class=\"creativecomon\">").append(newline);
        sb.append("<a href=\"https://creativecommons.org/licenses/by-nc-sa/4.0/\" target=\"_blank\" rel=\"noopener\">").append(newline);
        sb.append("<img src=\"https://upload.wikimedia.org/wikipedia/commons/1/12/Cc-by-nc-sa_icon.svg\" alt=\"Licence Creative Commons BY-NC-SA\"  width=\"287\" height=\"100\">").append(newline);
        sb.append("<br>").append(newline);
        sb.append("Licence Creative Commons By-NC-SA").append(newline);
        sb.append("</a>").append(newline);
        sb.append("</div>").append(newline);
        sb.append(getBoton()).append(newline);
        sb.append("</footer>").append(newline);

        return sb;
    }

    /**
     * These ids must match the getElementById lookups in the head script. If any of the four size
     * ids is missing or renamed on one side only, initControleTaille logs a warning and returns.
     * If toggleTheme is missing, the theme is still applied from storage, but it cannot be
     * switched.
     */
    private StringBuilder getBoton(){
        StringBuilder sb = new StringBuilder();

        sb.append("<div class=\"controle-taille-wrapper\">").append(newline);
        sb.append("	<button id=\"toggleTaille\">⚙️</button>").append(newline);
        // The panel starts with the controle-taille-cache class; the gear button toggles that
        // class on each click to show or hide the three buttons.
        sb.append("	<div id=\"controleTaille\" class=\"controle-taille-cache\">").append(newline);
        sb.append("		<button id=\"btnDiminuerTaille\">-</button>").append(newline);
        sb.append("		<button id=\"toggleTheme\" title=\"Basculer thème\">🌙</button>").append(newline);
        sb.append("		<button id=\"btnAugmenterTaille\">+</button>").append(newline);
        sb.append("	</div>").append(newline);
        sb.append("</div>").append(newline);

        return sb;
    }

    /**
     * Head for pages without extra stylesheets. The body is the same as in the two-argument
     * overload, so any change to the metadata or the inline script must be made in both. The title
     * is inserted without escaping.
     */
    private StringBuilder getHead( String titre) {
        
        StringBuilder sb = new StringBuilder();

        sb.append("    <head>").append(newline);
        sb.append("        <!-- Métadonnées de la page -->").append(newline);
        sb.append("        <meta charset=\"utf-8\"> <!-- encodage UTF-8 -->").append(newline);
        sb.append("        <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"> <!-- compatibilité legacy -->").append(newline);
        sb.append("        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <!-- responsive design -->").append(newline);
        sb.append("        <link href=\"/css/stile commun.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/header.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/main.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/footer.css\" rel=\"stylesheet\"> ").append(newline);

        sb.append("<title>").append(titre).append("</title>");
        
        sb.append("<script>").append(newline);
        // The font size is read from the localStorage key taillePolice. parseInt gives NaN when
        // the key is absent, and NaN, like a stored 0, falls back to 20. The size changes in steps
        // of 2px. A decrease is allowed only while the size is above 12, so 14 goes to 12 and then
        // stops, while 13 still goes to 11. There is no upper limit. The theme is kept under the
        // key theme as sombre or clair. The home button redirects to the /fr/ or /en/ index
        // depending on the current path prefix; any other path goes to the French index.
        sb.append(String.join(newline,
        "function initControleTaille() {",
        "  const main = document.querySelector(\"main\");",
        "  const toggle = document.getElementById(\"toggleTaille\");",
        "  const panneau = document.getElementById(\"controleTaille\");",
        "  const plus = document.getElementById(\"btnAugmenterTaille\");",
        "  const moins = document.getElementById(\"btnDiminuerTaille\");",
        "  const tailleMin = 12;",
        "  const tailleDefaut = 20;",

        "  if (!main || !toggle || !panneau || !plus || !moins) {",
        "    console.warn(\"⚠️ Contrôles de taille non trouvés dans le footer injecté.\");",
        "    return;",
        "  }",

        "  let tailleActuelle = parseInt(localStorage.getItem(\"taillePolice\")) || tailleDefaut;",
        "  main.style.fontSize = tailleActuelle + \"px\";",

        "  function mettreAJourTaille(taille) {",
        "    tailleActuelle = taille;",
        "    main.style.fontSize = taille + \"px\";",
        "    localStorage.setItem(\"taillePolice\", taille);",
        "  }",

        "  toggle.addEventListener(\"click\", () => {",
        "    panneau.classList.toggle(\"controle-taille-cache\");",
        "  });",

        "  plus.addEventListener(\"click\", () => mettreAJourTaille(tailleActuelle + 2));",
        "  moins.addEventListener(\"click\", () => {",
        "    if (tailleActuelle > tailleMin) {",
        "      mettreAJourTaille(tailleActuelle - 2);",
        "    }",
        "  });",
        "}",

        "function initTheme() {",
        "  const themeActuel = localStorage.getItem(\"theme\") || \"clair\";",
        "  if (themeActuel === \"sombre\") {",
        "    document.body.classList.add(\"mode-sombre\");",
        "  }",

        "  const boutonTheme = document.getElementById(\"toggleTheme\");",
        "  if (boutonTheme) {",
        "    boutonTheme.addEventListener(\"click\", () => {",
        "      document.body.classList.toggle(\"mode-sombre\");",
        "      document.documentElement.classList.toggle(\"mode-sombre\", document.body.classList.contains(\"mode-sombre\"));",
        "      const nouveauTheme = document.body.classList.contains(\"mode-sombre\") ? \"sombre\" : \"clair\";",
        "      localStorage.setItem(\"theme\", nouveauTheme);",
        "    });",
        "  }",
        "}",
        "function initAccueil() {",
        "  const boutonAccueil = document.getElementById(\"btnAccueil\");",
        "  if (boutonAccueil) {",
        "    boutonAccueil.addEventListener(\"click\", () => {",
        "      const path = window.location.pathname;",
        "      if (path.startsWith(\"/fr/\")) {",
        "        window.location.href = \"/fr/index.html\";",
        "      } else if (path.startsWith(\"/en/\")) {",
        "        window.location.href = \"/en/index.html\";",
        "      } else {",
        "        window.location.href = \"/fr/index.html\";",
        "      }",
        "    });",
        "  }",
        "}"));
        
       sb.append("</script>").append(newline);
       
        sb.append("</head>  ").append(newline);
        return sb;
    }
    /**
     * Same head as the single-argument overload, except that the caller's stylesheets are linked
     * after the four shared ones. Because they come later in the cascade, their rules win over
     * shared rules of equal specificity.
     */
    private StringBuilder getHead( String titre , ArrayList<String> pathsCss) {
        
        StringBuilder sb = new StringBuilder();

        sb.append("    <head>").append(newline);
        sb.append("        <!-- Métadonnées de la page -->").append(newline);
        sb.append("        <meta charset=\"utf-8\"> <!-- encodage UTF-8 -->").append(newline);
        sb.append("        <meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"> <!-- compatibilité legacy -->").append(newline);
        sb.append("        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <!-- responsive design -->").append(newline);
        sb.append("        <link href=\"/css/stile commun.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/header.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/main.css\" rel=\"stylesheet\"> ").append(newline);
        sb.append("        <link href=\"/css/footer.css\" rel=\"stylesheet\"> ").append(newline);

        // Each entry gets a leading slash, so "css/x.css" becomes href="/css/x.css"; an empty list
        // adds nothing.
        for(String pathCss : pathsCss){
            sb.append("        <link href=\"/"+pathCss+"\" rel=\"stylesheet\"> ").append(newline);
        }
        sb.append("<title>").append(titre).append("</title>");
        
        sb.append("<script>").append(newline);
        sb.append(String.join(newline,
        "function initControleTaille() {",
        "  const main = document.querySelector(\"main\");",
        "  const toggle = document.getElementById(\"toggleTaille\");",
        "  const panneau = document.getElementById(\"controleTaille\");",
        "  const plus = document.getElementById(\"btnAugmenterTaille\");",
        "  const moins = document.getElementById(\"btnDiminuerTaille\");",
        "  const tailleMin = 12;",
        "  const tailleDefaut = 20;",

        "  if (!main || !toggle || !panneau || !plus || !moins) {",
        "    console.warn(\"⚠️ Contrôles de taille non trouvés dans le footer injecté.\");",
        "    return;",
        "  }",

        "  let tailleActuelle = parseInt(localStorage.getItem(\"taillePolice\")) || tailleDefaut;",
        "  main.style.fontSize = tailleActuelle + \"px\";",

        "  function mettreAJourTaille(taille) {",
        "    tailleActuelle = taille;",
        "    main.style.fontSize = taille + \"px\";",
        "    localStorage.setItem(\"taillePolice\", taille);",
        "  }",

        "  toggle.addEventListener(\"click\", () => {",
        "    panneau.classList.toggle(\"controle-taille-cache\");",
        "  });",

        "  plus.addEventListener(\"click\", () => mettreAJourTaille(tailleActuelle + 2));",
        "  moins.addEventListener(\"click\", () => {",
        "    if (tailleActuelle > tailleMin) {",
        "      mettreAJourTaille(tailleActuelle - 2);",
        "    }",
        "  });",
        "}",

        "function initTheme() {",
        "  const themeActuel = localStorage.getItem(\"theme\") || \"clair\";",
        "  if (themeActuel === \"sombre\") {",
        "    document.body.classList.add(\"mode-sombre\");",
        "  }",

        "  const boutonTheme = document.getElementById(\"toggleTheme\");",
        "  if (boutonTheme) {",
        "    boutonTheme.addEventListener(\"click\", () => {",
        "      document.body.classList.toggle(\"mode-sombre\");",
        "      document.documentElement.classList.toggle(\"mode-sombre\", document.body.classList.contains(\"mode-sombre\"));",
        "      const nouveauTheme = document.body.classList.contains(\"mode-sombre\") ? \"sombre\" : \"clair\";",
        "      localStorage.setItem(\"theme\", nouveauTheme);",
        "    });",
        "  }",
        "}",
        "function initAccueil() {",
        "  const boutonAccueil = document.getElementById(\"btnAccueil\");",
        "  if (boutonAccueil) {",
        "    boutonAccueil.addEventListener(\"click\", () => {",
        "      const path = window.location.pathname;",
        "      if (path.startsWith(\"/fr/\")) {",
        "        window.location.href = \"/fr/index.html\";",
        "      } else if (path.startsWith(\"/en/\")) {",
        "        window.location.href = \"/en/index.html\";",
        "      } else {",
        "        window.location.href = \"/fr/index.html\";",
        "      }",
        "    });",
        "  }",
        "}"));
        
       sb.append("</script>").append(newline);
       
        sb.append("</head>  ").append(newline);
        return sb;
    }


    /**
     * Assembles the header: an early theme script, the logo, the title block with the contact
     * links, and finally the category navigation bar.
     */
    private StringBuilder getHeader(Langue langue, boolean acueille)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<header>").append(newline);
        // This script runs while the body is being parsed, before DOMContentLoaded. It adds
        // mode-sombre to both html and body right away, so the dark theme applies before the rest
        // of the page is drawn. If localStorage throws, the catch keeps the light theme instead of
        // stopping the script.
        sb.append("	<script>").append(newline);
        sb.append("		  (function () {").append(newline);
        sb.append("			try {").append(newline);
        sb.append("				const theme = localStorage.getItem(\"theme\");").append(newline);
        sb.append("				if (theme === \"sombre\") {").append(newline);
        sb.append("					document.documentElement.classList.add(\"mode-sombre\");").append(newline);
        sb.append("					document.body.classList.add(\"mode-sombre\");").append(newline);
        sb.append("				}").append(newline);
        sb.append("			}").append(newline);
        sb.append("			 catch (e) {").append(newline);
        sb.append("				// Si localStorage échoue (rare), on reste en clair").append(newline);
        sb.append("			}").append(newline);
        sb.append("			})();").append(newline);
        sb.append("	</script>").append(newline);
        sb.append("").append(newline);
        sb.append("").append(newline);
        sb.append("<div style=\"display: flex; align-items: center; justify-content: space-between;\">").append(newline);
        sb.append("").append(newline);
        sb.append("  <div style=\" margin-top: 10px;margin-bottom: 10px;  \">").append(newline);
       
        sb.append("				<img class=\"logo\"  src=\"/favicon.ico\" width=\"100\" height=\"150\">").append(newline);
        sb.append("	</div>	").append(newline);
        
        sb.append("				<div class=\"entete\">").append(newline);
        // The title and subtitle come from parametre and are inserted without escaping; the
        // subtitle line carries no newline of its own before the closing paragraph.
        sb.append("					<h1>").append(parametre.getTitreBlog()).append("</h1>").append(newline);
        sb.append("					<p class=\"subtitle\"> ").append(newline);
        sb.append("                       ").append(parametre.getSousTitreBlog());
        sb.append("	                </p>").append(newline);
        
        // getContact is protected, so a subclass can replace the contact block without rewriting
        // the header.
        sb.append(getContact(langue));
        
      
        sb.append("				</div>").append(newline);
        sb.append("			").append(newline);
        sb.append("</div>	").append(newline);
        sb.append(getBarreNBavigation(langue)).append(newline);
        sb.append("</header>").append(newline);

        return sb;
    }

    /**
     * Writes an RSS link for the given language, using the path from parametre prefixed with a
     * slash so it is root-absolute; it opens in a new tab.
     */
    protected StringBuilder getContact(Langue langue){
        StringBuilder sb = new StringBuilder();

        sb.append("                    <div class=\"contact\">").append(newline);
        sb.append("                        <a href=\"/"+ parametre.getPathRelatifRss(langue).toString() +"\" target=\"_blank\">📶</a>").append(newline);
        sb.append("                    </div>").append(newline);
        return sb;
    }

}
