package com.lorbera.rdu.electronico.applet.utils;

import java.util.ResourceBundle;

/**
 * Acceso a los mensajes y propiedades del applet (mensajes.properties)
 */
public class BundleUtils {

	private static final ResourceBundle BUNDLE = ResourceBundle
			.getBundle("mensajes");

	/**
	 * obtiene el texto de una llave del bundle
	 * 
	 * @param key
	 *            llave del mensaje
	 * @return texto del mensaje
	 */
	public static String getResource(final String key) {
		// A key absent from the bundle throws MissingResourceException.
		return BUNDLE.getString(key);
	}

	/**
	 * obtiene las extensiones separadas por comas de una llave del bundle
	 * 
	 * @param key
	 *            llave de las extensiones
	 * @return conjunto de extensiones
	 */
	public static String[] getExtensionsFromProperties(final String key) {
		// Spaces around commas are dropped: "cer , key" gives ["cer", "key"].
		return getResource(key).split("\\s*,\\s*");
	}

}
