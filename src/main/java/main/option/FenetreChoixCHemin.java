/*
 * Option window opened by the menu's "Option" button: one row per path of the settings
 * (Parametre.CLES_CHEMINS) with its key, its current value in a text field and a "..." button
 * opening a chooser for files and folders. "Enregistrer" stores every field in the settings and
 * writes the settings file; since the values are shared, every Parametre sees them at once, and a
 * new menu, built on them, replaces this window. "Annuler" or closing the window brings a new menu
 * back with the settings unchanged. The other settings are edited by hand in the file.
 */
package main.option;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import main.FenetreMenu;
import main.Parametre;

public class FenetreChoixCHemin extends JFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	final int LARGEUR_FRAME=800;
	final int POSITION_FRAME=300;
	final int LARGEUR_CHAMP=40;

	protected Parametre parametre = new Parametre();

	/**
	 * Parallel to Parametre.CLES_CHEMINS: field i and chooser button i belong to key i.
	 */
	protected JTextField[] champsChemins = new JTextField[Parametre.CLES_CHEMINS.length];
	protected JButton[] boutonsChoix = new JButton[Parametre.CLES_CHEMINS.length];

	protected JPanel panelGeneral = new JPanel(new BorderLayout());
	protected JPanel panelChemins = new JPanel(new GridLayout(Parametre.CLES_CHEMINS.length, 1));
	protected JPanel panelBoutons = new JPanel(new GridLayout(1, 2));
	protected JButton enregistrer = new JButton("Enregistrer");
	protected JButton annuler = new JButton("Annuler");

	public FenetreChoixCHemin()
	{
		for (int i = 0; i < Parametre.CLES_CHEMINS.length; i++)
		{
			panelChemins.add(creerLigneChemin(i));
		}

		enregistrer.addActionListener(this);
		annuler.addActionListener(this);
		panelBoutons.add(enregistrer);
		panelBoutons.add(annuler);

		panelGeneral.add(panelChemins, BorderLayout.CENTER);
		panelGeneral.add(panelBoutons, BorderLayout.PAGE_END);

		setTitle("Option : chemins");
		// Closing the window is leaving without saving: the menu comes back, the window goes.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				retourMenu();
			}
		});
		setContentPane(panelGeneral);
		pack();
		setSize(LARGEUR_FRAME, getHeight());
		setLocation(POSITION_FRAME, POSITION_FRAME);
	}

	/**
	 * Key on the left, current value in the middle, chooser button on the right.
	 */
	private JPanel creerLigneChemin(int i)
	{
		String cle = Parametre.CLES_CHEMINS[i];
		champsChemins[i] = new JTextField(parametre.getValeur(cle), LARGEUR_CHAMP);
		boutonsChoix[i] = new JButton("...");
		boutonsChoix[i].addActionListener(this);

		JPanel ligne = new JPanel(new BorderLayout());
		ligne.add(new JLabel(cle + " : "), BorderLayout.LINE_START);
		ligne.add(champsChemins[i], BorderLayout.CENTER);
		ligne.add(boutonsChoix[i], BorderLayout.LINE_END);
		return ligne;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		Object source = actionEvent.getSource();

		if (source.equals(enregistrer))
		{
			enregistrerChemins();
		}
		if (source.equals(annuler))
		{
			retourMenu();
		}
		for (int i = 0; i < boutonsChoix.length; i++)
		{
			if (source.equals(boutonsChoix[i]))
			{
				choisirChemin(champsChemins[i]);
			}
		}
	}

	/**
	 * The chooser opens on the field's current value; cancelling leaves the field as it was.
	 */
	private void choisirChemin(JTextField champ)
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choisir un fichier ou un dossier");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setSelectedFile(new File(champ.getText()).getAbsoluteFile());
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			champ.setText(fileChooser.getSelectedFile().getPath());
		}
	}

	/**
	 * A write error is shown and the window stays open, so nothing typed is lost.
	 */
	private void enregistrerChemins()
	{
		for (int i = 0; i < Parametre.CLES_CHEMINS.length; i++)
		{
			parametre.setValeur(Parametre.CLES_CHEMINS[i], champsChemins[i].getText());
		}
		try {
			parametre.enregistrer();
		} catch (IOException ex)
		{
			JOptionPane.showMessageDialog(this, "Erreur d'enregistrement : " + ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
			return;
		}
		retourMenu();
	}

	private void retourMenu()
	{
		FenetreMenu fenetreMenu = new FenetreMenu();
		fenetreMenu.setVisible(true);
		this.dispose();
	}
}
