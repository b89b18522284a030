/*
 * Sustituto del navegador: la página que inicia el applet. Toma los
 * parámetros del applet (nombre=valor) de sus argumentos, le da un AppletStub,
 * llama init() y start() y lo muestra en una ventana.
 */
package navegador;

import com.lorbera.rdu.electronico.applet.certificado.AppletCargaCertificados;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

public class Pagina implements AppletStub {

	private final Properties parametros = new Properties();

	public Pagina(final String... args) {
		for (String arg : args) {
			String[] par = arg.split("=", 2);
			parametros.setProperty(par[0], par.length > 1 ? par[1] : "");
		}
	}

	public static void main(final String[] args) {
		new Pagina(args).abrir();
	}

	/**
	 * inicia el applet y lo muestra en una ventana
	 */
	public AppletCargaCertificados abrir() {
		AppletCargaCertificados applet = new AppletCargaCertificados();
		applet.setStub(this);
		applet.init();
		applet.start();
		JFrame ventana = new JFrame("AppletCargaCertificados");
		ventana.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ventana.add(applet);
		ventana.setSize(600, 470);
		ventana.setVisible(true);
		return applet;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		try {
			return new File(".").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public String getParameter(final String name) {
		return parametros.getProperty(name);
	}

	public AppletContext getAppletContext() {
		// Null in this stub, unlike a browser, which supplies an AppletContext.
		return null;
	}

	/**
	 * Ignores the size, unlike a browser, which resizes the applet.
	 */
	public void appletResize(final int width, final int height) {
	}

}
