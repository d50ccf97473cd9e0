/*
 * Renders the referential tables with row colours driven by validation. Unselected rows alternate
 * between white and light gray. Any row whose model reports an error code is then repainted red or
 * orange, which takes priority over both the stripes and the selection colour.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleModfifReferentiel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import referentiel.donnee.referentielElement.ResultatControl;

public class JTableCategorie extends JTable {
	
	public JTableCategorie(ModeleModfifReferentiel model, FenetreModifReferentielBlog fenetreModifReferentielBlog) {
		super(model);
		// A 25-pixel row height leaves room for the combo box editors installed on Categorie
		// columns.
		setRowHeight(25);
		
		setFont(new Font("Tahoma", Font.PLAIN, 14));
		setShowGrid(true);
		setGridColor(Color.LIGHT_GRAY);
		
	}
	private static final long serialVersionUID = 7629976500204017273L;
	
	
	@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// The superclass call applies the selection colours; the stripes below are skipped for
		// selected rows so their highlight stays visible.
		Component c = super.prepareRenderer(renderer, row, column);
		TableModel modele = getModel();
		
		if (modele == null) return c;
		
		if (!isRowSelected(row)) {
			// alternance des couleurs blanc et gris clair
			int modulo = row % 2;
			if (modulo == 0){
				c.setBackground(Color.WHITE);
			} else {
				c.setBackground(new Color(240, 240, 240));
			}
		}
		
		
		
		// The error colour is applied after the striping and regardless of selection, so it always
		// wins. Codes -1 and 1 give red and code 2 gives orange; other codes keep the stripe.
		ResultatControl resultat=getResultatControl(row) ;
		int code=resultat.getcodeErreur();

		if (code == -1) {
			c.setBackground(Color.RED);
		}
		if (code == 1) {
			c.setBackground(Color.RED);
		}
		if (code == 2) {
			c.setBackground(Color.ORANGE);
		}


		
		return c;
		}
	
	
	/**
	 * Falls back to ResultatControl.ResultatOK when the model is missing or is not a
	 * ModeleModfifReferentiel.
	 */
	protected  ResultatControl getResultatControl(int row) {
		ResultatControl retour= ResultatControl.ResultatOK;
		TableModel modele = getModel();
		boolean modeleValide=modele != null && modele instanceof ModeleModfifReferentiel;
		if (modeleValide) {
			  ModeleModfifReferentiel modeleReferentiel=(ModeleModfifReferentiel) modele;
			  retour= modeleReferentiel.getResultatControl(row);
		 }
		return retour;
	}
	
	
	
	@Override
	public TableCellEditor getCellEditor(int row,int column) {
		
		return super.getCellEditor(row, column);
	}
}
