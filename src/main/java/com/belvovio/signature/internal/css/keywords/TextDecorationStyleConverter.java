/*
 * Translates keywords to and from Kerning constants; parse and format cast the generic BitFlags
 * types and delegate to fromKeyword and toKeyword. The two directions use separate orderings:
 * fromKeyword follows the position in the keyword table, while toKeyword follows the constant's
 * getValue.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Kerning;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextDecorationStyleConverter extends AbstractHandler {
	/**
	 * The table is sorted alphabetically, so "dashed" is index 0 and "wavy" is index 4; the cases
	 * in fromKeyword are keyed on these positions.
	 */
	private static final KeywordTable keywords = new KeywordTable("dashed",
																  "dotted",
																  "double",
																  "solid",
																  "wavy");

	public String toKeyword(Kerning value) {
		switch (value.getValue()) {
			case 0:
				return "dotted";
			case 1:
				return "dashed";
			case 2:
				return "solid";
			case 3:
				return "double";
			case 4:
				return "wavy";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Writes only result[0], so the caller needs an array of at least one element; unmatched text
	 * throws instead of returning false.
	 */
	public boolean fromKeyword(String value, Kerning[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Kerning.DASHED;
				return true;
			case 1:
				result[0] = Kerning.DOTTED;
				return true;
			case 2:
				result[0] = Kerning.DOUBLE;
				return true;
			case 3:
				result[0] = Kerning.SOLID;
				return true;
			case 4:
				result[0] = Kerning.WAVY;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (Kerning[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Kerning) bitFlags);
	}
}
