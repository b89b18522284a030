package com.lorbera.rdu.electronico.applet.certificado.handler;

import com.lorbera.rdu.electronico.applet.FileUploadApplet;
import com.lorbera.rdu.electronico.applet.utils.SwingUtils;
import com.lorbera.rdu.electronico.applet.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.swing.JTextArea;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * Lee el certificado (.cer) y la llave privada (.key) de la firma
 * electrónica, revisa que correspondan y firma el texto de verificación
 */
public class CargaCertificadosHandler implements FileUploadApplet {

	/**
	 * atributos del emisor en el orden en que los recibe submitFirmForm
	 */
	private static final ASN1ObjectIdentifier[] ISSUER_ATTRIBUTES = {
			BCStyle.CN, BCStyle.O, BCStyle.OU, BCStyle.EmailAddress,
			BCStyle.C, BCStyle.ST, BCStyle.L, BCStyle.UNIQUE_IDENTIFIER };

	/**
	 * One provider instance is passed explicitly to the key converter and to the decryptor, so
	 * neither depends on which providers are installed.
	 */
	private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

	private final JTextArea textArea;
	private String baseUrl;
	private String verifyEnc;

	private File cerFile;
	private File keyFile;
	private String keyPassword;

	private String certFirmante;
	private String[] issuer;
	private String cadena;

	/**
	 * @param textArea
	 *            área de mensajes del panel
	 */
	public CargaCertificadosHandler(final JTextArea textArea) {
		this.textArea = textArea;
	}

	/**
	 * @param baseUrl
	 *            dirección base del servidor
	 * @param textArea
	 *            área de mensajes del panel
	 */
	public CargaCertificadosHandler(final String baseUrl,
			final JTextArea textArea) {
		this(textArea);
		this.baseUrl = baseUrl;
	}

	/**
	 * @param textArea
	 *            área de mensajes del panel
	 * @param verifyEnc
	 *            texto de verificación del servidor, codificado
	 */
	public CargaCertificadosHandler(final JTextArea textArea,
			final String verifyEnc) {
		this(textArea);
		this.verifyEnc = verifyEnc;
	}

	/**
	 * lee el certificado, abre la llave con la contraseña, revisa que la llave
	 * corresponda al certificado y firma el texto de verificación
	 * 
	 * @return true si el proceso fue correcto
	 */
	@Override
	public boolean startUpload() {
		// Checks run cheapest first: missing files, then an empty password, before any file is
		// read.
		if (null == cerFile || null == keyFile) {
			SwingUtils.addTextDebugMessage(textArea,
					"Seleccione el certificado y la llave privada");
			return false;
		}
		if (null == keyPassword || keyPassword.isEmpty()) {
			SwingUtils.addTextDebugMessage(textArea,
					"Capture la contraseña de la llave privada");
			return false;
		}
		// error is moved forward before each step, so the catch reports the step that threw. For
		// example, a wrong password ends as "No se pudo abrir la llave privada...".
		String error = "No se pudo leer el certificado";
		try {
			SwingUtils.addTextDebugMessage(textArea, "Leyendo certificado...");
			X509Certificate certificado = (X509Certificate) CertificateFactory
					.getInstance("X.509").generateCertificate(
							new ByteArrayInputStream(Files.readAllBytes(cerFile
									.toPath())));

			error = "No se pudo abrir la llave privada, revise la contraseña";
			SwingUtils.addTextDebugMessage(textArea,
					"Abriendo llave privada...");
			// The .key file must hold a DER-encoded, encrypted PKCS#8 structure; a wrong password
			// makes the decryption throw.
			PrivateKey llave = new JcaPEMKeyConverter().setProvider(PROVIDER)
					.getPrivateKey(new PKCS8EncryptedPrivateKeyInfo(Files
							.readAllBytes(keyFile.toPath()))
							.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
									.setProvider(PROVIDER).build(
											keyPassword.toCharArray())));

			error = "No se pudo firmar con la llave privada";
			Object texto = Utils.decodeObject(verifyEnc);
			// A null decode, from bad or non-text input, does not stop the process here.
			byte[] datos = (null == texto ? "" : texto.toString())
					.getBytes("UTF-8");
			Signature firma = Signature.getInstance("SHA256withRSA");
			firma.initSign(llave);
			firma.update(datos);
			byte[] firmado = firma.sign();
			// initVerify resets the same Signature. Checking our own signature with the
			// certificate's public key proves that the key belongs to the certificate; a key that
			// does not match gives false rather than throwing.
			firma.initVerify(certificado);
			firma.update(datos);
			if (!firma.verify(firmado)) {
				SwingUtils.addTextDebugMessage(textArea,
						"La llave privada no corresponde al certificado");
				return false;
			}

			// Results are stored only after verification succeeds, so a failed attempt leaves them
			// as they were.
			certFirmante = Base64.getEncoder().encodeToString(
					certificado.getEncoded());
			cadena = Base64.getEncoder().encodeToString(firmado);
			issuer = readIssuer(certificado);
			SwingUtils.addTextDebugMessage(textArea,
					"Certificado y llave privada correctos");
			return true;
		} catch (Exception e) {
			SwingUtils.addTextDebugMessage(textArea,
					error + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * obtiene los atributos del emisor del certificado, "" el que no tenga
	 */
	private static String[] readIssuer(final X509Certificate certificado) {
		// The issuer is re-parsed from its encoded bytes into a Bouncy Castle name, so attributes
		// can be looked up by OID.
		X500Name nombre = X500Name.getInstance(certificado
				.getIssuerX500Principal().getEncoded());
		String[] atributos = new String[ISSUER_ATTRIBUTES.length];
		for (int i = 0; i < atributos.length; i++) {
			RDN[] rdns = nombre.getRDNs(ISSUER_ATTRIBUTES[i]);
			// A missing attribute gives "" and a repeated one keeps only its first value, so the
			// array always has ISSUER_ATTRIBUTES.length entries.
			atributos[i] = rdns.length == 0 ? "" : ((ASN1String) rdns[0]
					.getFirst().getValue()).getString();
		}
		return atributos;
	}

	public File getCerFile() {
		return cerFile;
	}

	public void setCerFile(final File cerFile) {
		this.cerFile = cerFile;
	}

	public File getKeyFile() {
		return keyFile;
	}

	public void setKeyFile(final File keyFile) {
		this.keyFile = keyFile;
	}

	public void setKeyPassword(final String keyPassword) {
		this.keyPassword = keyPassword;
	}

	public String getCertFirmante() {
		return certFirmante;
	}

	public String[] getIssuer() {
		return issuer;
	}

	public String getCadena() {
		return cadena;
	}

}
