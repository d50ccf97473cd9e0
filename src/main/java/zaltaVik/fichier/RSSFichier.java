/*
 * Generates the RSS 2.0 feed of the blog for one language as one XML string, stored through the
 * inherited Fichier under the name Rss with extension xml in that language's generation folder.
 * getContenue writes the channel header, takes the sorted article list from
 * construireListeOrdonneeArticles, and appends one item per eligible article with ecrireItemOdt or
 * ecrireItemPageWeb. Both item writers rely on getUrlSite for absolute links and on convertDate
 * for pubDate values.
 */
package zaltaVik.fichier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;

import traduction.Langue;

public class RSSFichier extends Fichier 
{
	
	private final static String nomSansExtension="Rss";
	private final static String extension= "xml";

	
	public RSSFichier(Langue langue,ServiceReferentielBlog serviceReferentielBlog) 
	{	
		super(parametre.getPathAbsolueDossierGerationBlog(langue),nomSansExtension,extension,langue,new StringBuilder(),serviceReferentielBlog);
		// The feed is built only after super() has stored the referential service, which article
		// gathering reads; the empty builder given to the parent is replaced here.
		super.setContenu(getContenue(langue));
	}

	private StringBuilder getContenue(Langue langue)
	{
		StringBuilder sb= new StringBuilder();
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append(newline);
		sb.append("<rss version=\"2.0\">").append(newline);
		sb.append("    <channel>").append(newline);
		sb.append("        <title>"+parametre.getTitreBlog()+"</title>").append(newline);
		sb.append("        <link>"+getUrlSite()+"</link>").append(newline);
		sb.append("        <description>"+parametre.getSousTitreBlog()+"</description>").append(newline);
		sb.append("        <language>"+langue.getIndicateur()+"-"+langue.getIndicateur()+"</language>").append(newline);
		sb.append("        <lastBuildDate>"+convertDate(new Date().toString())+"</lastBuildDate>").append(newline);
		sb.append("        <image>").append(newline);
		sb.append("             <url>"+parametre.getUrlIcone()+"</url>").append(newline);
		sb.append("            <title> icone blog</title>").append(newline);
		sb.append("        </image>");
		
		//les items
		
		ArrayList<ArticlePourEcriture> tousLesArticles=this.construireListeOrdonneeArticles(langue);
		for(int indexArticle= 0 ; indexArticle< tousLesArticles.size() ; indexArticle++)
		{
			ArticlePourEcriture articleCourant= tousLesArticles.get(indexArticle);
			boolean articleDeTypeOdt= articleCourant.getOdt()!=null;
			
			if(articleDeTypeOdt)
			{
				this.ecrireItemOdt(sb,langue,articleCourant.getOdt());				
			}
			else
			{
				// Web-page items go only into the French feed; in any other language those
				// articles are skipped and only ODT items can appear.
				if(langue==Langue.Français)
					this.ecrireItemPageWeb(sb , articleCourant.getPageWeb());
			}
		}
		
		//fin
		sb.append("    </channel>").append(newline);
		sb.append("</rss>");
		
		return sb;
	}

	/**
	 * Wraps every ODT article, then every web-page article, from the referential into one list and
	 * sorts it by the natural order of ArticlePourEcriture, so feed order does not depend on the
	 * source. Visibility filtering happens later, per item.
	 */
	private ArrayList<ArticlePourEcriture> construireListeOrdonneeArticles(Langue langue)
	{
		ArrayList<ArticlePourEcriture> tousLesArticles= new ArrayList<ArticlePourEcriture> ();
		//les odt
		ArrayList<Odt> odts= serviceReferentielBlog.getarticlesOdt();
		for(int indexOdt=0 ; indexOdt<odts.size() ; indexOdt++)
		{
			Odt odt= odts.get(indexOdt);
			tousLesArticles.add(new ArticlePourEcriture(odt));
		}
		
		//les pageWeb
		ArrayList<PageWeb> pageWebs=serviceReferentielBlog.getarticlesPageWeb();
		for(int indexPageWeb=0 ; indexPageWeb<pageWebs.size() ; indexPageWeb++)
		{
			PageWeb pageWeb=pageWebs.get(indexPageWeb);
			tousLesArticles.add(new ArticlePourEcriture(pageWeb));
		}
		
		Collections.sort(tousLesArticles);
		
		return tousLesArticles;
	}
	
