/*
 * Converts line alignment names to codes 0 through 4 and back; unknown names or codes throw
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.enumconverters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.EnumHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class LineAlignmentType extends EnumHelper {
	private static final StringIndexMap NAMES = new StringIndexMap("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");

	@Override
	protected int parseValue(String name) {
		// Names are upper-cased before lookup, and each code equals the name's index in NAMES, so
		// "outset" gives index 2 and code 2.
		switch (NAMES.indexOf(StringFormatter.toUpperInvariant(name))) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected String formatValue(int value) {
		// Formatting returns mixed-case names, so "OUTSET" parses to 2 but 2 formats as "Outset".
		switch (value) {
			case 0:
				return "Center";
			case 1:
				return "Inset";
			case 2:
				return "Outset";
			case 3:
				return "Left";
			case 4:
				return "Right";
			default:
				throw new ArgumentException();
		}
	}
}
