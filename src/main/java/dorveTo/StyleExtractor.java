/*
 * Indexes the paragraph and text styles of a parsed ODF XML document by style name. The
 * constructor walks every element whose local name is style, keeps those of family paragraph or
 * text, and fills a StyleInfo from their text-properties and paragraph-properties children.
 * getStyleInfo then serves lookups, returning null for a name never seen.
 */
package dorveTo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StyleExtractor {

    private final Map<String, StyleInfo> styles = new HashMap<>();

    public StyleExtractor(Document doc) throws Exception {
        doc.getDocumentElement().normalize();

        // Récupérer tous les <style:style> (indépendamment des préfixes)
        NodeList styleNodes = doc.getElementsByTagNameNS("*", "style");

        for (int i = 0; i < styleNodes.getLength(); i++) {
            Element styleElem = (Element) styleNodes.item(i);

            // Ne prendre que les styles de paragraphes ou texte
            if (!"paragraph".equals(styleElem.getAttribute("style:family")) &&
                !"text".equals(styleElem.getAttribute("style:family"))) continue;

            String styleName = styleElem.getAttribute("style:name");
            StyleInfo info = new StyleInfo(styleName);

            NodeList children = styleElem.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node node = children.item(j);
                // Ignorer les nœuds texte ou commentaires
                if (!(node instanceof Element)) continue;
                
                Element elem = (Element) node;

                String tagName = elem.getLocalName(); // ignore le préfixe

                if ("text-properties".equals(tagName)) {
                	
                    // Each helper also sets the matching has flag whenever the attribute is
                    // present at all, so an explicit fo:font-weight="normal" gives bold false but
                    // hasBold true, letting StyleInfo's merge constructor tell a setting turned
                    // off from one not specified.
                    info.bold = isBold(elem,info);
                    info.italic = isItalic(elem,info);
                    info.souligne = isSouligne(elem,info);
                    info.barre = isBarre (elem, info);
                }

                if ("paragraph-properties".equals(tagName)) {
                    info.centered = isCentered(elem);
                }
            }

            // Two styles with the same name leave only the later one in the map.
            styles.put(styleName, info);
        }
    }
    
    
    // -------------------- Méthodes d'extraction --------------------
    private boolean isBold(Element elem,StyleInfo info) {
        String fw = elem.getAttribute("fo:font-weight");
        if(!fw.isEmpty()) info.hasBold=true;
        return "bold".equalsIgnoreCase(fw);
    }

    private boolean isItalic(Element elem,StyleInfo info) {
        String fs = elem.getAttribute("fo:font-style");
        if(!fs.isEmpty()) info.hasItalic=true;
        return "italic".equalsIgnoreCase(fs);
    }

    private boolean isSouligne(Element elem,StyleInfo info) {
        String val = elem.getAttribute("style:text-underline-style");
        if(!val.isEmpty()) info.hasSouligne=true;
        // An absent attribute reads as the empty string, so both absent and none give false; any
        // other value, such as solid, gives true.
        return !"none".equalsIgnoreCase(val) && !val.isEmpty();
    }
    private boolean isBarre(Element elem,StyleInfo info) {
        String barre = elem.getAttribute("style:text-line-through-style");
        if(!barre.isEmpty()) info.hasBarre=true;
        return !"none".equalsIgnoreCase(barre) && !barre.isEmpty();
    }
    
    private boolean isCentered(Element elem) {
        String align = elem.getAttribute("fo:text-align");
        return "center".equalsIgnoreCase(align);
    }

    // -------------------- API --------------------
    public StyleInfo getStyleInfo(String name) {
        return styles.get(name);
    }

    public void printAllStyles() {
        styles.values().stream()
                .sorted(Comparator.comparing(s -> s.name))
                .forEach(System.out::println);
    }
}
