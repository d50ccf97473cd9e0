/*
 * Table of the filter row, in the lists' font and grid (JTableCategorie), with a lower row so
 * that its header and its row fit the panel's filter area. Its header names the columns of the
 * list below.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleFiltreDonnee;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;

public class JTableCategorieFiltre extends JTable {
	private static final long serialVersionUID = 1L;

	public JTableCategorieFiltre(ModeleFiltreDonnee modeleFiltreDonnee) {
		super(modeleFiltreDonnee);
		setRowHeight(20);
		setFont(new Font("Tahoma", Font.PLAIN, 14));
		setShowGrid(true);
		setGridColor(Color.LIGHT_GRAY);
	}
}
