/*
 * Window of the ODT articles' translation, opened from the web page panel. It shows the estimated
 * cost and time of the articles marked "A traduire", a source and a target language, and a button
 * that runs the service's translation, then says it is finished or shows the error. The editor
 * window is repainted afterwards so that its tables show the new translation dates.
 */
package traduction;

import dorlaNo.interfaceGraphique.blog.FenetreModifReferentielBlog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import referentiel.ServiceReferentielBlog;

public class FenetreTraduction extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private FenetreModifReferentielBlog fenetreModifReferentielBlog;
	private ServiceReferentielBlog serviceReferentielBlog;

	private JLabel coutTraductionEstime = new JLabel();
	private JLabel tempsTraductionEstime = new JLabel();
	private JComboBox<Langue> langueDepart = new JComboBox<>(Langue.values());
	private JComboBox<Langue> langueArrive = new JComboBox<>(Langue.values());
	private JButton lancerTraduction = new JButton("lancer la traduction");

	public FenetreTraduction(FenetreModifReferentielBlog fenetreModifReferentielBlog, ServiceReferentielBlog serviceReferentielBlog) {
		this.fenetreModifReferentielBlog = fenetreModifReferentielBlog;
		this.serviceReferentielBlog = serviceReferentielBlog;

		langueDepart.setSelectedItem(Langue.Français);
		langueArrive.setSelectedItem(Langue.Anglais);
		lancerTraduction.addActionListener(this);
		majEstimation();

		// Four rows of two cells: the two languages, the two estimates, then the button.
		JPanel panelGeneral = new JPanel(new GridLayout(4, 2));
		panelGeneral.add(new JLabel("Langue de depart"));
		panelGeneral.add(langueDepart);
		panelGeneral.add(new JLabel("Langue d'arrivee"));
		panelGeneral.add(langueArrive);
		panelGeneral.add(coutTraductionEstime);
		panelGeneral.add(tempsTraductionEstime);
		panelGeneral.add(new JLabel(""));
		panelGeneral.add(lancerTraduction);

		setTitle("Traduction des articles");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setContentPane(panelGeneral);
		pack();
		setLocationRelativeTo(fenetreModifReferentielBlog);
	}

	private void majEstimation() {
		coutTraductionEstime.setText(serviceReferentielBlog.getMessageCoutTraductionEstime());
		tempsTraductionEstime.setText(serviceReferentielBlog.getMessageTempsTraductionEstime());
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getSource() == lancerTraduction) {
			traduire();
		}
	}

	/**
	 * Articles translated before an error stay translated: the service saves after each one.
	 */
	private void traduire() {
		Langue depart = (Langue) langueDepart.getSelectedItem();
		Langue arrive = (Langue) langueArrive.getSelectedItem();
		try {
			serviceReferentielBlog.traduire(depart, arrive);
			JOptionPane.showMessageDialog(this, "La traduction est finie", "OK", JOptionPane.PLAIN_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "la traduction c'est interompu à cause de l'erreur " + e.toString(), "Ko",
					JOptionPane.ERROR_MESSAGE);
		}
		majEstimation();
		fenetreModifReferentielBlog.repaint();
	}
}
