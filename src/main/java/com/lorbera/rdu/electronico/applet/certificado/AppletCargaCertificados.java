/*
 * Applet entry point: init builds a CargaCertificadosPanel from the verifyEnc parameter and prints
 * that parameter to the console both raw and through Utils.decodeObject; start then installs the
 * panel as the content pane.
 */
package com.lorbera.rdu.electronico.applet.certificado;

import com.lorbera.rdu.electronico.applet.utils.Utils;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Applet para carga de archivo .cer y file.key
 */
public class AppletCargaCertificados extends JApplet {

	private static final long serialVersionUID = 1L;

	private JPanel componentPanel;

	@Override
	public void init() {

		componentPanel = new CargaCertificadosPanel(this,
				getParameter("verifyEnc"), getCodeBase());
		System.out.println("enc." + getParameter("verifyEnc") + ".");
		System.out
				.println("dec."
						+ (Utils.decodeObject(getParameter("verifyEnc")))
						+ ".");
	}

	@Override
	public final void start() {
		// Relies on init having already built componentPanel; the applet lifecycle calls init
		// before start.
		setContentPane(componentPanel);

		System.out
				.println("Se ha creado el panel del applet, se continua la carga en certificado");
		doDummyClassLoading();
	}

	private void doDummyClassLoading() {

	}

}
