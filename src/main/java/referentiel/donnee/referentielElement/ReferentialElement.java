/*
 * Base of the elements the editor lists (categories, ODT articles, web pages). It holds the table
 * description its subclass passes in (column count, names, classes, editable flags), the row's
 * control result, and the CSV cells: cell 0 is the element's identifier, the subclass appends its
 * own cells after it. It also offers the converters between values and CSV cells.
 */
package referentiel.donnee.referentielElement;

import braraDor.LigneCSV;

import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import main.Parametre;

import referentiel.donnee.DateCSV;
import referentiel.donnee.Donnee;

public abstract class ReferentialElement extends Donnee {

	protected Parametre parametre = new Parametre();
	/**
	 * Cells of the CSV line; cell 0 is always the identifier.
	 */
	protected ArrayList<String> listString = new ArrayList<>();
	/**
	 * Header of the CSV file, aligned with listString.
	 */
	protected ArrayList<String> enteteCSV = new ArrayList<>();

	private final int nbColonne;
	private final String[] columnName;
	private final Class<?>[] columnClass;
	private final boolean[] colonneEditable;

	private ResultatControl resultatControl = ResultatControl.ResultatOK;

	public ReferentialElement(int nbColonne, String[] columnName, Class<?>[] columnClass, boolean[] colonneEditable) {
		this.nbColonne = nbColonne;
		this.columnName = columnName;
		this.columnClass = columnClass;
		this.colonneEditable = colonneEditable;
		enteteCSV.add("identifiant");
		majListString();
	}

	/**
	 * Keeps every cell of the line and takes the identifier from cell 0.
	 */
	public ReferentialElement(LigneCSV ligneCSV, int nbColonne, String[] columnName, Class<?>[] columnClass,
			boolean[] colonneEditable) {
		this(nbColonne, columnName, columnClass, colonneEditable);
		this.listString = ligneCSV.getCellules();
		this.identifiantUnique = UUID.fromString(listString.get(0));
	}

	/**
	 * Restarts the cells with the identifier alone; the subclass appends its own cells after it.
	 */
	protected void majListString() {
		listString = new ArrayList<>();
		listString.add(identifiantUnique.toString());
	}

	/**
	 * The n cells that start at pos, e.g. the two cells of a category stored inside an article's
	 * line.
	 */
	protected LigneCSV lireListString(int pos, int n) {
		return new LigneCSV(new ArrayList<>(listString.subList(pos, pos + n)));
	}

	// table

	public int getColumnCount() {
		return nbColonne;
	}

	public String getColumnName(int columnIndex) {
		return columnName[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex) {
		return columnClass[columnIndex];
	}

	public boolean isCellEditable(int columnIndex) {
		return colonneEditable[columnIndex];
	}

	public Object getValeurColone(int columnIndex) {
		return getValeurColoneSpecifique(columnIndex);
	}

	public abstract Object getValeurColoneSpecifique(int columnIndex);

	/**
	 * A cell edit leaves the last control result behind: the next control decides again.
	 */
	public void setValueAt(Object newValue, int columnIndex) {
		mettreAok();
	}

	// control

	public ResultatControl getResultatControl() {
		return resultatControl;
	}

	public void setResultatControl(ResultatControl resultatControl) {
		this.resultatControl = resultatControl;
	}

	public void mettreAok() {
		resultatControl = ResultatControl.ResultatOK;
	}

	// converters

	protected String convertirDateEnString(Date date) {
		return new DateCSV(date).toString();
	}

	/**
	 * Text that does not parse is printed and gives the epoch.
	 */
	protected Date convertirStringEnDate(String texte) {
		try {
			return new DateCSV(texte).toDate();
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date(0);
		}
	}

	protected String convertirBooleanEnString(boolean valeur) {
		return Boolean.toString(valeur);
	}

	protected boolean convertirStringenBoolean(String texte) {
		return Boolean.parseBoolean(texte);
	}

	/**
	 * Date shown to the reader, e.g. 25/12/2023.
	 */
	public String getDateAfichable(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	/**
	 * File name without its last extension, e.g. "a/mon_article.odt" gives "mon_article".
	 */
	public String getNameSansExtension(Path path) {
		String name = path.getFileName().toString();
		int point = name.lastIndexOf('.');
		if (point > 0) {
			name = name.substring(0, point);
		}
		return name;
	}
}
