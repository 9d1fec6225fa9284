/*
 * Converts between SizeMode flag values and five page-break keywords. parseValue normalizes a
 * token, finds its table position and stores the matching SizeMode in result[0]; toCssValue turns
 * a flag value back into a keyword. The overrides cast BitFlags arguments to SizeMode and
 * delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.SizeMode;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Page-break keyword converter
 */
class PageBreakConverter extends AbstractHandler {
        /**
         * Entries are listed alphabetically, which differs from the flag order toCssValue uses:
         * "auto" is flag 0 but table position 1, and "always" is flag 1 but position 0.
         */
        private static final KeywordTable tokens = new KeywordTable(
        new String[] {
                		"always",
                		"auto",
                		"avoid",
                		"left",
                		"right"
                });

	public String toCssValue(SizeMode value) {
		// Example: flag 0 returns "auto" and flag 4 returns "right"; anything else throws
		// ArgumentException2.
		switch (value.getFlags()) {
		case 0:
			return "auto";

		case 1:
			return "always";

		case 2:
			return "avoid";

		case 3:
			return "left";

		case 4:
			return "right";
		
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, SizeMode[] result) {
		// Cases follow table positions, not flag values, so position 0 ("always") yields
		// SizeMode.ALWAYS; an unmatched token throws.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = SizeMode.ALWAYS;
			return true;

		case 1:
			result[0] = SizeMode.AUTO;
			return true;

		case 2:
			result[0] = SizeMode.AVOID;
			return true;

		case 3:
			result[0] = SizeMode.LEFT;
			return true;

		case 4:
			result[0] = SizeMode.RIGHT;
			return true;
			
		default:
			throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is SizeMode[], or the cast throws ClassCastException.
		return parseValue(token, (SizeMode[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((SizeMode) value);
	}
}
