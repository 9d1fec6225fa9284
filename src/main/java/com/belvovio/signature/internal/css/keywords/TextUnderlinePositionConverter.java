/*
 * Converts the underline-position keywords auto, alphabetic, below, left and right to
 * TextUnderlinePosition constants and back. The keyword table and both switches share one order,
 * so table index n and numeric value n name the same keyword. parse and format cast between the
 * generic BitFlags types and the concrete ones before delegating.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.libs.html.engine.css.cssenum.TextUnderlinePosition;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextUnderlinePositionConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("auto",
																  "alphabetic",
																  "below",
																  "left",
																  "right");

	public String toKeyword(TextUnderlinePosition value) {
		switch (value.getValue()) {
			case 0:
				return "auto";
			case 1:
				return "alphabetic";
			case 2:
				return "below";
			case 3:
				return "left";
			case 4:
				return "right";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Example: "below" is index 2 and stores BELOW in result[0]; the array must have at least one
	 * element, and unmatched text throws ArgumentException2.
	 */
	public boolean fromKeyword(String value, TextUnderlinePosition[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = TextUnderlinePosition.AUTO;
				return true;
			case 1:
				result[0] = TextUnderlinePosition.ALPHABETIC;
				return true;
			case 2:
				result[0] = TextUnderlinePosition.BELOW;
				return true;
			case 3:
				result[0] = TextUnderlinePosition.LEFT;
				return true;
			case 4:
				result[0] = TextUnderlinePosition.RIGHT;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (TextUnderlinePosition[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		// A BitFlags that is not a TextUnderlinePosition fails the cast with ClassCastException.
		return toKeyword((TextUnderlinePosition) bitFlags);
	}
}
