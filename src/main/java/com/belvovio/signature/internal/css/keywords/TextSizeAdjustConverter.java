/*
 * Converts the keywords auto, font-size, text-size and max-size to Shadow constants and back.
 * parse casts the BitFlags array to Shadow[] and relies on fromKeyword to fill slot 0. format
 * casts its argument to Shadow and returns the string that toKeyword chooses from getValue.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Shadow;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextSizeAdjustConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("auto",
																  "font-size",
																  "text-size",
																  "max-size");

	public String toKeyword(Shadow value) {
		switch (value.getValue()) {
			case 0:
				return "auto";
			case 1:
				return "font-size";
			case 2:
				return "text-size";
			case 3:
				return "max-size";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Example: "max-size" is table index 3 and yields Shadow.MAX_SIZE; text that matches no entry
	 * throws rather than returning false.
	 */
	public boolean fromKeyword(String value, Shadow[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Shadow.AUTO;
				return true;
			case 1:
				result[0] = Shadow.FONT_SIZE;
				return true;
			case 2:
				result[0] = Shadow.TEXT_SIZE;
				return true;
			case 3:
				result[0] = Shadow.MAX_SIZE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (Shadow[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Shadow) bitFlags);
	}
}