	private void ecrireItemOdt(StringBuilder sb, Langue langue,Odt odt )
	{
			// A visible ODT is always listed in the French feed, but in any other language only if
			// it is translated; an invisible ODT never appears.
			boolean articleVisibleEtUtilisable= odt.isVisible() && (odt.isTraduit()|| langue.equals(Langue.Français));
			if(articleVisibleEtUtilisable)
			{
				String url=getUrlSite()+"/"+parametre.getPathRelatifCHapitre(langue, odt.getNameSansExentionOdt(), 0);
				sb.append("<item>").append(newline);
			
				sb.append("   <title>"+odt.getTitre(langue)+"</title>").append(newline);
				sb.append("   <link>"+url+"</link>"				).append(newline);
				sb.append("   <pubDate>"+convertDate(odt.getDatePremierePublication().toString())+"</pubDate>").append(newline);
				sb.append("   <description>");
						sb.append(echapperXml(odt.getResumeHtml(langue))).append(newline);
				sb.append("</description>").append(newline);
				
				sb.append("   <author>"+parametre.getTitreBlog()+"</author>").append(newline);
				sb.append("   <category>"+odt.getCategorieArticle().getName()+"</category>").append(newline);
			
				sb.append("</item>");
		}
	}
	
	private void ecrireItemPageWeb(StringBuilder sb, PageWeb pageWeb)
	{
		// Web pages are located by their title in the French chapter path, whereas ODTs use their
		// file name without extension.
		String url=getUrlSite()+"/"+parametre.getPathRelatifCHapitre(Langue.Français, pageWeb.getTitre(), 0);
		sb.append("<item>").append(newline);
	
		sb.append("   <title>"+pageWeb.getTitre()+"</title>").append(newline);
		sb.append("   <link>"+url+"</link>"				).append(newline);
		sb.append("   <pubDate>"+convertDate(pageWeb.getDatePremierePublication().toString())+"</pubDate>").append(newline);
		sb.append("   <description>");
				sb.append(echapperXml(pageWeb.getResumeHtml())).append(newline);
		sb.append("</description>").append(newline);
		
		sb.append("   <author>"+parametre.getTitreBlog()+"</author>").append(newline);
		sb.append("   <category>"+pageWeb.getCategorieArticle().getName()+"</category>").append(newline);
	
		sb.append("</item>");
	}
	
	/**
	 * The summary is HTML: its &, < and > become entities, so the feed stays well-formed XML and
	 * a reader gets the HTML back as the description's text.
	 */
	private String echapperXml(String html)
	{
		return html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String getUrlSite()
	{
		String[] morceaux = parametre.getDomaine().split("/");
		// le nom du compte est le quatrieme morceau du domaine
		String protocole=morceaux[0];
		String nomCompte=morceaux[3];
		
		String urlSite=protocole+"//"+nomCompte+".codeberg.page";
		return urlSite;
	}
	/**
	 * Parses text in the layout Date.toString() produces and rewrites it with a comma after the
	 * day name, the day before the month and a numeric zone offset, as RSS pubDate uses. The
	 * English locale keeps day and month names parseable whatever the system locale; on a parse
	 * failure the stack trace is printed and the current time is formatted instead.
	 */
	public String convertDate(String input)
	{
		SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        Date date = new Date();
        try {
			date = inputFormat.parse(input);
		} catch (ParseException e) 
		{	e.printStackTrace();
		}
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // The output offset is that of CET at the given instant, whatever zone the input text
        // named.
        outputFormat.setTimeZone(TimeZone.getTimeZone("CET")); // Set timezone to CET

        return outputFormat.format(date);
    }
}
