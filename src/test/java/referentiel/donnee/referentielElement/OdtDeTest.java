/*
 * Writes a minimal .odt for the tests: mimetype, manifest, empty styles, a content.xml whose
 * automatic styles declare a bold text style "T1" and a centred paragraph style "P1" and whose
 * text holds the given body, and a small PNG at Pictures/image1.png that a body can show with
 * <draw:frame><draw:image xlink:href="Pictures/image1.png"/></draw:frame>.
 */
package referentiel.donnee.referentielElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * ecrireOdt creates any missing parent folders, then writes five ZIP entries in a fixed order: the
 * uncompressed mimetype first, then the manifest, styles, content and picture, each built in
 * memory by its own helper. The manifest lists exactly those parts. styles.xml and content.xml
 * share one namespace string, so a body may use the office, style, text, draw, fo, xlink and svg
 * prefixes. A file already at the path is overwritten, because the output stream is opened with
 * the default options.
 */
public final class OdtDeTest {

	/**
	 * Used both as the bytes of the mimetype entry and as the media type of the root in the
	 * manifest.
	 */
	private static final String MIMETYPE = "application/vnd.oasis.opendocument.text";

	/**
	 * Starts with a space so it can be appended directly after an element name.
	 */
	private static final String NAMESPACES = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
			+ " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
			+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
			+ " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\""
			+ " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\""
			+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\""
			+ " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\"";

	private OdtDeTest() {
	}

	public static Path ecrireOdt(Path fichier, String corpsTexteXml) throws IOException {
		// A bare file name has no parent, and only then is folder creation skipped.
		if (fichier.getParent() != null) {
			Files.createDirectories(fichier.getParent());
		}
		// Closing the stream at the end of the try writes the ZIP's central directory; before that
		// the file is not a readable archive.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(fichier))) {
			ecrireMimetype(zip);
			ecrireEntree(zip, "META-INF/manifest.xml", manifest().getBytes(StandardCharsets.UTF_8));
			ecrireEntree(zip, "styles.xml", styles().getBytes(StandardCharsets.UTF_8));
			ecrireEntree(zip, "content.xml", contenu(corpsTexteXml).getBytes(StandardCharsets.UTF_8));
			ecrireEntree(zip, "Pictures/image1.png", image());
		}
		return fichier;
	}

	/**
	 * The mimetype comes first and is stored uncompressed, as ODF asks.
	 */
	private static void ecrireMimetype(ZipOutputStream zip) throws IOException {
		// A STORED entry must have its size and CRC set before putNextEntry, since nothing is
		// compressed for ZipOutputStream to measure.
		byte[] octets = MIMETYPE.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(octets);
		ZipEntry entree = new ZipEntry("mimetype");
		entree.setMethod(ZipEntry.STORED);
		entree.setSize(octets.length);
		entree.setCrc(crc.getValue());
		zip.putNextEntry(entree);
		zip.write(octets);
		zip.closeEntry();
	}

	private static void ecrireEntree(ZipOutputStream zip, String nom, byte[] octets) throws IOException {
		// Entries default to DEFLATED, so only the mimetype is left uncompressed.
		zip.putNextEntry(new ZipEntry(nom));
		zip.write(octets);
		zip.closeEntry();
	}

	private static String manifest() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<manifest:manifest xmlns:manifest=\"urn:oasis:names:tc:opendocument:xmlns:manifest:1.0\" manifest:version=\"1.2\">"
				+ "<manifest:file-entry manifest:full-path=\"/\" manifest:media-type=\"" + MIMETYPE + "\"/>"
				+ "<manifest:file-entry manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\"/>"
				+ "<manifest:file-entry manifest:full-path=\"styles.xml\" manifest:media-type=\"text/xml\"/>"
				+ "<manifest:file-entry manifest:full-path=\"Pictures/image1.png\" manifest:media-type=\"image/png\"/>"
				+ "</manifest:manifest>";
	}

	private static String styles() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<office:document-styles" + NAMESPACES + " office:version=\"1.2\">"
				+ "<office:styles/>"
				+ "</office:document-styles>";
	}

	/**
	 * The body is inserted as is, without escaping, so it must already be well-formed ODF text
	 * markup.
	 */
	private static String contenu(String corpsTexteXml) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<office:document-content" + NAMESPACES + " office:version=\"1.2\">"
				+ "<office:automatic-styles>"
				+ "<style:style style:name=\"T1\" style:family=\"text\">"
				+ "<style:text-properties fo:font-weight=\"bold\"/>"
				+ "</style:style>"
				+ "<style:style style:name=\"P1\" style:family=\"paragraph\">"
				+ "<style:paragraph-properties fo:text-align=\"center\"/>"
				+ "</style:style>"
				+ "</office:automatic-styles>"
				+ "<office:body><office:text>"
				+ corpsTexteXml
				+ "</office:text></office:body>"
				+ "</office:document-content>";
	}

	private static byte[] image() throws IOException {
		// An 8 by 6 orange picture with a 3 by 2 blue block at (2, 2), so the entry holds a real,
		// decodable PNG.
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 8, 6);
		g.setColor(Color.BLUE);
		g.fillRect(2, 2, 3, 2);
		g.dispose();
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		ImageIO.write(image, "png", octets);
		return octets.toByteArray();
	}
}
