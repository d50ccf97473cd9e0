/*
 * Builds a French chapter page entirely in its constructor, so the file content is already set
 * once the object exists. It takes the chapter content, adds previous/next navigation, and passes
 * the result, the page title and the extra CSS and JS paths to the common page builder.
 */
package zaltaVik.fichier;

import java.nio.file.Path;
import java.util.ArrayList;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.Chapitre;

import traduction.Langue;

public class IndexMisEnFormeHtmlFichier extends HtmlFichier {

    public IndexMisEnFormeHtmlFichier(Path pathAbosluDossier, String titre , Chapitre mainIndex , Path pathRelatifArticlePrecedent ,Path pathRelatifArticleSuivant ,ServiceReferentielBlog serviceReferentielBlog
    , ArrayList<String> pathsCss , ArrayList<String> pathsJss) {
        // The file name "0" and the French language are fixed, whatever the chapter or titre.
        super(pathAbosluDossier, "0"  ,Langue.Français, serviceReferentielBlog);

        StringBuilder html = new StringBuilder();

        // Built once, then used both at the placeholder and at the end of the page.
        StringBuilder divSelectionCHapitre = getSelecteurChapitre(pathRelatifArticlePrecedent, pathRelatifArticleSuivant);

        html.append(mainIndex.getContenu());
        // StringBuilder.insert puts the navigation just before the placeholder text, which itself
        // stays in the output. A second copy is always appended at the end, so when the
        // placeholder is found, the page carries the navigation twice.
        int position = html.indexOf(parametre.getTextEmplacementDivNavigation());

        if(position != -1 )
        {
            html.insert(position, divSelectionCHapitre);
        }
        
        html.append(divSelectionCHapitre);

        // With titre "Chap 1" and a blog title "B", the page title becomes "Chap 1 - B - "
        // followed by the French indicator.
        rajoutPartieComune(html , Langue.Français ,false , titre + " - " + parametre.getTitreBlog() + " - "+Langue.Français.getIndicateur() , pathsCss ,pathsJss);
        
    }



    /**
     * A button is added only for a non-null path; with both paths null, the result is an empty
     * navigation div.
     */
    protected static StringBuilder getSelecteurChapitre( Path pathRelatifArticlePrecedent ,Path pathRelatifArticleSuivant)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<div id=\"div-navigation\" class=\"div-navigation original-nav\"  style=\" margin-top: 10px;margin-bottom: 10px;  \">");
        if(pathRelatifArticlePrecedent != null)
        {
            sb.append(" <button id=\"btn-prev\" class=\"div-navigation\" title=\"Chapitre précédent ou article précédent\">");
            sb.append("<a href=\"/"+pathRelatifArticlePrecedent.toString()+"\">" + "&lt;- "+ "</a>");
            sb.append("</button> ");
        }
        if(pathRelatifArticleSuivant != null){
            sb.append(" <button id=\"btn-next\" class=\"div-navigation\" title=\"Chapitre suivant ou article suivant\"> ");
            sb.append("<a href=\"/"+pathRelatifArticleSuivant.toString()+"\">" + " -&gt; "+ "</a>");
            sb.append("</button> ");
        }
        sb.append("</div>");
        return sb;
    }
}
