/*
 * Decodes ICO bytes into a BufferedImage. lire checks the signature, reads the size and offset of
 * one embedded image at fixed header positions and copies that block. If the block starts with a
 * PNG signature, ImageIO decodes it directly. Otherwise decoderCommeBmp puts a BMP file header in
 * front of the bitmap block, halves its height field and lets ImageIO decode the result. The
 * little-endian helpers read and write the header integers.
 */
package referentiel.donnee.contenueElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

// lis et parse le format ico utilisé pour les icones des applis windows
public class LecteurIco {

    /**
     * 22 bytes is the smallest input in which the 4-byte integer at offset 18 can be read (18 +
     * 4).
     */
    private static final int TAILLE_MINIMUM = 22;
    /**
     * Offsets of the image size and image offset fields read by lire; only this one entry is
     * decoded.
     */
    private static final int POSITION_TAILLE_DONNEES = 14;
    private static final int POSITION_POSITION_DONNEES = 18;

    public static BufferedImage lire(byte[] donnees) throws IOException {

        // 1. Vérifications de base
        boolean assezLong = donnees != null && donnees.length >= TAILLE_MINIMUM;
        if (assezLong == false) {
            throw new IOException("Fichier ICO trop court ou vide");
        }

        boolean signatureValable = donnees[0] == 0 && donnees[1] == 0
                && donnees[2] == 1 && donnees[3] == 0;
        if (signatureValable == false) {
            throw new IOException("Signature de fichier ICO invalide");
        }

        // 2. Lecture de la description de l'image
        int tailleDonnees = lireEntierLittleEndian(donnees, POSITION_TAILLE_DONNEES);
        int positionDonnees = lireEntierLittleEndian(donnees, POSITION_POSITION_DONNEES);

        // Both values must be positive and the block must end inside the array. Example: a size of
        // 1000 at offset 22 needs an input of at least 1022 bytes.
        boolean donneesCoherentes = tailleDonnees > 0 && positionDonnees > 0
                && (long) positionDonnees + tailleDonnees <= donnees.length;
        if (donneesCoherentes == false) {
            throw new IOException("Description d'image ICO incohérente (corruption ?)");
        }

        // 3. Extraction des données brutes de l'image (PNG ou BMP)
        byte[] donneesImage = Arrays.copyOfRange(donnees, positionDonnees,
                positionDonnees + tailleDonnees);

        // 4. Décodage : PNG direct ou BMP reconstruit
        if (estUnPng(donneesImage)) {
            // Embedded PNG data is a complete file, so ImageIO can read it as is; a null result
            // means no reader accepted it.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(donneesImage));
            if (image == null) {
                throw new IOException("Lecture de l'image PNG interne à l'ICO échouée");
            }
            return image;
        } else {
            return decoderCommeBmp(donneesImage);
        }
    }

