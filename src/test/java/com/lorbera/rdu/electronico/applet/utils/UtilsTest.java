package com.lorbera.rdu.electronico.applet.utils;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void decodeObjectDevuelveNullSiNoPuedeDecodificar() {
		assertNull(Utils.decodeObject(null));
		assertNull(Utils.decodeObject("no es Base64"));
		assertNull(Utils.decodeObject("aG9sYQ=="));
	}

}
