/*
 * Checks that decodeObject returns null for null, for text that is not Base64, and for inputs that
 * are not a serialized String.
 */
package com.lorbera.rdu.electronico.applet.utils;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void decodeObjectDevuelveNullSiNoPuedeDecodificar() {
		assertNull(Utils.decodeObject(null));
		assertNull(Utils.decodeObject("no es Base64"));
		assertNull(Utils.decodeObject("aG9sYQ=="));
		// una lista serializada con "hola": solo se acepta texto
		assertNull(Utils.decodeObject("rO0ABXNyABNqYXZhLnV0aWwuQXJyYXlMaXN0eIHSHZnHYZ0DAAFJAARzaXpleHAAAAABdwQAAAABdAAEaG9sYXg="));
	}

}
