/*
 * Joins ShapeState's codes and then ExtendedCodeTables' codes into one int array, built once when
 * the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.ccitt;

import com.belvovio.signature.internal.array.BaseArray;

class CombinedCodeTables {
	private static final int[] codes;

	// Concatenates the two code tables into one array.
	static {
		int[] hyphenate = ShapeState.getCodes();
		int[] array = ExtendedCodeTables.getCodes();
		int[] list = new int[hyphenate.length + array.length];
		BaseArray.wrapArray(hyphenate).copyTo(BaseArray.wrapArray(list), 0);
		// Offset hyphenate.length puts the second table right after the first, so lengths 3 and 2
		// give indices 0–2 and then 3–4.
		BaseArray.wrapArray(array).copyTo(BaseArray.wrapArray(list), hyphenate.length);
		codes = list;
	}

	public static int[] getCodes() {
		// Returns the shared array itself, so a write by one caller is seen by every other caller.
		return codes;
	}
}
