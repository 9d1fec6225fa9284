/*
 * Converts between CssValueType flag values and sixteen pseudo-class and pseudo-element names.
 * Unlike the other converters in this package, parseValue reports an unknown name by returning
 * false and storing CssValueType.NONE, so tryParseKeyword can really fail without an exception.
 * toCssValue still throws for any flag value it does not list.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.shared.lib.core.html.exceptions.ArgumentException2;
import com.belvovio.signature.internal.css.CssValueType;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class PseudoClassConverter extends AbstractHandler {

        /**
         * Sixteen entries at positions 0 to 15, whose order differs from the flag order: "before"
         * is position 2 but flag 4, and "marker" is position 15 but flag 5.
         */
        private static final KeywordTable tokens = new KeywordTable(
                new String[] {
        		"first-line",
        		"first-letter",
        		"before",
        		"after",
        		"first",
        		"left",
        		"right",
        		"link",
        		"visited",
        		"focus",
        		"active",
        		"hover",
        		"target",
        		"default",
        		"selection",
        		"marker",
                });

	public String toCssValue(CssValueType value) {
		// Flags run from 1 to 16; flag 0 has no case and throws ArgumentException2. Example: flag
		// 3 returns "after".
		switch (value.getFlags()) {
		case 1:
			return "first-line";

		case 2:
			return "first-letter";

		case 3:
			return "after";

		case 4:
			return "before";

		case 5:
			return "marker";

		case 6:
			return "first";

		case 7:
			return "left";

		case 8:
			return "right";

		case 9:
			return "link";

		case 10:
			return "visited";

		case 11:
			return "focus";

		case 12:
			return "active";

		case 13:
			return "hover";

		case 14:
			return "target";

		case 15:
			return "default";

		case 16:
			return "selection";
			
		default:
			throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String token, CssValueType[] result) {
		// Matched as given, without normalizing the token first
		switch (tokens.indexOf(token)) {
		// Example: "after" is position 3 and yields CssValueType.AFTER, even though toCssValue
		// returns "after" for flag 3 and "before" for flag 4.
		case 0:
			result[0] = CssValueType.FIRST_LINE;
			return true;

		case 1:
			result[0] = CssValueType.FIRST_LETTER;
			return true;

		case 2:
			result[0] = CssValueType.BEFORE;
			return true;

		case 3:
			result[0] = CssValueType.AFTER;
			return true;

		case 4:
			result[0] = CssValueType.FIRST;
			return true;

		case 5:
			result[0] = CssValueType.LEFT;
			return true;

		case 6:
			result[0] = CssValueType.RIGHT;
			return true;

		case 7:
			result[0] = CssValueType.LINK;
			return true;

		case 8:
			result[0] = CssValueType.VISITED;
			return true;

		case 9:
			result[0] = CssValueType.FOCUS;
			return true;

		case 10:
			result[0] = CssValueType.ACTIVE;
			return true;

		case 11:
			result[0] = CssValueType.HOVER;
			return true;

		case 12:
			result[0] = CssValueType.TARGET;
			return true;

		case 13:
			result[0] = CssValueType.DEFAULT;
			return true;

		case 14:
			result[0] = CssValueType.SELECTION;
			return true;

		case 15:
			result[0] = CssValueType.MARKER;
			return true;
			
		default:
			// Unknown names are reported instead of thrown
			result[0] = CssValueType.NONE;
			return false;
		}
	}

	@Override
	public boolean tryParseKeyword(String token, BitFlags[] result) {
		// Needs an array whose runtime type is CssValueType[], or the cast throws
		// ClassCastException; the boolean from parseValue is passed through unchanged.
		return parseValue(token, (CssValueType[]) result);
	}

	@Override
	public String toKeyword(BitFlags value) {
		return toCssValue((CssValueType) value);
	}
}
