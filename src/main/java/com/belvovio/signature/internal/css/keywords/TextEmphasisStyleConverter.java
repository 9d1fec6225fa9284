/*
 * Converts the eight emphasis-style keywords to Gradient constants and back. parse and format are
 * the AbstractHandler entry points: they cast the generic BitFlags argument and delegate to
 * fromKeyword or toKeyword. Parsing depends on the alphabetical order of the keyword table, while
 * formatting depends on each constant's numeric value, so the two switches list the keywords in
 * different orders.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Gradient;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextEmphasisStyleConverter extends AbstractHandler {
	/**
	 * Alphabetical positions drive fromKeyword: for example "double-circle" is index 2 and yields
	 * DOUBLE_CIRCLE, and "triangle" is index 7.
	 */
	private static final KeywordTable keywords = new KeywordTable("circle",
																  "dot",
																  "double-circle",
																  "filled",
																  "none",
																  "open",
																  "sesame",
																  "triangle");

	public String toKeyword(Gradient value) {
		switch (value.getValue()) {
			case 0:
				return "none";
			case 1:
				return "filled";
			case 2:
				return "open";
			case 3:
				return "dot";
			case 4:
				return "circle";
			case 5:
				return "double-circle";
			case 6:
				return "triangle";
			case 7:
				return "sesame";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Stores into result[0] and returns true; text whose table index is outside 0 to 7 throws
	 * ArgumentException2.
	 */
	public boolean fromKeyword(String value, Gradient[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Gradient.CIRCLE;
				return true;
			case 1:
				result[0] = Gradient.DOT;
				return true;
			case 2:
				result[0] = Gradient.DOUBLE_CIRCLE;
				return true;
			case 3:
				result[0] = Gradient.FILLED;
				return true;
			case 4:
				result[0] = Gradient.NONE;
				return true;
			case 5:
				result[0] = Gradient.OPEN;
				return true;
			case 6:
				result[0] = Gradient.SESAME;
				return true;
			case 7:
				result[0] = Gradient.TRIANGLE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (Gradient[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Gradient) bitFlags);
	}
}
