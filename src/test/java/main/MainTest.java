/*
 * The start shows the menu window with its buttons.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program through main with the settings pointed at a temporary folder, then finds the
 * visible frame titled "Menu Gestion Blog" and checks the texts of every button nested anywhere in
 * it, in order.
 */
class MainTest {

	@TempDir
	Path dossier;

	@Test
	void leDemarrageMontreLeMenuEtSesBoutons() throws Exception {
		// Must run before main, so the settings the program reads name the temporary folder.
		ParametreDeTest.pointerVers(dossier);

		Main.main(new String[0]);
		// An empty task, awaited: once it runs, anything main queued earlier on the event thread,
		// such as building the menu, has run too.
		SwingUtilities.invokeAndWait(() -> {
		});

		Frame menu = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "Menu Gestion Blog".equals(f.getTitle())) {
				menu = f;
			}
		}
		assertTrue(menu != null);
		List<String> boutons = new ArrayList<>();
		listerBoutons(menu, boutons);
		assertEquals(List.of("Maj Blog à partir Odt", "Voir referentiel", "exporter", "Option", "importer"), boutons);
		// Disposed so that a later test looking through Frame.getFrames does not find this menu.
		menu.dispose();
	}

	/**
	 * Walks the component tree depth first, so the expected list follows the order in which
	 * buttons were added to their containers.
	 */
	private void listerBoutons(Container conteneur, List<String> boutons) {
		for (Component c : conteneur.getComponents()) {
			if (c instanceof JButton) {
				boutons.add(((JButton) c).getText());
			} else if (c instanceof Container) {
				listerBoutons((Container) c, boutons);
			}
		}
	}
}
