/*
 * Wraps one decoded image of an article. It can be built from an image object, raw bytes, a file,
 * a saved file name or a "Pictures/" entry of a zip archive, and every byte source is decoded
 * through convert, which caps the pixel count and forces ARGB. Saving writes WebP under the name
 * built from numero and UUID, and the name-based constructor reads that name back, preferring a
 * PNG with the same stem. Failed reads only print a trace and keep the 1x1 default image, so
 * content stays non-null unless null is passed in.
 */
package referentiel.donnee.contenueElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageContenuElement extends ContenuElement {

    /**
     * This default remains when decoding fails, so later code sees a 1x1 image rather than null.
     */
    private BufferedImage content = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    private final String extensionSave = "webp";
	public static final TypeContenu typeContenu = TypeContenu.image;
	/**
	 * Upper limit on decoded pixels; larger sources are subsampled in convert.
	 */
	private static final long MAX_PIXELS = 16_000_000L;

	public ImageContenuElement(BufferedImage content) {
        super();
        this.content = content;
    }
    
    public ImageContenuElement(byte[] imageContent) {
        super();
        try {
            this.content = convert(imageContent);
        } catch (IOException e) {
            e.printStackTrace();
            // this.content reste à sa valeur par défaut
        }
    }

    public ImageContenuElement(Path path) {
        super();

        byte[] imageContent = null;

        try {
            imageContent = lireImageEnBytes(path);
            this.content = convert(imageContent);
        } catch (IOException e) {
            e.printStackTrace();
            // this.content reste à sa valeur par défaut
        }
    }
    
    /**
     * The UUID comes from the name, and a name without an underscore gets a random one from
     * getUUID. A PNG with the same stem is read in preference to the WebP file.
     */
    public ImageContenuElement(String nameSansExtentionImageCouverture, Path pathDossierSaveImage) {
        super(getUUID(nameSansExtentionImageCouverture));

        Path pathWebp = pathDossierSaveImage.resolve(nameSansExtentionImageCouverture + "." + extensionSave);
        Path pathPng = pathDossierSaveImage.resolve(nameSansExtentionImageCouverture + ".png");

        Path pathFile = pathWebp;
        if (Files.exists(pathPng)) {
            pathFile = pathPng;
        }

        byte[] imageContent = null;
        try {
            imageContent = lireImageEnBytes(pathFile);
            this.content = convert(imageContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public ImageContenuElement(Path pathImageCouverture, ZipFile zipFile) {
        super();
        try {
            // getEntry gives null for a missing entry, so the next line throws and the catch keeps
            // the default image; entries outside "Pictures/" are skipped the same way.
            ZipEntry entry = zipFile.getEntry(pathImageCouverture.toString());
            if (entry.getName().startsWith("Pictures/")) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try (InputStream is = zipFile.getInputStream(entry)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        baos.write(buffer, 0, len);
                    }
                }
                byte[] imageContent = baos.toByteArray();
				this.content = convert(imageContent);
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the array from the file length and requires a single read call to fill it; a shorter
     * read throws rather than returning partial bytes.
     */
    public byte[] lireImageEnBytes(Path path) throws IOException {
		File fichier = new File(path.toString());
		byte[] donnees = new byte[(int) fichier.length()];
		try (FileInputStream fis = new FileInputStream(fichier)) {
		    int lu = fis.read(donnees);
		    if (lu != donnees.length) {
		        throw new IOException("Lecture incomplete du fichier : " + path.toString());
		    }
		}
		return donnees;
	}

    private BufferedImage convert(byte[] imageData) throws IOException {
        
            // This is a global ImageIO setting, so it applies to every later ImageIO call in the
            // program.
            ImageIO.setUseCache(false); // évite l'utilisation de fichiers temporaires

        try (ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
             ImageInputStream iis = ImageIO.createImageInputStream(bais)) {

            if (iis == null) {
                throw new IOException("Impossible de créer un ImageInputStream");
            }

            Iterator<ImageReader> it = ImageIO.getImageReaders(iis);
            if (!it.hasNext()) {
                throw new IOException("Aucun ImageReader disponible pour ce format");
            }

            ImageReader reader = it.next();
            try {
                // With seekForwardOnly and ignoreMetadata set, only image 0 is read and its
                // metadata is skipped.
                reader.setInput(iis, true, true);

                int w = reader.getWidth(0);
                int h = reader.getHeight(0);
                // Rejects empty sizes and any image with more than Integer.MAX_VALUE / 4 pixels,
                // so four bytes per ARGB pixel still fit in an int-sized buffer.
                if (w <= 0 || h <= 0 || (long) w * h > Integer.MAX_VALUE / 4) {
                    throw new IOException("Dimensions d'image invalides: " + w + "x" + h);
                }

                // --- Gestion sous-échantillonnage ---
                int xSub = 1;
                int ySub = 1;
                // Doubles both steps until the kept pixels fit under MAX_PIXELS. For example,
                // 8000x6000 is 48,000,000 pixels, and a step of 2 gives 4000x3000 = 12,000,000, so
                // the image is read at that size.
                while ((long) (w / xSub) * (h / ySub) > MAX_PIXELS) {
                    xSub <<= 1;
                    ySub <<= 1;
                }

                ImageReadParam param = reader.getDefaultReadParam();
                if (xSub > 1 || ySub > 1) {
                    param.setSourceSubsampling(xSub, ySub, 0, 0);
                }

                BufferedImage img = reader.read(0, param);
                if (img == null) {
                    throw new IOException("Lecture d'image échouée");
                }

                // --- Force TYPE_INT_ARGB sans ICC ---
                BufferedImage converted = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
                // Redrawing into TYPE_INT_ARGB gives every decoded image the same pixel type and
                // drops the source color model.
                converted.getGraphics().drawImage(img, 0, 0, null);

                return converted;

            } finally {
                reader.dispose();
            }
        }
    }
    
    /**
     * Same result as ContenuElement.getFileExtension, without the dot; an empty path gives "".
     */
    public String getExtension(Path path) {
        String filePath = path.toString(); // Conversion explicite en String
        if (filePath == null || filePath.isEmpty()) {
            return ""; // Si le chemin est null ou vide, retourner une chaîne vide
        }

        int lastDotIndex = filePath.lastIndexOf('.'); // Cherche le dernier point dans le nom du fichier
        int lastSeparatorIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')); // Cherche le dernier séparateur de chemin

        // Si le dernier point apparaît après le dernier séparateur, alors nous avons l'extension
        if (lastDotIndex > lastSeparatorIndex && lastDotIndex != -1) {
            return filePath.substring(lastDotIndex + 1); // Retourne l'extension sans le point
        } else {
            return ""; // Pas d'extension trouvée
        }
    }
	
    public Path getPathSave(Path pathDossierSaveImage) {
		// The name always ends in .webp, whatever format the image was loaded from.
		return pathDossierSaveImage.resolve(nameFichicheirSaveSansextension() + "." + extensionSave);
	}

    /**
     * Returns the target path even when writing failed, because every error is printed rather than
     * thrown.
     */
    public Path save(Path pathDossierSaveImage) {
        Path pathFile = getPathSave(pathDossierSaveImage);
        
        try {
            // Crée le répertoire si nécessaire
            Files.createDirectories(pathDossierSaveImage);

            if (content != null && extensionSave != null && !extensionSave.isEmpty()) {
                File outputFile = pathFile.toFile();
                
                boolean result = ImageIO.write(content, "webp", outputFile);
                
                // ImageIO returns false when no WebP writer is registered; this is reported but
                // not thrown.
                if (!result) {
                    System.err.println("Échec de l'enregistrement de l'image : la bibliothèque webp-imageio est probablement absente du classpath.");
                }
            } else {
            	// extensionSave is a final, non-empty field, so this branch is reached only when
            	// content is null.
            	if(content == null) {
            		System.out.println("content == null");
            	}
            	if(extensionSave.isEmpty()) {
            		System.out.println("extensionSave.isEmpty()");
            	}
                throw new IllegalStateException("L'image ou l'extension est invalide : " + pathFile);
            }
        } catch (Exception e) {
            System.err.println("Erreur lors de l'enregistrement de l'image : " + e.getMessage());
            e.printStackTrace(); // Affiche la trace complète
        }
        
        return pathFile;
    }

    public BufferedImage getContent() {
        return content;
    }

    public void setContent(BufferedImage content) {
        this.content = content;
    }
    
    /**
     * Compares exactly with getRGB, pixel by pixel, and stops at the first difference. A null
     * image on either side, or different sizes, count as different; metadata and source format
     * play no part.
     */
    public boolean doublon(ImageContenuElement imgB) {
        BufferedImage imageA = content;
        BufferedImage imageB = imgB.getContent();
        // Vérifier si les images ne sont pas nulles
        if (imageA == null || imageB == null) {
            return false;  
        }

        // Vérifier si les dimensions sont différentes
        if (imageA.getWidth() != imageB.getWidth() || imageA.getHeight() != imageB.getHeight()) {
            return false;  // Une photo est différente si elle n'a pas la même largeur ou hauteur
        }
 
        // Vérifier les pixels de chaque image
        for (int x = 0; x < imageA.getWidth(); x++) {
            for (int y = 0; y < imageA.getHeight(); y++) {
                int rgbA = imageA.getRGB(x, y);
                int rgbB = imageB.getRGB(x, y);
                
                // Comparaison des couleurs des pixels
                if (rgbA != rgbB) {
                    return false;  // Si un pixel est différent, les photos sont différentes
                }
            }
        }

        return true;  // Si tous les pixels sont identiques, les photos sont identiques
    }
}
