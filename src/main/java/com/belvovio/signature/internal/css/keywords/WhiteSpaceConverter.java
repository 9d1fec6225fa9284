/*
 * Converts the three keywords collapse, preserve and preserve-breaks to WhiteSpace constants and
 * back. parse casts the output array and calls fromKeyword, which uses the table position of the
 * normalized text. format casts its argument and calls toKeyword, which switches on getValue in
 * the same order.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.libs.html.engine.css.cssenum.WhiteSpace;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class WhiteSpaceConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("collapse",
																  "preserve",
																  "preserve-breaks");

	public String toKeyword(WhiteSpace value) {
		switch (value.getValue()) {
			case 0:
				return "collapse";
			case 1:
				return "preserve";
			case 2:
				return "preserve-breaks";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Example: "preserve-breaks" is index 2 and stores PRESERVE_BREAKS in result[0]; any other
	 * text throws, so false is never returned.
	 */
	public boolean fromKeyword(String value, WhiteSpace[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = WhiteSpace.COLLAPSE;
				return true;
			case 1:
				result[0] = WhiteSpace.PRESERVE;
				return true;
			case 2:
				result[0] = WhiteSpace.PRESERVE_BREAKS;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (WhiteSpace[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((WhiteSpace) bitFlags);
	}
}
