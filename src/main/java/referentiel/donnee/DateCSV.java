/*
 * A date seen at the precision the CSV files keep: two dates are equal when they are written the
 * same way in a CSV cell.
 */
package referentiel.donnee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCSV {
	/**
	 * Milliseconds and zone offset are kept, so a date read back gives the same instant.
	 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";

	private final String texte;

	public DateCSV(Date date) {
		this.texte = new SimpleDateFormat(FORMAT).format(date);
	}

	public DateCSV(String texte) {
		this.texte = texte;
	}

	public Date toDate() throws ParseException {
		return new SimpleDateFormat(FORMAT).parse(texte);
	}

	@Override
	public String toString() {
		return texte;
	}

	@Override
	public boolean equals(Object autre) {
		return autre instanceof DateCSV && texte.equals(((DateCSV) autre).texte);
	}

	@Override
	public int hashCode() {
		return texte.hashCode();
	}
}
