/*
 * Converts text-transform keywords to TextTransform constants and back through the BitFlags-based
 * handler API. Parsing looks the normalized text up in an alphabetically ordered table, whereas
 * formatting switches on getValue with its own ordering and spelling. Because the two directions
 * are separate switches, a change to one does not carry over to the other.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.libs.html.engine.css.cssenum.TextTransform;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextTransformConverter extends AbstractHandler {
	/**
	 * Positions here drive fromKeyword: "lowercase" is index 1 and yields TextTransform.LOWERCASE,
	 * and "uppercase" is index 3.
	 */
	private static final KeywordTable keywords = new KeywordTable("capitalize",
																  "lowercase",
																  "none",
																  "uppercase",
																  "full-width");

	public String toKeyword(TextTransform value) {
		// the first four values are written capitalised, unlike the parsed keywords
		switch (value.getValue()) {
			case 0:
				return "Capitalize";
			case 1:
				return "Uppercase";
			case 2:
				return "Lowercase";
			case 3:
				return "None";
			case 4:
				return "full-width";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Only result[0] is written and true returned; text whose index falls outside 0 to 4 throws
	 * ArgumentException2.
	 */
	public boolean fromKeyword(String value, TextTransform[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = TextTransform.CAPITALIZE;
				return true;
			case 1:
				result[0] = TextTransform.LOWERCASE;
				return true;
			case 2:
				result[0] = TextTransform.NONE;
				return true;
			case 3:
				result[0] = TextTransform.UPPERCASE;
				return true;
			case 4:
				result[0] = TextTransform.FULL_WIDTH;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		// Throws ClassCastException if the array is not a TextTransform[] at run time.
		return fromKeyword(text, (TextTransform[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((TextTransform) bitFlags);
	}
}
