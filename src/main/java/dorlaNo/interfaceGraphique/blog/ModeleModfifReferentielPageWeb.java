/*
 * Supplies the web page table's rows from the blog service held by the window. Visible rows pass
 * through listIndiceAfichable, which maps a filtered row to its index in the service. Edits and
 * deletions go to the service, then refresh the table and, through the panel, every category combo
 * box. setPanel must have been called before setValueAt or supprimer; the panel's constructor does
 * this.
 */
package dorlaNo.interfaceGraphique.blog;

import dorlaNo.interfaceGraphique.ModeleModfifReferentiel;

import referentiel.donnee.referentielElement.Categorie;
import referentiel.donnee.referentielElement.PageWeb;
import referentiel.donnee.referentielElement.ResultatControl;

public class ModeleModfifReferentielPageWeb extends ModeleModfifReferentiel {
	private static final long serialVersionUID = 1L;
	private PannelModficationReferentielPageWeb panel;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;
	public ModeleModfifReferentielPageWeb(	FenetreModifReferentielBlog fenetreModifReferentielBlog) {
		super(new PageWeb());
		this.fenetreModifReferentielBlog=fenetreModifReferentielBlog;
		initialiseFiltre();
	}
	
	public void setPanel( PannelModficationReferentielPageWeb panel) {
		this.panel=panel;
	}

	@Override
	protected Object getValueAtList(int rowIndex, int columnIndex) {
		// Uses the raw service index, unlike getValueAtListfichable, which maps through
		// listIndiceAfichable. For example, with listIndiceAfichable [2,5], visible row 1 reads
		// service entry 5.
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListarticlesPageWeb(rowIndex, columnIndex);
	}
	@Override
	protected Object getValueAtListfichable(int rowIndex, int columnIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getValueAtListarticlesPageWeb(listIndiceAfichable.get(rowIndex), columnIndex);
	}
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null value from an editor leaves the service untouched and fires no events.
		if (value!=null) {
			fenetreModifReferentielBlog.getReferentielBlog().modifierPageWeb(value,listIndiceAfichable.get(rowIndex), columnIndex);
			fireTableDataChanged();
			fireTableCellUpdated(rowIndex, columnIndex);  
			// An edit can change which categories are in use, so every combo box in the window is
			// rebuilt.
			panel.appelRafraichirlisteBox();
		}
	}
	
	@Override
	protected int nbposte() {
		
		return fenetreModifReferentielBlog.getReferentielBlog().nbPostePageWeb();
	}
	
	@Override
	public void ajout() {
	
	}
	
	@Override
	public void supprimer(int selectedRow) {
		// The service index is read before SuprimerAListeAfichable removes the row from the
		// visible list.
		int index=listIndiceAfichable.get(selectedRow) ;
		fenetreModifReferentielBlog.getReferentielBlog().removePageWeb(index);
		SuprimerAListeAfichable(selectedRow);
		rafraichirTable();
		 panel.appelRafraichirlisteBox();
	}

	

	@Override
	protected ResultatControl getResultatControlAtListfichable(int rowIndex) {
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlarticlesPageWeb(listIndiceAfichable.get(rowIndex)) ;
	}


	/**
	 * restaurer la derniere version valide
	 */
	public void restaurer() {
		// Only re-reads the table; the service itself is restored by the window's annulerModif
		// before this runs.
		fireTableDataChanged();
		rafraichirTable();
	}

	public void rafraichir() {
		fireTableDataChanged();
		rafraichirTable();
	}

	@Override
	public void descendre(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().descendrearticlesPageWeb(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public void monter(int row) {
		fenetreModifReferentielBlog.getReferentielBlog().monterarticlesPageWeb(listIndiceAfichable.get(row));
		rafraichirTable();
	}

	@Override
	public ResultatControl getControlGlobal() {
		// The result covers the whole blog referential, not only the web pages.
		return fenetreModifReferentielBlog.getReferentielBlog().getResultatControlGlobal();
	}

	public Categorie getCategorie(int j) {
		// The visible row is mapped to the service index, whose page gives its category.
		return fenetreModifReferentielBlog.getReferentielBlog().getarticlesPageWeb().get(listIndiceAfichable.get(j)).getCategorieArticle();
	}
	
}
