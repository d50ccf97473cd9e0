/*
 * Combo box of the service's categories, used as the editor of the Categorie columns. rafraichir
 * rebuilds its items from the service, e.g. after a category was added or renamed, without firing
 * any selection event. A category that is not one of the items (an article holds its own copy) is
 * selected through the item of the same name.
 */
package dorlaNo.interfaceGraphique.blog;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Categorie;

public class CategorieBox extends JComboBox<Categorie> {
	private static final long serialVersionUID = 1L;
	private ServiceReferentielBlog serviceReferentielBlog;

	public CategorieBox(ServiceReferentielBlog serviceReferentielBlog) {
		this.serviceReferentielBlog = serviceReferentielBlog;
		rafraichir();
	}

	/**
	 * The new items are put in a new model, with the category of the same name as before
	 * selected, before the box takes it: setModel fires no action event, so no editor stops on
	 * the rebuild.
	 */
	public void rafraichir() {
		Object selection = getSelectedItem();
		DefaultComboBoxModel<Categorie> modele = new DefaultComboBoxModel<>();
		for (Categorie categorie : serviceReferentielBlog.getCategories()) {
			modele.addElement(categorie);
		}
		// A removed category leaves the first item selected.
		Object item = itemDeMemeNom(modele, selection);
		if (modele.getIndexOf(item) != -1) {
			modele.setSelectedItem(item);
		}
		setModel(modele);
	}

	@Override
	public void setSelectedItem(Object objet) {
		super.setSelectedItem(itemDeMemeNom(getModel(), objet));
	}

	/**
	 * The item itself when it is in the list, else the first item with the same name, else the
	 * object unchanged.
	 */
	private Object itemDeMemeNom(ComboBoxModel<Categorie> modele, Object objet) {
		boolean estUnItem = false;
		for (int i = 0; i < modele.getSize(); i++) {
			if (modele.getElementAt(i) == objet) {
				estUnItem = true;
			}
		}
		Object retour = objet;
		for (int i = 0; !estUnItem && objet instanceof Categorie && i < modele.getSize(); i++) {
			if (modele.getElementAt(i).doublon((Categorie) objet)) {
				retour = modele.getElementAt(i);
				break;
			}
		}
		return retour;
	}
}
