/*
 * Supplies the ODT article table's rows from the blog service held by the window. Visible rows
 * pass through listIndiceAfichable, which maps a filtered row to its index in the service. Edits
 * and deletions go to the service, then refresh the table and, through the panel, every category
 * combo box. ODT articles come from the ODT folder, so none is added here. setPanel must have been
 * called before setValueAt or supprimer; the panel's constructor does this.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleModfifReferentiel;

import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.ResultatControl;

public class ModeleModfifReferentielOdt extends ModeleModfifReferentiel {
	private static final long serialVersionUID = 1L;
	private PannelModficationReferentielOdt panel;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;

	public ModeleModfifReferentielOdt(FenetreModifReferentielBlog fenetreModifReferentielBlog) {
		super(new Odt());
		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;
		initialiseFiltre();
	}

	public void setPanel(PannelModficationReferentielOdt panel) {
		this.panel = panel;
	}

	@Override
	protected Object getValueAtList(int rowIndex, int columnIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListarticlesOdt(rowIndex, columnIndex);
	}

	@Override
	protected Object getValueAtListfichable(int rowIndex, int columnIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListarticlesOdt(listIndiceAfichable.get(rowIndex), columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null value from an editor leaves the service untouched and fires no events.
		if (value != null) {
			fenetreModifReferentielBlog.getReferentielBlog().modifierOdt(value, listIndiceAfichable.get(rowIndex), columnIndex);
			fireTableDataChanged();
			fireTableCellUpdated(rowIndex, columnIndex);
			// An edit can change which categories are in use, so every combo box in the window is
			// rebuilt.
			panel.appelRafraichirlisteBox();
		}
	}

	@Override
	protected int nbposte() {
		return fenetreModifReferentielBlog.getReferentielBlog().nbPosteOdt();
	}

	@Override
	public void ajout() {

	}

	@Override
	public void supprimer(int selectedRow) {
		// The service index is read before SuprimerAListeAfichable removes the row from the
		// visible list.
		int index = listIndiceAfichable.get(selectedRow);
		fenetreModifReferentielBlog.getReferentielBlog().removeOdt(index);
		SuprimerAListeAfichable(selectedRow);
		rafraichirTable();
		panel.appelRafraichirlisteBox();
	}

	@Override
	protected ResultatControl getResultatControlAtListfichable(int rowIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlarticlesOdt(listIndiceAfichable.get(rowIndex));
	}

	/**
	 * restaurer la derniere version valide
	 */
	public void restaurer() {
		// Only re-reads the table; the service itself is restored by the window's annulerModif
		// before this runs.
		rafraichirTable();
	}

	public void rafraichir() {
		rafraichirTable();
	}

	@Override
	public void descendre(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().descendrearticlesOdt(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public void monter(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().monterarticlesOdt(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public ResultatControl getControlGlobal() {
		// The result covers the whole blog referential, not only the ODT articles.
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlGlobal();
	}
}
