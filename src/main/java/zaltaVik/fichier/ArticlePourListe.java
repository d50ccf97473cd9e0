/*
 * Holds one prebuilt HTML list item with its first-publication date. compareTo swaps the operands,
 * so sorting gives descending dates, putting a later item before an earlier one.
 */
package zaltaVik.fichier;

import java.util.Date;

/**
 * Classe pour support de liste des articles dans l'acceil
 */
public class ArticlePourListe implements Comparable<ArticlePourListe>
{

	private Date datePremierePublication;
	private StringBuilder blocHtml;
	public ArticlePourListe(Date datePremierePublication, StringBuilder blocHtml)
	{
		this.datePremierePublication = datePremierePublication;
		this.blocHtml = blocHtml;
	}
	public StringBuilder getBlocHtml() {
		return blocHtml;
	}

	@Override
	public int compareTo(ArticlePourListe autre) {

		return autre.datePremierePublication.compareTo(datePremierePublication);
		
	}
	

}
