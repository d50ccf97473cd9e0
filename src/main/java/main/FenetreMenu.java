/*
 * Main menu of the blog tool: a Swing frame whose buttons all report to its own actionPerformed,
 * which tells them apart by event source. One ServiceReferentielBlog is created with the frame and
 * shared with every referential editor it opens, so edits made there stay visible to later
 * actions. The green button first refreshes that service from the ODT and web-page folders, then
 * opens the editor. Other buttons open the editor directly, replace the menu with the path-option
 * window, or copy the referential save folder to or from a user-chosen ZIP file; after an import
 * the service reads the imported referential again.
 */
package main;

import dorlaNo.interfaceGraphique.blog.FenetreModifReferentielBlog;

import quabeMex.ServiceQuabeMex;

import dorveTo.ServiceDorveTo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import main.option.FenetreChoixCHemin;
import main.option.ReferentielZipService;

import referentiel.ServiceReferentielBlog;
import referentiel.donnee.referentielElement.Odt;
import referentiel.donnee.referentielElement.PageWeb;

public class FenetreMenu extends JFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Frame width and height in pixels, applied after pack(); POSITION_FRAME serves as both x and
	 * y of the top-left corner.
	 */
	final int LARGEUR_FRAME=800;
	final int HAUTEUR_FRAME=500;
	final int POSITION_FRAME=300;
	
	protected BorderLayout dispositionPanelGeneral=new BorderLayout();
	protected JPanel panelGeneral = new JPanel(dispositionPanelGeneral);
	
	protected GridLayout dispositionPanelGestionBlog=new GridLayout(2, 3);
	protected JPanel panelGestionBlog = new JPanel(dispositionPanelGestionBlog);
	protected GridLayout dispositionPanelMajBlog=new GridLayout(1, 1);
	
	protected JPanel PanelMajBlog=new JPanel(dispositionPanelMajBlog);
	protected JButton afichagGestionBlog = new JButton("Maj Blog à partir Odt");
	protected JButton afichagReferentiel = new JButton("Voir referentiel");

	protected GridLayout dispositionPanelImportExport= new GridLayout(1,3);
	protected JPanel panelImportExport = new JPanel(dispositionPanelImportExport);
	protected JButton exporterReferentiel = new JButton("exporter");
	protected JButton Option= new JButton("Option");
	protected JButton importerReferentiel = new JButton("importer");
	
	
	protected ServiceReferentielBlog serviceReferentielBlog;

	public FenetreMenu()
	{
		serviceReferentielBlog = new ServiceReferentielBlog();
		
		afichagGestionBlog.addActionListener(this);
		afichagReferentiel.addActionListener(this);

		
		afichagGestionBlog.setBackground(Color.green);
		panelGestionBlog.add(afichagGestionBlog);
		
		PanelMajBlog.add(afichagReferentiel);
		panelGestionBlog.add(PanelMajBlog, BorderLayout.PAGE_END);
		
		
		//panel import/export referentiel
		exporterReferentiel.addActionListener(this);
		importerReferentiel.addActionListener(this);
		Option.addActionListener(this);

		// With the row count fixed at one, GridLayout puts all seven components in a single row of
		// equal cells; the four empty labels pad both sides so the three buttons sit in the
		// middle.
		panelImportExport.add(new JLabel(""));
		panelImportExport.add(new JLabel(""));		
		panelImportExport.add(exporterReferentiel);
		panelImportExport.add(Option);
		panelImportExport.add(importerReferentiel);
		panelImportExport.add(new JLabel(""));
		panelImportExport.add(new JLabel(""));
		
		panelGeneral.add(panelGestionBlog, BorderLayout.CENTER);
		panelGeneral.add(panelImportExport, BorderLayout.PAGE_END);
		
		
		setTitle("Menu Gestion Blog");
		setBackground(Color.red);
		setForeground(Color.white);
		// Closing the menu ends the whole application, including any editor windows it opened.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setContentPane(panelGeneral);
		pack();
		setSize(LARGEUR_FRAME, HAUTEUR_FRAME);
		setLocation(POSITION_FRAME, POSITION_FRAME);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) 
	{
		// Every listener registered in the constructor is a JButton, so the cast holds; the checks
		// below are separate ifs, but each source matches at most one.
		JButton boutonClique=(JButton)(actionEvent.getSource());
		
		if(boutonClique.equals(afichagGestionBlog))
		{
			//recuperation donnee a partir du dossier odt
			
			ServiceQuabeMex quabeMex=new ServiceQuabeMex();
			
			// Besides the regular articles, the ODT folder yields the presentation and
			// recommendation documents, which are passed separately to the referential update.
			ArrayList<Odt> OdtsDuDossier=quabeMex.getArticlesOdt();
			Odt presentation=quabeMex.getPresentationOdt();
			Odt recomendation=quabeMex.getRecomendationOdt();
			
			ServiceDorveTo dorveTo=new ServiceDorveTo();
			
			ArrayList<PageWeb> pageWebsDuDossier=dorveTo.getArticlesPageWeb();
					
				//mise a jour du service referentiel a partir de ces données
			
			this.serviceReferentielBlog.majReferentielAPartirOdtDossier(OdtsDuDossier,presentation,recomendation);
			// Both updates run before the editor is created, so it opens on the referential just
			// refreshed from the folders.
			this.serviceReferentielBlog.majReferentielAPartirpageWebsDuDossier(pageWebsDuDossier);
				
			//lancement de la fênetre d'entré er de sortie du referentiel
			
			FenetreModifReferentielBlog fenetreModifReferentielBlog=new FenetreModifReferentielBlog(this, serviceReferentielBlog);
				fenetreModifReferentielBlog.setVisible(true);
		}
		if(boutonClique.equals(afichagReferentiel))
		{	
			// Opens the editor on the referential as it stands in memory, without reading the
			// folders again.
			FenetreModifReferentielBlog fenetreModifReferentielBlog=new FenetreModifReferentielBlog(this, serviceReferentielBlog);
			fenetreModifReferentielBlog.setVisible(true);
		}
		
		 if (boutonClique.equals(this.Option)) 
		 {
		        FenetreChoixCHemin fenetreChoixCHemin = new FenetreChoixCHemin();
		        fenetreChoixCHemin.setVisible(true);
		        // The menu is disposed once the option window is shown, leaving that window as the
		        // visible one.
		        this.dispose();
		 }
		 
		 
		 if (boutonClique.equals(this.importerReferentiel)) 
		 {
		        // A fresh Parametre supplies the referential save folder, which is the destination
		        // of the ZIP import.
		        Parametre p=new Parametre();
				Path dossierReferentiel=p.getPathDossierSaveReferentiel();
		        JFileChooser fileChooser = new JFileChooser();
		        fileChooser.setDialogTitle("Choisir un fichier ZIP a importer");
		        int userSelection = fileChooser.showOpenDialog(this);

		        // Cancelling or closing the chooser skips the import with no message; any
		        // exception from the import is shown in an error dialog with its message.
		        if (userSelection == JFileChooser.APPROVE_OPTION) 
		        {
		            File fichierSource = fileChooser.getSelectedFile();
		            try {
		            	ReferentielZipService.importerZipVersDossier(fichierSource.getAbsolutePath(), dossierReferentiel);
		            	// the editors opened next work on the imported referential, not the one loaded at start
		            	serviceReferentielBlog = new ServiceReferentielBlog();
		                JOptionPane.showMessageDialog(this, "Importation reussie !");
		            } catch (Exception ex) 
		            {
		                JOptionPane.showMessageDialog(this, "Erreur d'importation : " + ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
		            }
		        }
		    }
		 
		 if (boutonClique.equals(this.exporterReferentiel)) 
		 {
		        Parametre p=new Parametre();
				Path dossierReferentiel=p.getPathDossierSaveReferentiel();
		        JFileChooser fileChooser = new JFileChooser();
		        fileChooser.setDialogTitle("Choisir l'emplacement du fichier ZIP e creer");
		        int userSelection = fileChooser.showSaveDialog(this);

		        if (userSelection == JFileChooser.APPROVE_OPTION) 
		        {
		            File fichierDestination = fileChooser.getSelectedFile();
		            // The check is case-sensitive: 'sauvegarde' becomes 'sauvegarde.zip', and
		            // 'sauvegarde.ZIP' becomes 'sauvegarde.ZIP.zip'.
		            if (!fichierDestination.getName().endsWith(".zip")) 
		            {
		                fichierDestination = new File(fichierDestination.getAbsolutePath() + ".zip");
		            }

		            try {
		            	
		            	// The whole referential save folder is written into the chosen ZIP;
		            	// failures are shown in an error dialog rather than propagated.
		            	ReferentielZipService.exporterDossierVersZip(dossierReferentiel, fichierDestination.getAbsolutePath());
		                JOptionPane.showMessageDialog(this, "Exportation reussie !");
		            } catch (Exception ex) 
		            {
		                JOptionPane.showMessageDialog(this, "Erreur d'exportation : " + ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
		            }
		        }
		    }
	}
	

}
