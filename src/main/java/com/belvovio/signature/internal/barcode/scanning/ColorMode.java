/*
 * Defines integer constants for a color choice and registers their names with EnumBase as
 * Integer-valued entries, each name mapped to the matching constant.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Enumeration-style color selection constants.
 */
public final class ColorMode extends EnumBase {
	private ColorMode() {}

	public static final int ANY = 0;
	public static final int BLACK = 1;
	public static final int WHITE = 2;

	static {
		// The registered values must stay equal to the int constants above.
		EnumBase.register(new EnumBase.ValueEnumInfo(ColorMode.class, Integer.class) {{
			addValue("ziAny", 0L);
			addValue("ziBlack", 1L);
			addValue("ziWhite", 2L);
		}});
	}
}
