/*
 * Converts between Mode flag values and the two keywords "mix" and "repeat". parseValue normalizes
 * a token and switches on its table position, and toCssValue switches on the flag value. The
 * overrides cast BitFlags arguments to Mode before delegating.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.layout.core.model.css.units.Keyword.Mode;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ImageRepeatConverter extends AbstractHandler {

        /**
         * The trailing comma adds no entry, so the table holds two keywords, at positions 0 and 1.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"mix",
                		"repeat",
                });

	public String toCssValue(Mode value) {
		// Example: flag 1 returns "repeat"; any flag other than 0 or 1 throws ArgumentException2.
		switch (value.getFlags()) {
		case 0:
			return "mix";

		case 1:
			return "repeat";

			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, Mode[] result) {
		// Example: "repeat" sits at position 1 and yields Mode.REPEAT; any other position throws,
		// so false is never returned.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = Mode.MIX;
			return true;

		case 1:
			result[0] = Mode.REPEAT;
			return true;

			
		default:
			throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is Mode[], or the cast throws ClassCastException.
		return parseValue(token, (Mode[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((Mode) value);
	}
}
