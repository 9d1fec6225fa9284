/*
 * Maps byte keys to dash patterns stored as integer length sequences, filled once in the static
 * initializer. findPatternKey searches the table for a pattern that matches a given one.
 * buildPatternString turns a key's lengths into a scaled, comma-separated list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.paths.PatternMatcher;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class DashPatternTable {
	private static final Dictionary<Byte, int[]> patternTable = new Dictionary<Byte, int[]>();

	/**
	 * Returns the key of the first entry that PatternMatcher accepts, or -1 when none matches. If
	 * several entries match, the dictionary's iteration order decides which key is returned.
	 */
	static byte findPatternKey(int[] pattern) {
		Iterator<KeyValuePair<Byte, int[]>> iterator = patternTable.iterator();
		try {
			while (iterator.hasNext()) {
				KeyValuePair<Byte, int[]> pair = iterator.next();
				if (PatternMatcher.matches(pair.getValue(), pattern)) {
					return pair.getKey();
				}
			}
		} finally {
			// Disposes the iterator when it supports disposal, including when a match returned
			// early from the loop.
			if (TypeHelper.isOfType(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return -1;
	}

	/**
	 * Expects one of the keys added in the static block. Each length is multiplied by scale and
	 * formatted with the invariant culture, so the decimal separator does not depend on the
	 * locale. For example, key 3 with scale 2 gives "8, 6".
	 */
	static String buildPatternString(byte key, double scale) {
		TextBuilder2 builder = new TextBuilder2();
		int[] pattern = patternTable.get_Item(key);
		for (int length : pattern) {
			builder.append(StringHelper.concat(new String[] {
					DoubleUtils.format(length * scale, CultureInfo2.getInvariantCulture()), ", " }));
		}
		// drop the trailing separator
		if (builder.length() > 2) {
			// The length check keeps an empty pattern from setting a negative length.
			builder.setLength(builder.length() - 2);
		}
		return builder.toString();
	}

	static {
		// Keys run from 1 to 7, so the -1 returned by findPatternKey cannot collide with a real
		// key.
		patternTable.addItem(Byte.valueOf((byte) 1), new int[] { 0, 2 });
		patternTable.addItem(Byte.valueOf((byte) 2), new int[] { 2, 2 });
		patternTable.addItem(Byte.valueOf((byte) 3), new int[] { 4, 3 });
		patternTable.addItem(Byte.valueOf((byte) 4), new int[] { 4, 3, 1, 3 });
		patternTable.addItem(Byte.valueOf((byte) 5), new int[] { 8, 3 });
		patternTable.addItem(Byte.valueOf((byte) 6), new int[] { 8, 3, 1, 3 });
		patternTable.addItem(Byte.valueOf((byte) 7), new int[] { 8, 3, 1, 3, 1, 3 });
	}
}
