/*
 * Converts font variant names to integer codes and back: NORMAL maps to 1 and SMALLCAPS to 2, and
 * any other name or code throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.enumconverters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.EnumHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class FontVariantType extends EnumHelper {
	private static final StringIndexMap NAMES = new StringIndexMap("NORMAL", "SMALLCAPS");

	@Override
	protected int parseValue(String name) {
		// The name is upper-cased first, so matching ignores case; for example "smallCaps" becomes
		// "SMALLCAPS", found at index 1, which returns code 2.
		switch (NAMES.indexOf(StringFormatter.toUpperInvariant(name))) {
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected String formatValue(int value) {
		switch (value) {
			case 1:
				return "Normal";
			case 2:
				return "SmallCaps";
			default:
				throw new ArgumentException();
		}
	}
}
