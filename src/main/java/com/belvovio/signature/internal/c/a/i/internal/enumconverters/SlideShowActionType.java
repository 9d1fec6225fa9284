/*
 * Converts slide show action names to codes 0 through 7 and back, ignoring case on input; anything
 * else throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.enumconverters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.EnumHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class SlideShowActionType extends EnumHelper {
	/**
	 * Each name's index is its code, so the order here must match the cases in formatValue.
	 */
	private static final StringIndexMap NAMES = new StringIndexMap("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE",
		"LASTPAGE", "LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM");

	@Override
	protected int parseValue(String name) {
		// For example "pagenum" is upper-cased to "PAGENUM", found at index 7 and returned as 7.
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
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			default:
				throw new ArgumentException();
		}
	}

	@Override
	protected String formatValue(int value) {
		// Output uses mixed case, so 7 formats as "PageNum" rather than as the stored key.
		switch (value) {
			case 0:
				return "NoJump";
			case 1:
				return "NextPage";
			case 2:
				return "PreviousPage";
			case 3:
				return "FirstPage";
			case 4:
				return "LastPage";
			case 5:
				return "LastSlideViewed";
			case 6:
				return "EndShow";
			case 7:
				return "PageNum";
			default:
				throw new ArgumentException();
		}
	}
}
