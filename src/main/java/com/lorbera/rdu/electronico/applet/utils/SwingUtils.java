package com.lorbera.rdu.electronico.applet.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Estilos y componentes comunes de las ventanas del applet
 */
public class SwingUtils {

	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	public static final Color DEFAULT_TITLE_LABEL_BACKGROUND = new Color(0, 66,
			99);

	/**
	 * Also the line colour of the borders built by getBorderedPanel.
	 */
	public static final Color DEAFULT_PANEL_BACKGROUND = new Color(226, 226,
			226);

	/**
	 * construye un panel con borde
	 * 
	 * @param title
	 *            título del borde
	 * @param layout
	 *            acomodo del panel, null para posiciones fijas
	 * @return panel con borde
	 */
	public static JPanel getBorderedPanel(final String title,
			final LayoutManager layout) {
		// A null layout leaves positioning to explicit bounds on each child.
		JPanel panel = new JPanel(layout);
		panel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(DEAFULT_PANEL_BACKGROUND), title));
		return panel;
	}

	/**
	 * construye una etiqueta de título
	 * 
	 * @param bundleKey
	 *            llave del texto en el bundle
	 * @return etiqueta de título
	 */
	public static JLabel getTitleLabel(final String bundleKey) {
		JLabel label = new JLabel(BundleUtils.getResource(bundleKey));
		label.setForeground(Color.WHITE);
		// deriveFont keeps the Dialog family and size 12; only the style becomes bold.
		label.setFont(DEFAULT_FONT.deriveFont(Font.BOLD));
		return label;
	}

	/**
	 * construye un campo de texto
	 * 
	 * @param editable
	 *            si el usuario puede escribir en él
	 * @return campo de texto
	 */
	public static JTextField getTextField(final boolean editable) {
		// 15 columns sets the preferred width only; it does not limit the length of the text.
		JTextField textField = new JTextField(15);
		textField.setEditable(editable);
		textField.setFont(DEFAULT_FONT);
		return textField;
	}

	/**
	 * construye un campo de contraseña
	 * 
	 * @return campo de contraseña
	 */
	public static JPasswordField getPasswordField() {
		JPasswordField passwordField = new JPasswordField();
		passwordField.setFont(DEFAULT_FONT);
		return passwordField;
	}

	/**
	 * aplica el estilo de los botones del applet
	 * 
	 * @param button
	 */
	public static void setButtonDefaultStyle(final JButton button) {
		button.setFont(DEFAULT_FONT);
		button.setForeground(Color.WHITE);
		button.setBackground(DEFAULT_TITLE_LABEL_BACKGROUND);
	}

	/**
	 * aplica el estilo de título a un panel y a sus componentes
	 * 
	 * @param panel
	 */
	public static void setTitlePanelStyle(final JPanel panel) {
		panel.setBackground(DEFAULT_TITLE_LABEL_BACKGROUND);
		// Only direct children present at call time are styled; nested components and ones added
		// later keep their own look.
		for (Component component : panel.getComponents()) {
			component.setForeground(Color.WHITE);
			component.setFont(DEFAULT_FONT.deriveFont(Font.BOLD));
		}
	}

	/**
	 * aplica el estilo del área de mensajes
	 * 
	 * @param textArea
	 */
	public static void setDebugPanelStyle(final JTextArea textArea) {
		textArea.setFont(DEFAULT_FONT);
		textArea.setBackground(Color.WHITE);
	}

	/**
	 * agrega un mensaje como línea del área de mensajes
	 * 
	 * @param textArea
	 * @param message
	 */
	public static void addTextDebugMessage(final JTextArea textArea,
			final String message) {
		textArea.append(message + "\n");
	}

	/**
	 * revisa que ambas contraseñas estén capturadas y sean iguales
	 * 
	 * @param passwordField
	 * @param passwordFieldAgain
	 * @return true si ambas están capturadas y son iguales
	 */
	public static boolean checkPasswordFields(
			final JPasswordField passwordField,
			final JPasswordField passwordFieldAgain) {
		char[] password = passwordField.getPassword();
		// An empty first field fails even when both are empty. Otherwise the two arrays from
		// getPassword are compared char by char.
		return password.length > 0
				&& Arrays.equals(password, passwordFieldAgain.getPassword());
	}

}
