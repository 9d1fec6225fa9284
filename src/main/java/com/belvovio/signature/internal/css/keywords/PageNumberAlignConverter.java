/*
 * Converts between BorderStyle2 flag values and the keywords "start", "first" and "last". The
 * table order and the flag order match here, so flag n and table position n name the same keyword.
 * Both directions throw ArgumentException2 on an unmatched input, and the overrides cast BitFlags
 * arguments to BorderStyle2.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyle2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Page number alignment keyword converter
 */
class PageNumberAlignConverter extends AbstractHandler {

        /**
         * The trailing comma adds no entry; the table has three keywords at positions 0 to 2.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"start",
                		"first",
                		"last",
                });

	public String toCssValue(BorderStyle2 value) {
		// Example: flag 2 returns "last"; flags outside 0 to 2 throw.
		switch (value.getFlags()) {
		case 0:
			return "start";

		case 1:
			return "first";

		case 2:
			return "last";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, BorderStyle2[] result) {
		// Example: a token that normalizes to "first" is at position 1 and yields
		// BorderStyle2.FIRST.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = BorderStyle2.START;
			return true;

		case 1:
			result[0] = BorderStyle2.FIRST;
			return true;

		case 2:
			result[0] = BorderStyle2.LAST;
			return true;
			
		default:
			throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is BorderStyle2[], or the cast throws
		// ClassCastException.
		return parseValue(token, (BorderStyle2[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((BorderStyle2) value);
	}
}
