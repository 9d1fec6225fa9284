/*
 * Lazily builds a single pen in the normalized default colour, marks it unmodifiable, and returns
 * that same pen on every later call.
 */
package com.belvovio.signature.internal.drawing8;

public final class SharedHolder {

	public static Pen2 getInstance() {
		if (instance == null) {
			instance = new Pen2(ColorValue.defaultColor().normalize());
			instance.modifiable = false;
		}
		return instance;
	}

	private static Pen2 instance;
}
