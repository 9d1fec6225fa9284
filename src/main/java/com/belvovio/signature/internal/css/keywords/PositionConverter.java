/*
 * Converts between LineCap flag values and the four positioning keywords. parseValue switches on a
 * normalized token's table position, while toCssValue switches on the flag value, and the two
 * orders differ. The overrides cast BitFlags arguments to LineCap and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.LineCap;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class PositionConverter extends AbstractHandler {

        /**
         * Alphabetical order, with four entries despite the trailing comma: "absolute" is position
         * 0 here but flag 2 in toCssValue.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"absolute",
                		"fixed",
                		"relative",
                		"static",
                });

	public String toCssValue(LineCap value) {
		// Example: flag 0 returns "static" and flag 3 returns "fixed"; anything else throws.
		switch (value.getFlags()) {
		case 0:
			return "static";

		case 1:
			return "relative";

		case 2:
			return "absolute";

		case 3:
			return "fixed";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, LineCap[] result) {
		// Example: "static" is table position 3 and yields LineCap.STATIC; an unmatched token
		// throws instead of returning false.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = LineCap.ABSOLUTE;
			return true;

		case 1:
			result[0] = LineCap.FIXED;
			return true;

		case 2:
			result[0] = LineCap.RELATIVE;
			return true;

		case 3:
			result[0] = LineCap.STATIC;
			return true;
			
		default:
			throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is LineCap[], or the cast throws ClassCastException.
		return parseValue(token, (LineCap[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((LineCap) value);
	}
}
