/*
 * Converts between FontStyle2 flag values and eight paper size keywords. toCssValue maps flags 0
 * to 7 onto names, and parseValue normalizes the token, finds its table position and stores the
 * matching constant. Flag order and table order match, and the overrides cast BitFlags arguments
 * to FontStyle2 before delegating.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Page size keyword converter
 */
class PageSizeConverter extends AbstractHandler {

        /**
         * Entries are stored in lowercase, while toCssValue writes the ISO names in uppercase.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"a5",
                		"a4",
                		"a3",
                		"b5",
                		"b4",
                		"letter",
                		"legal",
                		"ledger"
                });

	public String toCssValue(FontStyle2 value) {
		// Example: flag 1 returns "A4" and flag 5 returns "letter"; whether parseValue accepts
		// "A4" back depends on how StringUtils.normalize treats case.
		switch (value.getFlags()) {
		case 0:
			return "A5";

		case 1:
			return "A4";

		case 2:
			return "A3";

		case 3:
			return "B5";

		case 4:
			return "B4";

		case 5:
			return "letter";

		case 6:
			return "legal";

		case 7:
			return "ledger";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, FontStyle2[] result) {
		// Example: a token matching "ledger" is at position 7 and yields FontStyle2.LEDGER; any
		// other position throws ArgumentException2.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = FontStyle2.A5;
			return true;

		case 1:
			result[0] = FontStyle2.A4;
			return true;

		case 2:
			result[0] = FontStyle2.A3;
			return true;

		case 3:
			result[0] = FontStyle2.B5;
			return true;

		case 4:
			result[0] = FontStyle2.B4;
			return true;

		case 5:
			result[0] = FontStyle2.LETTER;
			return true;

		case 6:
			result[0] = FontStyle2.LEGAL;
			return true;

		case 7:
			result[0] = FontStyle2.LEDGER;
			return true;
			
		default:
			throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is FontStyle2[], or the cast throws
		// ClassCastException.
		return parseValue(token, (FontStyle2[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((FontStyle2) value);
	}
}
