/*
 * Wraps either an odt or a web page together with its first-publication date, so mixed articles
 * can be sorted newest first and named in one way.
 */
package zaltaVik.fichier;

import java.util.Date;

import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;

/**
 * classe pour articles pour écriture contenant une odt ou une page web valides
 */
public class ArticlePourEcriture implements Comparable<ArticlePourEcriture>
{

	private Odt odt;
	private PageWeb pageWeb;
	private Date datePremierePublication;
	
	
	public ArticlePourEcriture(Odt odt)
	{
		this.setOdt(odt);
		this.setPageWeb(null);
		// The date is read at construction, so a later setOdt or setPageWeb does not change the
		// sort key. A null argument throws NullPointerException here.
		datePremierePublication = odt.getDatePremierePublication();
	}
	
	public ArticlePourEcriture(PageWeb pageWeb)
	{
		this.setOdt(null);
		this.setPageWeb(pageWeb);
		datePremierePublication = pageWeb.getDatePremierePublication();
	}

	@Override
	public int compareTo(ArticlePourEcriture autre) {

		return autre.datePremierePublication.compareTo(datePremierePublication);
		
	}
	
	public String getNomArticle()
	{
		String retour = "";
		// Relies on exactly one of odt and pageWeb being set; if both are null, pageWeb.getTitre
		// throws.
		boolean articleDeTypeOdt = odt != null;
		if (articleDeTypeOdt)
			retour = odt.getNameSansExentionOdt();
		else
			retour = pageWeb.getTitre();
		return retour;
	}

	public Odt getOdt() {
		return odt;
	}

	public void setOdt(Odt odt) {
		this.odt = odt;
	}
	public PageWeb getPageWeb() {
		return pageWeb;
	}

	public void setPageWeb(PageWeb pageWeb) {
		this.pageWeb = pageWeb;
	}	
}
