/*
 * Drives the applet and its panel end to end through their Swing components. The test page starts
 * the applet with an encoded verification parameter, cargarFirma picks both files through their
 * choosers, types the password and presses accept, and the test then reads what the JSObject
 * replacement prints to standard output. The first test parses the printed submitFirmForm
 * arguments and checks the certificate bytes, issuer attributes and signature. The second shows
 * that a panel built without an applet reports that no link exists. esperar polls so that work
 * finished on other threads is awaited.
 */
package com.lorbera.rdu.electronico.applet.certificado;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import navegador.Pagina;

import org.junit.Test;

public class CargaCertificadosPanelTest {

	private static final File CER = new File("src/test/resources/prueba.cer");
	private static final File KEY = new File("src/test/resources/prueba.key");

	@Test
	public void appletFirmaElTextoYLlamaALaPagina() throws Exception {
		final ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream consola = System.out;
		// Output is redirected before the applet starts because both the decode trace and the
		// JSObject call print there; the finally block restores it even when an assertion fails.
		System.setOut(new PrintStream(salida, true, "UTF-8"));
		try {
			AppletCargaCertificados applet = new Pagina(
					"verifyEnc=rO0ABXQABGhvbGE=").abrir();
			assertTrue(salida.toString("UTF-8").contains(
					"enc.rO0ABXQABGhvbGE=.\ndec.hola.\n"));
			cargarFirma(applet.getContentPane());
			// The last issuer attribute is the final argument printed, so its appearance means the
			// whole call has been written.
			esperar(() -> salida.toString("UTF-8").contains("SAT970701NN3"));
		} finally {
			System.setOut(consola);
		}
		String salidaTexto = salida.toString("UTF-8");
		// After the function name, index 1 is the Base64 certificate, 2 to 6 are the first five
		// issuer attributes, 7 is the Base64 signature and 8 to 10 are the remaining issuer
		// attributes.
		List<String> p = Arrays.asList(salidaTexto.substring(
				salidaTexto.indexOf("submitFirmForm\n")).split("\n"));
		X509Certificate certificado = (X509Certificate) CertificateFactory
				.getInstance("X.509").generateCertificate(
						new ByteArrayInputStream(Base64.getDecoder().decode(
								p.get(1))));
		assertArrayEquals(Files.readAllBytes(CER.toPath()),
				certificado.getEncoded());
		assertEquals(Arrays.asList("AC DE PRUEBAS",
				"Servicio de Administracion Tributaria", "SAT-IES Authority",
				"pruebas@localhost", "MX"), p.subList(2, 7));
		assertEquals(Arrays.asList("Ciudad de Mexico", "Coyoacan",
				"SAT970701NN3"), p.subList(8, 11));
		Signature firma = Signature.getInstance("SHA256withRSA");
		firma.initVerify(certificado);
		firma.update("hola".getBytes("UTF-8"));
		// The signature must verify with the certificate's public key over the same UTF-8 bytes
		// that were signed.
		assertTrue(firma.verify(Base64.getDecoder().decode(p.get(7))));
	}

	@Test
	public void panelSinAppletAvisaQueNoHayEnlace() throws Exception {
		CargaCertificadosPanel panel = new CargaCertificadosPanel(
				"http://localhost/");
		cargarFirma(panel);
		final JTextArea area = componentes(panel, JTextArea.class).get(0);
		esperar(() -> area.getText().contains("*****ERROR NO HAY ENLACE*****"));
	}

	/**
	 * elige el certificado y la llave con sus botones, captura la contraseña
	 * dos veces y presiona el botón de aceptar
	 */
	private static void cargarFirma(Container panel) throws Exception {
		// Order is relied on: button 0 chooses the certificate, button 1 the key and button 2
		// accepts, while text fields 0 and 1 show the chosen file names.
		List<JButton> botones = componentes(panel, JButton.class);
		List<JTextField> campos = componentes(panel, JTextField.class);
		elegir(botones.get(0), CER, KEY, campos.get(0));
		elegir(botones.get(1), KEY, CER, campos.get(1));
		SwingUtilities.invokeAndWait(() -> {
			for (JPasswordField campo : componentes(panel,
					JPasswordField.class)) {
				// Every password field gets the same value, so the check that both entries match
				// passes.
				campo.setText("12345678a");
			}
			botones.get(2).doClick();
		});
	}

	private static void elegir(final JButton boton, final File archivo,
			File otro, final JTextField campo) throws Exception {
		// invokeLater returns at once, so this thread can search for the chooser window while the
		// click is still being handled.
		SwingUtilities.invokeLater(boton::doClick);
		final List<JFileChooser> elegidos = new ArrayList<JFileChooser>();
		esperar(() -> {
			for (Window ventana : Window.getWindows()) {
				if (ventana.isShowing()) {
					elegidos.addAll(componentes(ventana, JFileChooser.class));
				}
			}
			return !elegidos.isEmpty();
		});
		JFileChooser selector = elegidos.get(0);
		// The chooser's filter must accept the requested kind of file and reject the other kind.
		assertTrue(selector.getFileFilter().accept(archivo));
		assertFalse(selector.getFileFilter().accept(otro));
		SwingUtilities.invokeAndWait(() -> {
			selector.setSelectedFile(archivo);
			selector.approveSelection();
		});
		esperar(() -> archivo.getName().equals(campo.getText()));
	}

	private static <T> List<T> componentes(Container contenedor, Class<T> tipo) {
		List<T> encontrados = new ArrayList<T>();
		for (Component componente : contenedor.getComponents()) {
			if (tipo.isInstance(componente)
					&& !(componente instanceof JPasswordField && tipo == JTextField.class)) {
				encontrados.add(tipo.cast(componente));
			}
			if (componente instanceof Container) {
				encontrados.addAll(componentes((Container) componente, tipo));
			}
		}
		return encontrados;
	}

	private static void esperar(Callable<Boolean> condicion) throws Exception {
		// Polls up to 100 times, 100 ms apart (about 10 s), then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condicion.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condicion.call());
	}

}
