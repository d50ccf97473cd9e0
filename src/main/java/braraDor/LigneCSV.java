/*
 * One line of a CSV file of the referential: its cells in order, joined with the separator when
 * written and split on it when read.
 */
package braraDor;

import java.util.ArrayList;
import java.util.Arrays;

public class LigneCSV {
	public static final char SEPARATEUR = ';';

	private final ArrayList<String> cellules;

	public LigneCSV(ArrayList<String> cellules) {
		this.cellules = new ArrayList<>(cellules);
	}

	/**
	 * Reads a written line; empty cells are kept, so "a;;b" gives three cells.
	 */
	public LigneCSV(String ligne) {
		this.cellules = new ArrayList<>(Arrays.asList(ligne.split(String.valueOf(SEPARATEUR), -1)));
	}

	/**
	 * Appends the cells of another line after this line's cells.
	 */
	public void add(LigneCSV autre) {
		cellules.addAll(autre.cellules);
	}

	public ArrayList<String> getCellules() {
		return new ArrayList<>(cellules);
	}

	@Override
	public String toString() {
		return String.join(String.valueOf(SEPARATEUR), cellules);
	}
}
