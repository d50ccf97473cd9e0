/*
 * A blog category: a name, written in the CSV as two cells (identifier, name). The default
 * category, given by the empty constructor, has a fixed upper-case name; two categories are
 * duplicates when their names are equal.
 */
package referentiel.donnee.referentielElement;

import braraDor.LigneCSV;

import java.util.ArrayList;

public class Categorie extends ReferentialElement {

	public static final String NOM_PAR_DEFAUT = "GENERAL";

	private static final String[] ColumnName = { "Categorie" };
	private static final Class<?>[] ColumnClass = { String.class };
	private static final boolean[] ColonneEditable = { true };

	private String name;

	public Categorie() {
		this(NOM_PAR_DEFAUT);
	}

	public Categorie(String name) {
		super(ColumnName.length, ColumnName, ColumnClass, ColonneEditable);
		this.name = name;
		enteteCSV.add("name");
	}

	public Categorie(LigneCSV ligneCSV) {
		super(ligneCSV, ColumnName.length, ColumnName, ColumnClass, ColonneEditable);
		this.name = listString.get(1);
		enteteCSV.add("name");
	}

	public LigneCSV toLigneCSV() {
		majListString();
		listString.add(name);
		return new LigneCSV(listString);
	}

	public ArrayList<String> getEnteteCSV() {
		return enteteCSV;
	}

	public boolean doublon(Categorie c) {
		return name.equals(c.getName());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getValeurColoneSpecifique(int columnIndex) {
		return name;
	}

	@Override
	public void setValueAt(Object newValue, int columnIndex) {
		super.setValueAt(newValue, columnIndex);
		setName((String) newValue);
	}

	/**
	 * The combo boxes show the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
