/*
 * One named style's character and alignment settings, with has flags marking which character
 * settings it declares explicitly.
 */
package dorveTo;

public class StyleInfo {
    public String name = "";
    public boolean bold = false;
    public boolean italic = false;
    public boolean souligne = false;
    public boolean centered = false;
    public boolean barre = false;
    
    public boolean hasBold = false;
    public boolean hasItalic = false;
    public boolean hasSouligne = false;
    public boolean hasBarre = false;
    public boolean hasCentered = false;

    public StyleInfo(String name) {
        this.name = name;
    }
    
    /**
     * Each character setting comes from the span when it declares it, else from the paragraph:
     * span hasBold true with bold false over a bold paragraph gives bold false. Alignment always
     * comes from the paragraph; the result keeps name empty and all has flags false.
     */
    public StyleInfo(StyleInfo spanStyle, StyleInfo paragraphStyle) 
    {
    	if (spanStyle.hasBold)
    		this.bold= spanStyle.bold;
    	else
    		this.bold=paragraphStyle.bold;
    	
    	this.italic=spanStyle.hasItalic?spanStyle.italic:paragraphStyle.italic;
    	this.souligne=spanStyle.hasSouligne?spanStyle.souligne:paragraphStyle.souligne;
    	this.barre=spanStyle.hasBarre?spanStyle.barre:paragraphStyle.barre;
    	
    	this.centered=paragraphStyle.centered;
    }


   

    @Override
    public String toString() {
        return String.format(
            "Style: %s | Bold: %s | Italic: %s | Souligne: %s | Centered: %s | Barre: %s",
            name, bold, italic, souligne, centered,barre
        );
    }
}
