/*
 * Converts text keywords to Rendering constants and back, for a handler API that works on
 * BitFlags. parse casts the caller's array to Rendering[] and calls fromKeyword, which looks the
 * normalized text up in a fixed table and writes the matching constant into slot 0. format casts
 * its argument back and calls toKeyword, which picks a string from the constant's numeric value.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Rendering;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextDecorationSkipConverter extends AbstractHandler {
	/**
	 * fromKeyword switches on the position in this table, so "none" is index 0 and "edges" is
	 * index 4.
	 */
	private static final KeywordTable keywords = new KeywordTable("none",
																  "objects",
																  "spaces",
																  "ink",
																  "edges");

	public String toKeyword(Rendering value) {
		switch (value.getValue()) {
			case 0:
				return "none";
			case 1:
				return "objects";
			case 2:
				return "spaces";
			case 3:
				return "ink";
			case 4:
				return "edges";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Only result[0] is written, so the array needs at least one element; text whose index is
	 * outside 0 to 4 throws ArgumentException2 rather than returning false.
	 */
	public boolean fromKeyword(String value, Rendering[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Rendering.NONE;
				return true;
			case 1:
				result[0] = Rendering.OBJECTS;
				return true;
			case 2:
				result[0] = Rendering.SPACES;
				return true;
			case 3:
				result[0] = Rendering.INK;
				return true;
			case 4:
				result[0] = Rendering.EDGES;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		// The cast throws ClassCastException unless the array's runtime type is Rendering[].
		return fromKeyword(text, (Rendering[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Rendering) bitFlags);
	}
}
