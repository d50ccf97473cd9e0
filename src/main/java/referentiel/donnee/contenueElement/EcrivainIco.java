/*
 * Writes a BufferedImage as an ICO file holding one image stored as PNG data. The image is first
 * encoded to PNG in memory, then a 22-byte header describing it is built, and header and PNG are
 * written back to back. The header records the PNG length, so encoding must come first.
 */
package referentiel.donnee.contenueElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Utilitaire d'écriture de fichiers ICO.
 */
public class EcrivainIco {

	private static final int NOMBRE_PLANS = 1;
	private static final int OCTET_NUL = 0;
	private static final int TYPE_ICONE = 1;
	private static final int NOMBRE_IMAGES = 1;
	private static final int TAILLE_MAX_DIMENSION = 256;
	/**
	 * A 6-byte header plus one 16-byte directory entry; the PNG starts right after them, at offset
	 * 22.
	 */
	private static final int POSITION_DONNEES_IMAGE = 6 + 16; // En-tête + info image

	/**
	 * Écrit une image en format ICO.
	 * @param image L'image à sauvegarder
	 * @param fichier Le fichier de destination
	 * @throws IOException si erreur d'écriture
	 */
	public static void ecrire(BufferedImage image, File fichier) throws IOException {
		// Conversion en PNG
		byte[] donneesPng = convertirEnPng(image);

		// Calcul des dimensions (0 si > 255px)
		int largeurOctet = (image.getWidth() < TAILLE_MAX_DIMENSION) ? image.getWidth() : 0;
		// A byte holds at most 255, so sizes of 256 or more are written as 0, the ICO value for
		// 256; a size of 48 stays 48.
		int hauteurOctet = (image.getHeight() < TAILLE_MAX_DIMENSION) ? image.getHeight() : 0;

		// Construction de l'en-tête
		byte[] entete = construireEntete(largeurOctet, hauteurOctet, donneesPng.length);

		// Écriture du fichier
		try (OutputStream sortie = new FileOutputStream(fichier)) {
			sortie.write(entete);
			sortie.write(donneesPng);
			sortie.flush();
		}
	}

	/**
	 * Convertit une image en PNG.
	 */
	private static byte[] convertirEnPng(BufferedImage image) throws IOException {
		try (ByteArrayOutputStream memoire = new ByteArrayOutputStream()) {
			// ImageIO.write returns false when no PNG writer accepts the image; that case becomes
			// an IOException.
			boolean reussite = ImageIO.write(image, "png", memoire);

			if (!reussite) {
				throw new IOException("Impossible de convertir l'image en PNG");
			}

			return memoire.toByteArray();
		}
	}

	/**
	 * Construit l'en-tête ICO (6 octets) + infos image (16 octets).
	 */
	private static byte[] construireEntete(int largeurOctet, int hauteurOctet, int tailleDonnees) {
		byte[] entete = new byte[POSITION_DONNEES_IMAGE];

		// En-tête principale (6 octets) - Structure ICONDIR
		entete[0] = OCTET_NUL;
		entete[1] = OCTET_NUL;
		// In the ICO format bytes 2-3 hold the type (1 = icon) and bytes 4-5 the image count; both
		// are 1 here, in little-endian order.
		entete[2] = TYPE_ICONE;
		entete[3] = OCTET_NUL;
		entete[4] = NOMBRE_IMAGES;
		entete[5] = OCTET_NUL;

		// Informations image (16 octets) - Structure ICONDIRENTRY
		entete[6] = (byte) largeurOctet;
		entete[7] = (byte) hauteurOctet;
		entete[8] = OCTET_NUL; // Nombre de couleurs (0 = pas de palette)
		entete[9] = OCTET_NUL; // Réservé
		entete[10] = NOMBRE_PLANS;
		entete[11] = OCTET_NUL;
		entete[12] = 32; // Bits par pixel (32 = ARGB)
		entete[13] = OCTET_NUL;

		// Taille des données (4 octets, format little-endian)
		entete[14] = (byte) ( tailleDonnees        & 0xFF);
		// The length is split little-endian across bytes 14-17, e.g. 70000 (0x11170) gives 0x70,
		// 0x11, 0x01, 0x00.
		entete[15] = (byte) ((tailleDonnees >> 8)  & 0xFF);
		entete[16] = (byte) ((tailleDonnees >> 16) & 0xFF);
		entete[17] = (byte) ((tailleDonnees >> 24) & 0xFF);

		// Position des données (4 octets)
		entete[18] = POSITION_DONNEES_IMAGE;
		// Offset 22 fits in byte 18, so the three upper bytes stay 0.
		entete[19] = OCTET_NUL;
		entete[20] = OCTET_NUL;
		entete[21] = OCTET_NUL;

		return entete;
	}
}
