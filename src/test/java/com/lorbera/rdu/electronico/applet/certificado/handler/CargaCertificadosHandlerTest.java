/*
 * Checks that startUpload rejects each bad input with its own message and sets no signature: a
 * missing key, an empty password, a wrong password, a key from another pair, and a key file given
 * as the certificate.
 */
package com.lorbera.rdu.electronico.applet.certificado.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JTextArea;

import org.junit.Test;

public class CargaCertificadosHandlerTest {

	@Test
	public void startUploadRechazaArchivosOContrasenaInvalidos() {
		rechaza("prueba.cer", null, "12345678a", "Seleccione el certificado");
		rechaza("prueba.cer", "prueba.key", "", "Capture la contrase");
		rechaza("prueba.cer", "prueba.key", "incorrecta",
				"No se pudo abrir la llave privada");
		rechaza("prueba.cer", "otra.key", "12345678a",
				"La llave privada no corresponde al certificado");
		// The certificate is read before the key is opened, so this case fails with the
		// certificate message.
		rechaza("prueba.key", "prueba.key", "12345678a",
				"No se pudo leer el certificado");
	}

	private static void rechaza(String cer, String key, String password,
			String mensaje) {
		JTextArea area = new JTextArea();
		CargaCertificadosHandler handler = new CargaCertificadosHandler(area,
				"rO0ABXQABGhvbGE=");
		handler.setCerFile(new File("src/test/resources", cer));
		handler.setKeyFile(null == key ? null : new File("src/test/resources",
				key));
		handler.setKeyPassword(password);
		assertFalse(handler.startUpload());
		assertTrue(area.getText(), area.getText().contains(mensaje));
		// cadena is assigned only after the signature verifies.
		assertNull(handler.getCadena());
	}

}
