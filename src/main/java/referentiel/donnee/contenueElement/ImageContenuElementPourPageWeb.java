/*
 * Loads an image file into a BufferedImage and writes it back into a folder under its name, in a
 * format that can actually be written. The path constructor takes the name and a cleaned extension
 * from the file name and reads all the bytes. convert then either hands ICO data to LecteurIco or
 * decodes it with the first ImageIO reader, subsampling large images. save builds the target path
 * through getPathSave and trouverFormatEcriture, so the extension written can differ from
 * extensionSave, and sends ICO output to EcrivainIco. doublon compares two instances pixel by
 * pixel.
 */
package referentiel.donnee.contenueElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;

public class ImageContenuElementPourPageWeb extends ContenuElement {
    /**
     * Placeholder 1x1 image; the path constructor sets it to null when it fails to read or decode
     * the file, so save writes nothing in place of the real image.
     */
    private BufferedImage content = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    /**
     * The initial value keeps its dot, but values set through the constructor or setExtensionSave
     * are stored without a leading dot; trouverFormatEcriture cleans it again before use anyway.
     */
    private String extensionSave = ".webp";
    public final static TypeContenu typeContenu = TypeContenu.image;
    /**
     * Pixel budget for decoded images: convert halves both axes until width times height fits
     * under it.
     */
    private static final long MAX_PIXELS = 16_000_000;
    private String name = "";

    private static final String FORMAT_ECRITURE_PAR_DEFAUT = "png";
    private static final String FORMAT_ICO = "ico";

    public ImageContenuElementPourPageWeb(Path path) {
        String nomComplet = path.getFileName().toString();
        extensionSave = nettoyerExtension(extraireExtension(nomComplet));
        name = extraireTitre(nomComplet);

        byte[] imageContent = null;
        // If reading or decoding throws IOException, the stack trace is printed and the object
        // keeps the name and extension already set, with no image.
        try {
            imageContent = lireImageEnBytes(path);
            content = convert(imageContent);
        } catch (IOException e) {
            content = null;
            e.printStackTrace();
        }
    }

    /**
     * Copies references only: the new element shares the same BufferedImage object as
     * imageACopier, so drawing on one changes the other.
     */
    public ImageContenuElementPourPageWeb(ImageContenuElementPourPageWeb imageACopier) {
        this.content = imageACopier.getContent();
        this.extensionSave = imageACopier.getExtensionSave();
        this.name = imageACopier.getName();
    }

    /**
     * Nettoie une extension : enlève les points de début, les espaces autour, et
     * met en minuscules.
     */
    private String nettoyerExtension(String extensionBrute) {
        // Null gives an empty string. Example: ' ..PNG ' is trimmed to '..PNG', lowercased, then
        // stripped of both dots to give 'png'.
        String resultat = "";

        if (extensionBrute != null) {
            resultat = extensionBrute.trim().toLowerCase();
        }

        // Enlève les points au début
        while (resultat.startsWith(".")) {
            resultat = resultat.substring(1);
        }

        return resultat;
    }

    /**
     * Reads the whole file into an array sized from File.length(). The loop is needed because one
     * read call may fill only part of the buffer, and it stops at end of stream or when the array
     * is full.
     */
    public byte[] lireImageEnBytes(Path path) throws IOException {
        File fichier = new File(path.toString());
        byte[] donnees = new byte[(int) fichier.length()];
        try (FileInputStream fis = new FileInputStream(fichier)) {
            int totalLu = 0;
            int lu = fis.read(donnees, totalLu, donnees.length - totalLu);
            while (totalLu < donnees.length && lu != -1) {
                totalLu += lu;
                lu = fis.read(donnees, totalLu, donnees.length - totalLu);
            }
            // Reaching end of stream before the array is full, for example when the file shrank
            // after its length was taken, is reported as an error instead of returning trailing
            // zero bytes.
            if (totalLu != donnees.length) {
                throw new IOException("Lecture incomplete du fichier : " + path.toString());
            }
        }
        return donnees;
    }

