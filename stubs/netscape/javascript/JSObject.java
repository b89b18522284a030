/*
 * Sustituto de netscape.javascript.JSObject, la clase LiveConnect del Java
 * Plug-in del navegador. Aquí no hay navegador: getWindow falla sin applet,
 * como sin página, y call imprime la función y cada argumento en su línea,
 * lo que recibiría la página.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

	public static JSObject getWindow(final Applet applet) {
		if (null == applet) {
			throw new IllegalStateException("no hay página que contenga el applet");
		}
		return new JSObject();
	}

	public Object call(final String function, final Object... args) {
		StringBuilder llamada = new StringBuilder(function);
		for (Object arg : args) {
			llamada.append('\n').append(arg);
		}
		System.out.println(llamada);
		// Always null, unlike the real call, which returns the function's result.
		return null;
	}

}
