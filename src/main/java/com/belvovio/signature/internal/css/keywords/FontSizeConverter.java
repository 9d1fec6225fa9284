/*
 * Converts between TextDirection flag values and five size keywords for the keyword handler.
 * toCssValue maps flags 0 to 4 onto keywords, and parseValue normalizes a token, looks up its
 * position in the keyword table and writes the matching constant into result[0]. The two overrides
 * cast the generic BitFlags arguments to TextDirection and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.TextDirection;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class FontSizeConverter extends AbstractHandler {
    
        /**
         * Table positions are the case labels parseValue switches on, so reordering the entries
         * changes which constant a token yields.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                    "x-low",
                    "low",
                    "medium",
                    "high",
            	    "x-high"
                });

	
        public String toCssValue(TextDirection value) {

		// Example: a value whose getFlags is 2 returns "medium"; any flag outside 0 to 4 throws
		// ArgumentException2.
		switch (value.getFlags()) {
		case 0:
			return "x-low";

		case 1:
			return "low";

		case 2:
			return "medium";

		case 3:
			return "high";
			
		case 4:
			return "x-high";

		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, TextDirection[] result) {
		// An unknown token throws ArgumentException2 instead of returning false, so this method
		// only ever returns true.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = TextDirection.X_LOW;
			return true;

		case 1:
			result[0] = TextDirection.LOW;
			return true;

		case 2:
			result[0] = TextDirection.MEDIUM;
			return true;

		case 3:
			result[0] = TextDirection.HIGH;
			return true;

		case 4:
			result[0] = TextDirection.X_HIGH;
			return true;

		default:
			throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// The cast throws ClassCastException unless the array's runtime type is TextDirection[],
		// and result needs at least one slot.
		return parseValue(token, (TextDirection[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((TextDirection) value);
	}
}
