package com.lorbera.rdu.electronico.applet.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Base64;

/**
 * Utilerías generales del applet
 */
public class Utils {

	/**
	 * decodifica un texto (String) serializado y codificado en Base64; rechaza
	 * las demás clases
	 * 
	 * @param encoded
	 *            texto en Base64 del objeto serializado
	 * @return objeto decodificado, null si no se puede decodificar o no es
	 *         texto
	 */
	public static Object decodeObject(final String encoded) {
		if (null == encoded) {
			return null;
		}
		// trim allows surrounding whitespace. Invalid Base64 throws IllegalArgumentException
		// inside the try and ends as null.
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.getDecoder().decode(
						encoded.trim()))) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// un String serializado no pasa por aquí: se rechaza toda clase
				throw new InvalidClassException(desc.getName(),
						"Clase no permitida");
			}
		}) {
			// Only the first object is read; any bytes after it are ignored.
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

}
