/*
 * Builds the Swing form where a user picks a certificate file and a key file and types the key
 * password twice, then hands them to a CargaCertificadosHandler. The file buttons set the
 * handler's cer and key files through RDUFileChooser. Key releases in the password fields and file
 * picks call checkFilledFields, which can enable the OK button. Pressing OK runs startUpload on a
 * new thread and, on success, passes getCertFirmante, getIssuer and getCadena to the page's
 * submitFirmForm JavaScript function. The components share selectedFile, the handler and textArea,
 * which serves as the message log.
 */
package com.lorbera.rdu.electronico.applet.certificado;

import com.lorbera.rdu.electronico.applet.RDUFileChooser;
import com.lorbera.rdu.electronico.applet.certificado.handler.CargaCertificadosHandler;
import com.lorbera.rdu.electronico.applet.utils.BundleUtils;
import com.lorbera.rdu.electronico.applet.utils.SwingUtils;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
 * Ventana de applet para carga de id√©ntificaciones
 */
public class CargaCertificadosPanel extends javax.swing.JPanel implements
		ActionListener {

	private static final long serialVersionUID = 1L;

	public static final int DEFAULT_GRID_ROWS = 3;

	public static final int DEFAULT_GRID_COLS = 1;

	public static final int ISSUER = 0;
	public static final int CERTIFICADORA = 1;
	public static final int FIRMA_PROMOVENTE = 2;
	public static final int FIRMA_IMPI = 2;

	private JTextField cerFileText;
	private JButton cerFileButton;
	private JTextField keyFileText;
	private JButton keyFileButton;

	private JPasswordField passwordField;
	private JPasswordField passwordFieldAgain;

	private CargaCertificadosHandler cargaCertificadosHandler;

	private JButton okButton;
	/**
	 * Created at field initialization, so it exists before initComponents runs and before any
	 * handler constructor, all of which receive it.
	 */
	private JTextArea textArea = new JTextArea();

	/**
	 * Last file chosen with either file button; it seeds the next chooser, so both dialogs start
	 * from the same place.
	 */
	private File selectedFile;
	private URL url;

	/**
	 * Only the three-argument constructor sets this; submitFirmForm passes it to
	 * JSObject.getWindow.
	 */
	private AppletCargaCertificados applet;

	/**
	 * panel para carga de cetificados de promoventes (imp)
	 * 
	 * @param baseUrl
	 */
	public CargaCertificadosPanel(final String baseUrl) {
		// Components are built before the handler exists, which works because listeners reach the
		// handler only when events fire after construction.
		initComponents();
		cargaCertificadosHandler = new CargaCertificadosHandler(baseUrl,
				textArea);
	}

	/**
	 * construye el panel de la ventana contenedora
	 */
	public CargaCertificadosPanel() {
		initComponents();
		cargaCertificadosHandler = new CargaCertificadosHandler(textArea);
	}

	/**
	 * panel para carga de cetificados de promoventes
	 * 
	 * @param cargaCertificados
	 * @param verifyEnc
	 * @param codeBase
	 */
	public CargaCertificadosPanel(
			AppletCargaCertificados cargaCertificados, String verifyEnc,
			URL codeBase) {
		initComponents();
		cargaCertificadosHandler = new CargaCertificadosHandler(textArea,
				verifyEnc);
		applet = cargaCertificados;
	}

	/**
	 * construye la ventana princiial
	 */
	private void initComponents() {

		// Null layout: every child is placed with setBounds, stacked by y: file title 0,
		// certificate row 25, separator 65, key row 70, password title 110, password rows 135 and
		// 175, button 215, log area 235.
		setLayout(null);

		UIManager.setInstalledLookAndFeels(UIManager.getInstalledLookAndFeels());

		// Order matters: initializeKeyBorderPane calls setBounds on cerFileText and cerFileButton,
		// which exist only after the certificate pane is built, so swapping these two calls throws
		// NullPointerException.
		initializeCertificadoBorderPane();
		initializeKeyBorderPane();
		initializeKeyPassBorderPane();
		initializeOkButton();
		initializeDebugArea();
	}

	/**
	 * contruye el panel de area de texto para salida de consola
	 */
	private void initializeDebugArea() {

		JPanel debugPanel = new JPanel();
		// The scroll pane is 460x160 inside a 600x200 panel, and the log is read-only,
		// word-wrapped and starts with the usage message.
		JScrollPane areaScrollPane = new JScrollPane(textArea);
		areaScrollPane
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		textArea.setForeground(SwingUtils.DEFAULT_TITLE_LABEL_BACKGROUND);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setAutoscrolls(true);
		areaScrollPane.setBounds(20, 20, 460, 160);
		SwingUtils.addTextDebugMessage(textArea,
				BundleUtils.getResource("cerificateConversion.usage"));

		SwingUtils.setDebugPanelStyle(textArea);

		debugPanel.setLayout(null);
		debugPanel.setBounds(0, 235, 600, 200);
		debugPanel.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		debugPanel.add(areaScrollPane);
		add(debugPanel);
	}

	/**
	 * inicia el botÛn de enviar
	 */
	private void initializeOkButton() {

		JPanel buttonPanel = new JPanel();

		// okButton starts enabled; afterwards checkFilledFields can only turn it on, and the
		// upload thread turns it off while it runs.
		okButton = new JButton(BundleUtils.getResource("button.ok"));
		// The panel itself is the listener, so actionPerformed handles only this button; the file
		// buttons use their own anonymous listeners.
		okButton.addActionListener(this);
		okButton.setEnabled(true);

		SwingUtils.setButtonDefaultStyle(okButton);

		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.setBounds(0, 215, 600, 30);
		buttonPanel.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		buttonPanel.add(okButton);
		add(buttonPanel);

	}

	/**
	 * Panel para ingresar la contraseÒa para el proceso de conversiÛn de los el
	 * certificado
	 */
	private void initializeKeyPassBorderPane() {

		JPanel keyPassPanelTitulo = SwingUtils.getBorderedPanel("",
				new FlowLayout());
		JLabel passLabel = new JLabel(
				BundleUtils.getResource("key.passPanelTitle"));
		passLabel.setBounds(10, 0, 600, 25);
		keyPassPanelTitulo.setBounds(0, 110, 600, 25);

		keyPassPanelTitulo.add(passLabel);

		SwingUtils.setTitlePanelStyle(keyPassPanelTitulo);

		add(keyPassPanelTitulo);

		JPanel keyPassPanel = SwingUtils.getBorderedPanel("", null);
		keyPassPanel.setBounds(0, 135, 600, 40);
		keyPassPanel.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		JLabel passLabel1 = new JLabel(
				BundleUtils.getResource("key.password"));
		passLabel1.setBounds(10, 0, 200, 40);
		passLabel1.setFont(SwingUtils.DEFAULT_FONT);

		passwordField = SwingUtils.getPasswordField();
		passwordField.setBounds(170, 10, 300, 20);

		// Re-checks after every key release, so the OK button reacts as the password is typed; the
		// pressed and typed handlers do nothing.
		passwordField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {
				checkFilledFields();
			}

			public void keyTyped(KeyEvent e) {

			}

		});

		keyPassPanel.add(passLabel1);
		keyPassPanel.add(passwordField);

		add(keyPassPanel);

		JPanel keyPassPanelAgain = SwingUtils.getBorderedPanel("", null);
		keyPassPanelAgain.setBounds(0, 175, 600, 40);
		keyPassPanelAgain.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		JLabel passAgainLabel = new JLabel(
				BundleUtils.getResource("key.passwordAgain"));
		passAgainLabel.setBounds(10, 0, 200, 40);
		passAgainLabel.setFont(SwingUtils.DEFAULT_FONT);

		passwordFieldAgain = SwingUtils.getPasswordField();
		passwordFieldAgain.setBounds(170, 10, 300, 20);

		// The same check runs for the confirmation field, since both fields take part in
		// SwingUtils.checkPasswordFields.
		passwordFieldAgain.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {
				checkFilledFields();
			}

			public void keyTyped(KeyEvent e) {

			}

		});

		keyPassPanelAgain.add(passAgainLabel);
		keyPassPanelAgain.add(passwordFieldAgain);

		add(keyPassPanelAgain);

	}

	/**
	 * Panel para cargar el certificado
	 */

	private void initializeCertificadoBorderPane() {

		JPanel archivosPanelTitulo = SwingUtils.getBorderedPanel("",
				new FlowLayout());
		JLabel archivosLabel = SwingUtils
				.getTitleLabel("key.passPanelTitleArcvhivo");
		archivosPanelTitulo.setBounds(0, 0, 600, 25);
		archivosPanelTitulo.setBackground(SwingUtils.DEFAULT_TITLE_LABEL_BACKGROUND);

		archivosLabel.setBounds(0, 0, 600, 25);

		archivosPanelTitulo.add(archivosLabel);

		add(archivosPanelTitulo);

		final JPanel cerPanelTitulo = SwingUtils.getBorderedPanel("",
				new FlowLayout());
		cerPanelTitulo.setBounds(0, 25, 600, 40);
		cerPanelTitulo.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		JLabel cerLabel = new JLabel(
				BundleUtils.getResource("certificado.panelTitle"));
		cerLabel.setBounds(10, 0, 300, 40);
		cerLabel.setFont(SwingUtils.DEFAULT_FONT);

		cerPanelTitulo.add(cerLabel);
		// The allowed extensions are read from the properties bundle once, and the listener below
		// captures this final array.
		final String cerFileExtensions[] = BundleUtils
				.getExtensionsFromProperties("certificado.fileExtensions");

		cerFileText = SwingUtils.getTextField(false);

		cerFileButton = new JButton(BundleUtils.getResource("button.seleccionar"));
		cerFileButton.setFont(SwingUtils.DEFAULT_FONT);
		cerFileButton.setForeground(Color.WHITE);
		cerFileButton.setBackground(SwingUtils.DEFAULT_TITLE_LABEL_BACKGROUND);
		cerFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// RDUFileChooser shows a modal dialog in its constructor, so getSelectedFile
				// returns only after the user closes it. A null result still replaces the
				// handler's cer file; only the text field and selectedFile updates are skipped.
				cargaCertificadosHandler
						.setCerFile(new RDUFileChooser(selectedFile,
								cerPanelTitulo, BundleUtils
										.getResource("certificado.fileDescription"),
								cerFileExtensions).getSelectedFile());
				if (null != cargaCertificadosHandler.getCerFile()) {
					cerFileText.setText(cargaCertificadosHandler.getCerFile()
							.getName());
					selectedFile = cargaCertificadosHandler.getCerFile();
				}
				// Runs even when no file was chosen, so the button state follows the handler's
				// current files.
				checkFilledFields();
			}
		});

		cerFileText.setBounds(300, 0, 100, 20);
		cerFileButton.setBounds(400, 0, 100, 20);

		cerPanelTitulo.add(cerFileText);
		cerPanelTitulo.add(cerFileButton);

		add(cerPanelTitulo);

		// A 5-pixel strip in the panel background color fills the gap between the certificate row,
		// which ends at y 65, and the key row, which starts at 70.
		JPanel linea = SwingUtils.getBorderedPanel("", new FlowLayout());
		linea.setBounds(0, 65, 600, 5);
		linea.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);

		JLabel lineaLabel = new JLabel("");
		lineaLabel.setBounds(0, 0, 600, 5);
		lineaLabel.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		lineaLabel.setBorder(BorderFactory
				.createLineBorder(SwingUtils.DEAFULT_PANEL_BACKGROUND));
		linea.setBorder(BorderFactory
				.createLineBorder(SwingUtils.DEAFULT_PANEL_BACKGROUND));

		linea.add(lineaLabel);

		add(linea);

	}

	/**
	 * Panel para carga del archivo de llave del certificado
	 */
	private void initializeKeyBorderPane() {

		final String keyFileExtensions[] = BundleUtils
				.getExtensionsFromProperties("key.fileExtensions");

		final JPanel keyPanelTitulo = SwingUtils.getBorderedPanel("",
				new FlowLayout());
		keyPanelTitulo.setBounds(0, 70, 600, 40);
		keyPanelTitulo.setBackground(SwingUtils.DEAFULT_PANEL_BACKGROUND);
		JLabel keyLabel = new JLabel(BundleUtils.getResource("key.panelTitle"));
		keyLabel.setBounds(0, 0, 300, 40);
		keyLabel.setForeground(Color.BLACK);
		keyLabel.setFont(SwingUtils.DEFAULT_FONT);

		keyPanelTitulo.add(keyLabel);

		keyFileText = SwingUtils.getTextField(false);

		keyFileButton = new JButton(BundleUtils.getResource("button.seleccionar"));
		keyFileButton.setFont(SwingUtils.DEFAULT_FONT);
		keyFileButton.setForeground(Color.WHITE);
		keyFileButton.setBackground(SwingUtils.DEFAULT_TITLE_LABEL_BACKGROUND);
		keyFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Same flow as the certificate button, but it writes the handler's key file;
				// because selectedFile is shared, each dialog opens near the last file picked in
				// either one.
				cargaCertificadosHandler
						.setKeyFile(new RDUFileChooser(selectedFile,
								keyPanelTitulo, BundleUtils
										.getResource("key.fileDescription"),
								keyFileExtensions).getSelectedFile());
				if (null != cargaCertificadosHandler.getKeyFile()) {
					keyFileText.setText(cargaCertificadosHandler.getKeyFile()
							.getName());
				}
				if (null != cargaCertificadosHandler.getKeyFile()) {
					selectedFile = cargaCertificadosHandler.getKeyFile();
				}
				checkFilledFields();

			}
		});

		// Depends on cerFileText and cerFileButton already existing; see the call order in
		// initComponents.
		cerFileText.setBounds(300, 0, 100, 20);
		cerFileButton.setBounds(400, 0, 100, 20);

		keyPanelTitulo.add(keyFileText);
		keyPanelTitulo.add(keyFileButton);

		add(keyPanelTitulo);
	}

	/**
	 * Enables okButton only when the handler holds both files and SwingUtils.checkPasswordFields
	 * accepts the two password fields. It never disables the button, so once enabled it stays on
	 * until the upload thread runs.
	 */
	private void checkFilledFields() {

		if (null != cargaCertificadosHandler.getCerFile()
				&& null != cargaCertificadosHandler.getKeyFile()
				&& SwingUtils.checkPasswordFields(passwordField,
						passwordFieldAgain)) {

			okButton.setEnabled(true);
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The progress line is written and then the area is cleared, so after this block the log
		// holds only the usage text.
		SwingUtils.addTextDebugMessage(textArea,
				"Leyendo archivos de Certificado...");
		textArea.setText("");
		SwingUtils.addTextDebugMessage(textArea,
				BundleUtils.getResource("cerificateConversion.usage"));
		// The upload runs off the event thread, so this handler returns while startUpload works.
		// okButton is disabled during the run and re-enabled only on success; after a failed
		// upload it stays off until checkFilledFields enables it again.
		new Thread(new Runnable() {

			@Override
			public void run() {

				okButton.setEnabled(false);
				// Only the first password field is sent; the second field matters only to
				// checkFilledFields.
				cargaCertificadosHandler.setKeyPassword(new String(passwordField
						.getPassword()));

				if (cargaCertificadosHandler.startUpload()) {

					submitFirmForm(cargaCertificadosHandler.getCertFirmante(),
							cargaCertificadosHandler.getIssuer(),
							cargaCertificadosHandler.getCadena());
					okButton.setEnabled(true);
				}

			}
		}).start();
	}

	/**
	 * Posts the handler results to the page: JSObject.getWindow binds to the applet's browser
	 * window, and the JavaScript submitFirmForm receives ten arguments: certFirmante, issuer 0 to
	 * 4, idFirmante, then issuer 5 to 7.
	 */
	private void submitFirmForm(String certFirmante, String issuer[],
			String idFirmante) {

		JSObject window;
		try {
			window = JSObject.getWindow(applet);

			// issuer needs at least 8 entries; a shorter array throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into a log line, as it
			// does for a missing JavaScript link.
			Object[] params = { certFirmante, issuer[0], issuer[1], issuer[2],
					issuer[3], issuer[4], idFirmante, issuer[5], issuer[6],
					issuer[7] };

			window.call("submitFirmForm", params);
		} catch (Exception e) {
			e.printStackTrace();
			SwingUtils.addTextDebugMessage(textArea,
					"*****ERROR NO HAY ENLACE*****" + e.getMessage());
		}

	}
}