    /**
     * Checks only the four leading bytes, the same signature that LecteurIco.lire verifies; arrays
     * shorter than four bytes are never treated as ICO.
     */
    private boolean estUnFichierIco(byte[] donnees) {
        boolean assezLong = donnees != null && donnees.length >= 4;
        if (assezLong == false) {
            return false;
        }

        if (donnees[0] == 0 && donnees[1] == 0 && donnees[2] == 1 && donnees[3] == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns raw bytes into an image, throwing IOException when no reader accepts the data, the
     * dimensions are rejected or decoding returns nothing.
     */
    private BufferedImage convert(byte[] imageData) throws IOException {

        // 1. ImageIO standard + cache desactive
        ImageIO.setUseCache(false);

        // 2. cas particulier ICO
        if (estUnFichierIco(imageData)) {
            // ICO data skips the ImageIO reader lookup and goes to LecteurIco; the signature test
            // runs before any stream is opened.
            return LecteurIco.lire(imageData);
        }

        // 3. formats standards
        try (ByteArrayInputStream bais = new ByteArrayInputStream(imageData)) {

            try (ImageInputStream iis
                    = ImageIO.createImageInputStream(bais)) {

                if (iis == null) {
                    throw new IOException("Impossible de créer un ImageInputStream");
                }

                Iterator<ImageReader> it = ImageIO.getImageReaders(iis);
                if (!it.hasNext()) {
                    throw new IOException("Aucun ImageReader disponible pour ce format");
                }

                ImageReader reader = it.next();

                try {
                    // Seek-forward-only and ignore-metadata are enabled. getWidth and getHeight on
                    // image 0 then read only the header, so oversized images are rejected or
                    // scaled before any pixels are decoded.
                    reader.setInput(iis, true, true);

                    int w = reader.getWidth(0);
                    int h = reader.getHeight(0);

                    if (w <= 0 || h <= 0 || (long) w * h > Integer.MAX_VALUE / 4) {
                        throw new IOException("Dimensions d'image invalides: " + w + "x" + h);
                    }

                    // calcul du sous-échantillonnage (puissances de 2) pour rester sous MAX_PIXELS
                    int xSub = 1;
                    int ySub = 1;

                    // Example: 8000x6000 is 48,000,000 pixels, over the limit. With factor 2 it
                    // becomes 4000x3000, or 12,000,000, so the loop stops with xSub = ySub = 2.
                    // Doubling both axes together keeps the aspect ratio.
                    while ((long) (w / xSub) * (h / ySub) > MAX_PIXELS) {
                        xSub <<= 1;
                        ySub <<= 1;
                    }

                    ImageReadParam param = reader.getDefaultReadParam();
                    // Subsampling is set only when needed, so images within the budget are read at
                    // full resolution.
                    if (xSub > 1 || ySub > 1) {
                        param.setSourceSubsampling(xSub, ySub, 0, 0);
                    }

                    // Only the first image of the stream is read; any further frames are ignored.
                    BufferedImage img = reader.read(0, param);
                    if (img == null) {
                        throw new IOException("Lecture d'image échouée");
                    }

                    return img;

                } finally {
                    // The reader is disposed on every path, including the exception branches,
                    // while the try-with-resources blocks close the streams.
                    reader.dispose();
                }
            }
        }
    }

    /**
     * Returns the text after the last dot of the full path, but only if that dot comes after the
     * last slash or backslash. Example: 'a/b.png' gives 'png', while 'dir.v2/file' gives ''
     * because the dot at index 3 comes before the slash at index 6.
     */
    public String getExtension(Path path) {
        String filePath = path.toString();
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        // 1. Trouver le dernier point
        int lastDotIndex = filePath.lastIndexOf('.');
        // 2. Trouver la dernière barre ( mac / windows \) 
        // on prends le max (le plus grand indice) de la dernière barre de type mac et windows 
        // Cela garantit que lastSeparatorIndex est toujours la bonne barre finale.
        int lastSeparatorIndex = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
        if (lastDotIndex > lastSeparatorIndex && lastDotIndex != (-1)) {
            return filePath.substring(lastDotIndex + 1);
        } else {
            return ""; // Aucune extension valide
        }
    }

    /**
     * Trouve un format d'écriture fiable pour l'extension donnée. Gère la casse,
     * les espaces et le point de départ.
     */
    public String trouverFormatEcriture() {
        // Example: extensionSave '.JPG' becomes 'jpg', which has an ImageIO writer and is
        // returned. 'webp' is returned only if a writer for it is registered; otherwise 'png' is
        // used and a message is printed.
        String formatDemande = "";

        if (extensionSave != null) {
            formatDemande = nettoyerExtension(extensionSave);
        }

        // Cas particulier : ICO (notre classe gère l'écriture)
        if (formatDemande.equals(FORMAT_ICO)) {
            return FORMAT_ICO;
        }

        // Vérifier si Java sait écrire ce format
        Iterator<ImageWriter> ecrivains = ImageIO.getImageWritersByFormatName(formatDemande);
        boolean formatEcrivable = ecrivains.hasNext();

        if (formatEcrivable) {
            return formatDemande;
        }

        // Format non supporté, fallback sur PNG
        System.err.println(
                "Format d'écriture non supporté : " + formatDemande
                        + " -> utilisation de " + FORMAT_ECRITURE_PAR_DEFAUT + " à la place."
        );
        return FORMAT_ECRITURE_PAR_DEFAUT;
    }

    public Path getPathSave(Path pathDossierSaveImage) {

        // The file name is the element name plus the resolved write format, not extensionSave, so
        // an unsupported extension still gives a .png path that matches what save writes.
        return pathDossierSaveImage.resolve(this.getName() + "." + this.trouverFormatEcriture());
    }

    /**
     * Always returns the computed path, even when validation, directory creation or writing fails.
     * Failures are only reported on standard output and error, so callers must check the file
     * themselves.
     */
    public Path save(Path pathDossierSaveImage) {
        Path pathFile = this.getPathSave(pathDossierSaveImage);

        try {

            // Assurer que le dossier existe
            Files.createDirectories(pathDossierSaveImage);

            // Validation des données
            if (content == null || extensionSave == null || extensionSave.isEmpty()) {
                if (content == null) {
                    System.out.println("content == null");
                }
                if (extensionSave.isEmpty()) {
                    System.out.println("extensionSave.isEmpty()");
                }
                throw new IllegalStateException("L'image ou l'extension est invalide : " + pathFile);
            }

            // The format is resolved again here and matches the one used in the file name.
            String formatEcriture = this.trouverFormatEcriture();
            File outputFile = pathFile.toFile();

            boolean result = enregistrer(content, formatEcriture, outputFile);

            if (!result) {
                System.err.println("Échec de l'enregistrement de l'image : format non supporté ?");
            }
        } catch (Exception e) {
            System.err.println("Erreur lors de l'enregistrement de l'image : " + e.getMessage());
            e.printStackTrace();

        }
        return pathFile;
    }

    /**
     * Returns true only when the write completed. For ICO that means EcrivainIco.ecrire threw no
     * IOException; otherwise it is the value ImageIO.write reports, which is false when no writer
     * handles the format.
     */
    private boolean enregistrer(BufferedImage image, String format, File fichier) {
        boolean reussite = false;

        if (format.equals(FORMAT_ICO)) {
            // Cas particulier ICO
            try {
                EcrivainIco.ecrire(image, fichier);
                reussite = true;
            } catch (IOException e) {
                System.err.println("Erreur lors de l'écriture ICO : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Formats standards (PNG, JPEG, etc.)
            try {
                reussite = ImageIO.write(image, format, fichier);
            } catch (IOException e) {
                System.err.println("Erreur lors de l'écriture " + format + " : " + e.getMessage());
                e.printStackTrace();
            }
        }

        return reussite;
    }

    public String getExtensionSave() {
        return extensionSave;
    }

    public void setExtensionSave(String extensionSave) {
        // The extension is cleaned when set, so '.PNG' is stored as 'png'.
        this.extensionSave = nettoyerExtension(extensionSave);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BufferedImage getContent() {
        return content;
    }

    public void setContent(BufferedImage content) {
        this.content = content;
    }

    /**
     * Two elements are duplicates when both images are non-null, have the same size and every
     * pixel has the same ARGB value from getRGB; names and extensions are ignored. The scan
     * returns at the first differing pixel, so equal images cost width times height comparisons.
     */
    public boolean doublon(ImageContenuElementPourPageWeb imgB) {
        BufferedImage imageA = this.content;
        BufferedImage imageB = imgB.getContent();
        // une image null ne peut pas être doublon
        if (imageA == null || imageB == null) {
            return false;
        }

        int largeurA = imageA.getWidth();
        int hauteurA = imageA.getHeight();
        int largeurB = imageB.getWidth();
        int hauteurB = imageB.getHeight();

        // Les images ne peuvent pas être doublons si leurs dimensions sont différentes.
        if (largeurA != largeurB || hauteurA != hauteurB) {
            return false;
        }

        // Comparaison pixel par pixel
        for (int x = 0; x < largeurA; x++) {
            for (int y = 0; y < hauteurA; y++) {
                int couleurA = imageA.getRGB(x, y);
                int couleurB = imageB.getRGB(x, y);

                if (couleurA != couleurB) {
                    return false;
                }
            }
        }

        return true;
    }

}
