/*
 * Converts between AlignMode flag values and the page orientation keywords "auto", "landscape" and
 * "portrait". Flag n and table position n name the same keyword, so toCssValue and parseValue
 * mirror each other. Unmatched flags or tokens throw ArgumentException2, and the overrides cast
 * BitFlags arguments to AlignMode.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.AlignMode;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Page orientation keyword converter
 */
class PageOrientationConverter extends AbstractHandler {

        /**
         * Positions 0 to 2 here are the case labels in parseValue.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                		"auto",
                		"landscape",
                		"portrait"
                });

	public String toCssValue(AlignMode value) {
		// Example: flag 1 returns "landscape"; any flag outside 0 to 2 throws.
		switch (value.getFlags()) {
		case 0:
			return "auto";

		case 1:
			return "landscape";

		case 2:
			return "portrait";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, AlignMode[] result) {
		// Example: a token that normalizes to "portrait" is at position 2 and yields
		// AlignMode.PORTRAIT; a miss throws rather than returning false.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = AlignMode.AUTO;
			return true;

		case 1:
			result[0] = AlignMode.LANDSCAPE;
			return true;

		case 2:
			result[0] = AlignMode.PORTRAIT;
			return true;
			
		default:
			throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is AlignMode[], or the cast throws ClassCastException.
		return parseValue(token, (AlignMode[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((AlignMode) value);
	}
}
