/*
 * Converts between FillRule flag values and the keywords "smaller" and "larger". parseValue works
 * on table positions and toCssValue on flag values, and the two map in opposite directions. Both
 * throw ArgumentException2 on unmatched input, and the overrides cast BitFlags arguments to
 * FillRule.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FillRule;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Relative size keyword converter
 */
class RelativeSizeConverter extends AbstractHandler {

      /**
       * "smaller" is position 0 and "larger" position 1, the reverse of their flag values in
       * toCssValue.
       */
      private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"smaller",
                		"larger"
                });

	public String toCssValue(FillRule value) {
		// Example: flag 1 returns "smaller" and flag 0 returns "larger"; any other flag throws.
		switch (value.getFlags()) {
		case 1:
			return "smaller";

		case 0:
			return "larger";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, FillRule[] result) {
		// Example: a token that normalizes to "larger" is position 1 and yields FillRule.LARGER; a
		// miss throws, so the method never returns false.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = FillRule.SMALLER;
			return true;

		case 1:
			result[0] = FillRule.LARGER;
			return true;

		default:
			throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is FillRule[], or the cast throws ClassCastException.
		return parseValue(token, (FillRule[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((FillRule) value);
	}
}