    /**
     * Indique si les octets extraits correspondent à une image PNG.
     */
    private static boolean estUnPng(byte[] donnees) {
        boolean assezLong = donnees != null && donnees.length >= 4;
        if (assezLong == false) {
            return false;
        }

        if (donnees[0] == (byte) 0x89 && donnees[1] == 'P'
                && donnees[2] == 'N' && donnees[3] == 'G') {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Décode un bloc extrait du fichier ICO comme un bitmap et renvoie l'image.
     */
    private static BufferedImage decoderCommeBmp(byte[] bloc) throws IOException {

        // The last header field read below ends at byte 36.
        if (bloc.length < 36) {
            throw new IOException("En-tête BMP de l'ICO trop court (corruption ?)");
        }

        // 1. Lecture des informations utiles de l'en-tête
        int tailleEnTeteInfo = lireEntierLittleEndian(bloc, 0);
        int largeur = lireEntierLittleEndian(bloc, 4);
        int hauteurDeclaree = lireEntierLittleEndian(bloc, 8);
        int bitsParPixel = lireEntierCourtLittleEndian(bloc, 14);
        int nbCouleursUtilisees = lireEntierLittleEndian(bloc, 32);

        // 2. Calcul de la taille de la palette de couleurs (si présente)
        int nbCouleurs = nbCouleursUtilisees;
        // Depths up to 8 bits carry a palette, and when the count field is 0 it defaults to 2 to
        // the power of the depth. Example: 4 bits gives 16 colours of 4 bytes each, so
        // taillePalette is 64; for 24 or 32 bits the palette stays 0.
        if (nbCouleurs == 0 && bitsParPixel <= 8) {
            nbCouleurs = 1 << bitsParPixel;
        }
        int taillePalette = 0;
        if (bitsParPixel <= 8) {
            taillePalette = 4 * nbCouleurs;
        }

        // 3. Correction de la hauteur : le bloc contient l'image + le masque ET,
        //    donc divise par 2 pour obtenir la vraie hauteur de l'image
        int hauteurReelle = hauteurDeclaree / 2;
        // Guards small heights: a declared height of 1 halves to 0, so the declared value is kept.
        if (hauteurReelle <= 0) {
            hauteurReelle = hauteurDeclaree;
        }

        // 4. Copie du bloc avec la hauteur corrigée
        byte[] blocModifie = Arrays.copyOf(bloc, bloc.length);
        ecrireEntierLittleEndian(blocModifie, 8, hauteurReelle);

        // 5. Construction du fichier BMP complet (en-tête standard + bloc modifié)
        int tailleFichier = 14 + blocModifie.length;
        // Pixel data starts after the 14-byte file header, the info header and the palette.
        // Example: a 40-byte header with 8 bits and 256 colours gives 14 + 40 + 1024 = 1078.
        int positionDonneesImage = 14 + tailleEnTeteInfo + taillePalette;

        byte[] fichierBmp = new byte[tailleFichier];
        fichierBmp[0] = 'B';
        fichierBmp[1] = 'M';
        ecrireEntierLittleEndian(fichierBmp, 2, tailleFichier);
        // octets 6 à 9 : champs réservés, déjà à zéro
        ecrireEntierLittleEndian(fichierBmp, 10, positionDonneesImage);
        // The block goes right after the 14-byte header, so the offsets written above point into
        // it.
        System.arraycopy(blocModifie, 0, fichierBmp, 14, blocModifie.length);

        // 6. Décodage du BMP assemblé
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(fichierBmp));
        if (image == null) {
            throw new IOException("Décodage de l'image BMP interne à l'ICO échoué ("
                    + largeur + "x" + hauteurReelle + ")");
        }
        return image;
    }

    /**
     * Lit un entier de 32 bits stocké en little-endian à la position donnée.
     */
    private static int lireEntierLittleEndian(byte[] tableau, int position) {
        // Each byte is masked with 0xFF to drop Java's sign extension before shifting. Example:
        // bytes 0x10 0x01 0x00 0x00 give 16 + 256 = 272. A top byte of 0x80 or more produces a
        // negative int.
        int octet0 = tableau[position] & 0xFF;
        int octet1 = tableau[position + 1] & 0xFF;
        int octet2 = tableau[position + 2] & 0xFF;
        int octet3 = tableau[position + 3] & 0xFF;
        return octet0 + (octet1 << 8) + (octet2 << 16) + (octet3 << 24);
    }

    /**
     * Lit un entier de 16 bits stocké en little-endian à la position donnée.
     */
    private static int lireEntierCourtLittleEndian(byte[] tableau, int position) {
        // Uses the same masking as the 32-bit reader, so the result lies between 0 and 65535.
        int octet0 = tableau[position] & 0xFF;
        int octet1 = tableau[position + 1] & 0xFF;
        return octet0 + (octet1 << 8);
    }

    /**
     * Écrit un entier de 32 bits en little-endian à la position donnée.
     */
    private static void ecrireEntierLittleEndian(byte[] tableau, int position, int valeur) {
        // Masking each shifted value keeps exactly one byte, making this the inverse of
        // lireEntierLittleEndian, which lets decoderCommeBmp overwrite the height field.
        tableau[position] = (byte) (valeur & 0xFF);
        tableau[position + 1] = (byte) ((valeur >> 8) & 0xFF);
        tableau[position + 2] = (byte) ((valeur >> 16) & 0xFF);
        tableau[position + 3] = (byte) ((valeur >> 24) & 0xFF);
    }
}
