/*
 * Converts between LineJoin flag values and six system font keywords. toCssValue maps flags 0 to 5
 * onto keywords, and parseValue normalizes a token, finds its table position and stores the
 * matching LineJoin in result[0]. Flag n and table position n name the same keyword, and the
 * overrides cast BitFlags arguments to LineJoin.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.cssenum.LineJoin;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class SystemFontConverter extends AbstractHandler {
	
        /**
         * Table positions 0 to 5 are the case labels parseValue switches on, so the order must
         * stay in step with toCssValue's flag cases.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
                "caption",
                "icon",
                "menu",
                "message-box",
                "small-caption",
                "status-bar"
                });

	public String toCssValue(LineJoin value) {
		// Example: flag 3 returns "message-box"; flags outside 0 to 5 throw ArgumentException2.
		switch (value.getFlags()) {
		case 0:
			return "caption";

		case 1:
			return "icon";

		case 2:
			return "menu";

		case 3:
			return "message-box";

		case 4:
			return "small-caption";

		case 5:
			return "status-bar";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, LineJoin[] result) {
		// Example: a token matching "status-bar" is position 5 and yields LineJoin.STATUS_BAR; an
		// unmatched token throws instead of returning false.
		switch (tokens.indexOf(StringUtils.normalize(token))) {
		case 0:
			result[0] = LineJoin.CAPTION;
			return true;

		case 1:
			result[0] = LineJoin.ICON;
			return true;

		case 2:
			result[0] = LineJoin.MENU;
			return true;

		case 3:
			result[0] = LineJoin.MESSAGE_BOX;
			return true;

		case 4:
			result[0] = LineJoin.SMALL_CAPTION;
			return true;

		case 5:
			result[0] = LineJoin.STATUS_BAR;
			return true;
			
		default:
			throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is LineJoin[], or the cast throws ClassCastException.
		return parseValue(token, (LineJoin[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((LineJoin) value);
	}
}
