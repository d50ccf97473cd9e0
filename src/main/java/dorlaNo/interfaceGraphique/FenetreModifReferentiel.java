/*
 * Base of the referential editor windows. It opens over the previous window, which it hides, and
 * brings that window back when it closes. The subclass builds the central panel
 * (PanelModifReferentielle with its layout) and then calls finConstructeur, which lays out that
 * panel above a line holding the error display and the cancel button. The error display shows the
 * message of the service's global control result; the panels call majAffichageErreur after each
 * change.
 */
package dorlaNo.interfaceGraphique;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import referentiel.ServiceReferentiel;
import referentiel.donnee.referentielElement.ResultatControl;

public abstract class FenetreModifReferentiel extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	final int LARGEUR_FRAME = 1200;
	final int HAUTEUR_FRAME = 900;

	protected JFrame fenetreprecedente;

	// panel centrale, rempli par la sous classe
	protected GridLayout dispositionPanelModifReferentielle;
	protected JPanel PanelModifReferentielle;

	// affichage des erreurs et annulation
	protected JPanel panelErreur = new JPanel(new GridLayout(1, 2));
	protected JLabel affichageErreur = new JLabel();
	protected JButton annuler = new JButton("annuler les modifications");

	/**
	 * @param fenetreprecedente la fenetre precedente, cachee jusqu'a la fermeture de celle-ci
	 */
	public FenetreModifReferentiel(JFrame fenetreprecedente) {
		this.fenetreprecedente = fenetreprecedente;
		fenetreprecedente.setVisible(false);
		annuler.addActionListener(this);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				FenetreModifReferentiel.this.fenetreprecedente.setVisible(true);
			}
		});
	}

	/**
	 * Runs last in the subclass's constructor, once PanelModifReferentielle is filled.
	 */
	protected void finConstructeur() {
		panelErreur.add(affichageErreur);
		panelErreur.add(annuler);
		JPanel panelGeneral = new JPanel(new BorderLayout());
		panelGeneral.add(PanelModifReferentielle, BorderLayout.CENTER);
		panelGeneral.add(panelErreur, BorderLayout.PAGE_END);
		setContentPane(panelGeneral);
		setTitle("Modification du referentiel");
		majAffichageErreur();
		setSize(LARGEUR_FRAME, HAUTEUR_FRAME);
		setLocationRelativeTo(fenetreprecedente);
	}

	/**
	 * Shows the message of the last global control, in green when it lets the edits be saved.
	 */
	public void majAffichageErreur() {
		ResultatControl resultatControl = getReferentiel().getResultatControlGlobal();
		affichageErreur.setText(resultatControl.getMessage());
		if (resultatControl.isOk()) {
			affichageErreur.setForeground(new Color(0, 128, 0));
		} else {
			affichageErreur.setForeground(Color.RED);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource() == annuler) {
			annulerModif();
			majAffichageErreur();
		}
	}

	/**
	 * Puts the referential and the panels back as they were.
	 */
	protected abstract void annulerModif();

	protected abstract ServiceReferentiel getReferentiel();
}
