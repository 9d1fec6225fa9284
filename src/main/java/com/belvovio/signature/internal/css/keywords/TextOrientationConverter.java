/*
 * Converts text-orientation keywords to TextOrientation constants and back. fromKeyword normalizes
 * the text, finds its position in the six-entry table and writes the matching constant into the
 * first element of the caller's array; toKeyword goes the other way by switching on getValue.
 * parse and format adapt these to the BitFlags signatures of AbstractHandler by casting.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.libs.html.engine.css.cssenum.TextOrientation;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextOrientationConverter extends AbstractHandler {
	/**
	 * Order is significant: "sideways-right" at index 2 and "sideways-left" at index 3 map to
	 * their constants only because the fromKeyword cases use the same positions.
	 */
	private static final KeywordTable keywords = new KeywordTable("mixed",
																  "upright",
																  "sideways-right",
																  "sideways-left",
																  "sideways",
																  "use-glyph-orientation");

	/**
	 * Numeric values 0 to 5 follow the table order, e.g. 4 gives "sideways"; any other value
	 * throws ArgumentException2.
	 */
	public String toKeyword(TextOrientation value) {
		switch (value.getValue()) {
			case 0:
				return "mixed";
			case 1:
				return "upright";
			case 2:
				return "sideways-right";
			case 3:
				return "sideways-left";
			case 4:
				return "sideways";
			case 5:
				return "use-glyph-orientation";
			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean fromKeyword(String value, TextOrientation[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = TextOrientation.MIXED;
				return true;
			case 1:
				result[0] = TextOrientation.UPRIGHT;
				return true;
			case 2:
				result[0] = TextOrientation.SIDEWAYS_RIGHT;
				return true;
			case 3:
				result[0] = TextOrientation.SIDEWAYS_LEFT;
				return true;
			case 4:
				result[0] = TextOrientation.SIDEWAYS;
				return true;
			case 5:
				result[0] = TextOrientation.USE_GLYPH_ORIENTATION;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (TextOrientation[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((TextOrientation) bitFlags);
	}
}
