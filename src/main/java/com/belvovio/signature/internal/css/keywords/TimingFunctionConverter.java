/*
 * Converts animation timing-function keywords to TimingFunction constants and back. fromKeyword,
 * reached through parse, normalizes the token, finds its index in the six-entry table and writes
 * the matching constant into result[0]. toKeyword, reached through format, picks a keyword by
 * getValue in the same order as the table.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.libs.html.engine.css.cssenum.TimingFunction;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TimingFunctionConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("linear",
																  "ease",
																  "ease-in",
																  "ease-out",
																  "ease-in-out",
																  "cubic-bezier");

	/**
	 * Values 0 to 5 match table positions, e.g. 3 gives "ease-out"; anything else throws
	 * ArgumentException2.
	 */
	public String toKeyword(TimingFunction value) {
		switch (value.getValue()) {
			case 0:
				return "linear";
			case 1:
				return "ease";
			case 2:
				return "ease-in";
			case 3:
				return "ease-out";
			case 4:
				return "ease-in-out";
			case 5:
				return "cubic-bezier";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Unlike the other converters, the exception here names the parameter "token"; "ease-in-out"
	 * is index 4 and yields EASE_IN_OUT.
	 */
	public boolean fromKeyword(String token, TimingFunction[] result) {
		switch (keywords.indexOf(StringUtils.normalize(token))) {
			case 0:
				result[0] = TimingFunction.LINEAR;
				return true;
			case 1:
				result[0] = TimingFunction.EASE;
				return true;
			case 2:
				result[0] = TimingFunction.EASE_IN;
				return true;
			case 3:
				result[0] = TimingFunction.EASE_OUT;
				return true;
			case 4:
				result[0] = TimingFunction.EASE_IN_OUT;
				return true;
			case 5:
				result[0] = TimingFunction.CUBIC_BEZIER;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (TimingFunction[]) value);
	}

	@Override
	public String format(BitFlags value) {
		return toKeyword((TimingFunction) value);
	}
}
