/*
 * Start of the program: shows the menu on the Swing thread.
 */
package main;

import javax.swing.SwingUtilities;

public class Main {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new FenetreMenu().setVisible(true));
	}
}
