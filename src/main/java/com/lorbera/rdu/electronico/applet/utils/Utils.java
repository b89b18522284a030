package com.lorbera.rdu.electronico.applet.utils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Base64;

/**
 * Utilerías generales del applet
 */
public class Utils {

	/**
	 * decodifica un objeto serializado y codificado en Base64
	 * 
	 * @param encoded
	 *            texto en Base64 del objeto serializado
	 * @return objeto decodificado, null si no se puede decodificar
	 */
	public static Object decodeObject(final String encoded) {
		if (null == encoded) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.getDecoder().decode(
						encoded.trim())))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

}
