/*
 * Translates attribute keywords to integer codes and back, through parse methods and matching
 * format methods for underline, vertical and horizontal alignment, frame wrap and anchor, line,
 * height and spacing rules, justification and tabs. Every parse method looks the name up in the
 * shared attrNames table and switches on its position, so each case label is an index into that
 * table, not a code. Names that no case covers fall to a default code. Format methods switch on
 * the code, return an empty string for codes they do not know, and several take supportOnOff to
 * choose camelCase or hyphenated spelling.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ChartEnumMaps {
	/**
	 * Case labels in the parse methods are positions in this list, for example 4 for "none" and 27
	 * for "start", so inserting or reordering entries would remap them all; spelling variants such
	 * as "atLeast" and "at-least" sit side by side so both can share one code.
	 */
	private final static KeywordTable attrNames = new KeywordTable("allLines", "firstAndLastLine", "firstLineOnly", "lastLineOnly", "none", "top", "center", "baseline", "bottom", "auto", "drop", "margin", "inline", "inside", "outside", "left", "right", "text", "page", "notBeside", "not-beside", "around", "tight", "through", "exact", "atLeast", "at-least", "start", "end", "both", "distribute", "lowKashida", "low-kashida", "mediumKashida", "medium-kashida", "highKashida", "high-kashida", "thaiDistribute", "thai-distribute", "dot", "hyphen", "underscore", "heavy", "middleDot", "middle-dot", "clear", "l", "ctr", "r", "decimal", "dec", "bar", "num", "list");

	/**
	 * "none" and any unrecognised name both give 0, so formatUnderlineType turns an unknown input
	 * into "none" rather than an empty string.
	 */
	static int parseUnderlineType(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 0: {
				return 1;
			}
			case 1: {
				return 2;
			}
			case 2: {
				return 3;
			}
			case 3: {
				return 4;
			}
			case 4: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	static String formatUnderlineType(final int value) {
		switch (value) {
			case 1: {
				return "allLines";
			}
			case 2: {
				return "firstAndLastLine";
			}
			case 3: {
				return "firstLineOnly";
			}
			case 4: {
				return "lastLineOnly";
			}
			case 0: {
				return "none";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * The default 4 is the same code as "auto", so an unknown name formats back as "auto".
	 */
	static int parseVerticalAlign(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 5: {
				return 0;
			}
			case 6: {
				return 1;
			}
			case 7: {
				return 2;
			}
			case 8: {
				return 3;
			}
			case 9: {
				return 4;
			}
			default: {
				return 4;
			}
		}
	}
	
	static String formatVerticalAlign(final int value) {
		switch (value) {
			case 0: {
				return "top";
			}
			case 1: {
				return "center";
			}
			case 2: {
				return "baseline";
			}
			case 3: {
				return "bottom";
			}
			case 4: {
				return "auto";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * "none", "drop" and "margin" (table positions 4, 10 and 11) become 0, 1 and 2; unknown names
	 * also give 0.
	 */
	static int parseFrameWrap(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 4: {
				return 0;
			}
			case 10: {
				return 1;
			}
			case 11: {
				return 2;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatFrameWrap(final int wrapType) {
		switch (wrapType) {
			case 0: {
				return "none";
			}
			case 1: {
				return "drop";
			}
			case 2: {
				return "margin";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * "inline" is the only keyword with a negative code, -1; the default 0 has no keyword in
	 * formatDrawingPosition, which returns an empty string for it.
	 */
	static int parseDrawingPosition(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 5: {
				return 1;
			}
			case 6: {
				return 2;
			}
			case 8: {
				return 3;
			}
			case 13: {
				return 4;
			}
			case 14: {
				return 5;
			}
			case 12: {
				return -1;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatDrawingPosition(final int position) {
		switch (position) {
			case 1: {
				return "top";
			}
			case 2: {
				return "center";
			}
			case 3: {
				return "bottom";
			}
			case 4: {
				return "inside";
			}
			case 5: {
				return "outside";
			}
			case -1: {
				return "inline";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Unknown names give 0, which formatHorizontalAlign renders as an empty string; "center",
	 * "inside" and "outside" use the same codes 2, 4 and 5 as in parseDrawingPosition.
	 */
	static int parseHorizontalAlign(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 6: {
				return 2;
			}
			case 13: {
				return 4;
			}
			case 14: {
				return 5;
			}
			case 15: {
				return 1;
			}
			case 16: {
				return 3;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatHorizontalAlign(final int position) {
		switch (position) {
			case 2: {
				return "center";
			}
			case 4: {
				return "inside";
			}
			case 5: {
				return "outside";
			}
			case 1: {
				return "left";
			}
			case 3: {
				return "right";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Same keyword mapping as parseFrameAnchorRelative ("margin" 0, "page" 1, "text" 2); only the
	 * default differs, 2 here against 0 there.
	 */
	static int parseFrameAnchor(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 18: {
				return 1;
			}
			case 17: {
				return 2;
			}
			case 11: {
				return 0;
			}
			default: {
				return 2;
			}
		}
	}
	
	static String formatFrameAnchor(final int anchor) {
		switch (anchor) {
			case 1: {
				return "page";
			}
			case 2: {
				return "text";
			}
			case 0: {
				return "margin";
			}
			default: {
				return "";
			}
		}
	}
	
	static int parseFrameAnchorRelative(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 18: {
				return 1;
			}
			case 17: {
				return 2;
			}
			case 11: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatFrameAnchorRelative(final int anchor) {
		switch (anchor) {
			case 1: {
				return "page";
			}
			case 2: {
				return "text";
			}
			case 0: {
				return "margin";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Produces the codes that formatWrapType writes: both spellings of not-beside give 1, and
	 * "none" and unknown names give 3. Example: "not-beside" parses to 1, and formatWrapType(1,
	 * true) returns "notBeside".
	 */
	static int parseLineRule(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 9: {
				return 0;
			}
			case 19: {
				return 1;
			}
			case 20: {
				return 1;
			}
			case 21: {
				return 2;
			}
			case 22: {
				return 4;
			}
			case 4: {
				return 3;
			}
			case 23: {
				return 5;
			}
			default: {
				return 3;
			}
		}
	}
	
	static String formatWrapType(final int wrapType, final boolean supportOnOff) {
		switch (wrapType) {
			case 0: {
				return "auto";
			}
			case 1: {
				if (supportOnOff) {
					return "notBeside";
				}
				return "not-beside";
			}
			case 2: {
				return "around";
			}
			case 3: {
				return "none";
			}
			case 4: {
				return "tight";
			}
			case 5: {
				return "through";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Matches parseLineSpacingRule except for the default, which is 2 ("auto") here and 0
	 * ("atLeast") there.
	 */
	static int parseHeightRule(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 24: {
				return 1;
			}
			case 25: {
				return 0;
			}
			case 26: {
				return 0;
			}
			case 9: {
				return 2;
			}
			default: {
				return 2;
			}
		}
	}
	
	static String formatHeightRule(final int heightRule, final boolean supportOnOff) {
		switch (heightRule) {
			case 0: {
				if (supportOnOff) {
					return "atLeast";
				}
				return "at-least";
			}
			case 1: {
				return "exact";
			}
			case 2: {
				return "auto";
			}
			default: {
				return "";
			}
		}
	}

	static int parseLineSpacingRule(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 24: {
				return 1;
			}
			case 25: {
				return 0;
			}
			case 26: {
				return 0;
			}
			case 9: {
				return 2;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatLineSpacingRule(final int heightRule, final boolean supportOnOff) {
		switch (heightRule) {
			case 0: {
				if (supportOnOff) {
					return "atLeast";
				}
				return "at-least";
			}
			case 1: {
				return "exact";
			}
			case 2: {
				return "auto";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * "start" (27) and "end" (28) have no return: they call ensureMinimumCompliance and then fall
	 * through to the "left" (0) and "right" (2) cases, so settings must be non-null when name is
	 * one of those two.
	 */
	static int parseJustify(final String name, final ComplianceSettings settings) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 6: {
				return 1;
			}
			case 27: {
				settings.ensureMinimumCompliance();
			}
			case 15: {
				return 0;
			}
			case 28: {
				settings.ensureMinimumCompliance();
			}
			case 16: {
				return 2;
			}
			case 29: {
				return 3;
			}
			case 30: {
				return 4;
			}
			// Both spellings of low kashida map to 8; the medium, high and thai pairs below
			// likewise map to 5, 7 and 9.
			case 32:
			case 31: {
				return 8;
			}
			case 34:
			case 33: {
				return 5;
			}
			case 36:
			case 35: {
				return 7;
			}
			case 38:
			case 37: {
				return 9;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatJustify(final int textAlignment, final boolean supportOnOff, final int compatMode) {
		// "start" and "end" are written only when supportOnOff is set and compatMode is exactly 2.
		// For example, (2, true, 2) gives "end", but (2, true, 1) and (2, false, 2) give "right".
		final boolean supportsTwoWord = supportOnOff && compatMode == 2;
		switch (textAlignment) {
			case 2: {
				if (supportsTwoWord) {
					return "end";
				}
				return "right";
			}
			case 1: {
				return "center";
			}
			case 0: {
				if (supportsTwoWord) {
					return "start";
				}
				return "left";
			}
			case 3: {
				return "both";
			}
			case 4: {
				return "distribute";
			}
			case 5: {
				if (supportOnOff) {
					return "mediumKashida";
				}
				return "medium-kashida";
			}
			case 7: {
				if (supportOnOff) {
					return "highKashida";
				}
				return "high-kashida";
			}
			case 9: {
				if (supportOnOff) {
					return "thaiDistribute";
				}
				return "thai-distribute";
			}
			case 8: {
				if (supportOnOff) {
					return "lowKashida";
				}
				return "low-kashida";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Both middle-dot spellings map to 5; "none" and unknown names give 0.
	 */
	static int parseTabLeader(final String name) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 4: {
				return 0;
			}
			case 39: {
				return 1;
			}
			case 40: {
				return 2;
			}
			case 41: {
				return 3;
			}
			case 42: {
				return 4;
			}
			case 44:
			case 43: {
				return 5;
			}
			default: {
				return 0;
			}
		}
	}
	
	static String formatTabLeader(final int leaderType, final boolean supportOnOff) {
		switch (leaderType) {
			case 1: {
				return "dot";
			}
			case 2: {
				return "hyphen";
			}
			case 3: {
				return "underscore";
			}
			case 4: {
				return "heavy";
			}
			case 5: {
				if (supportOnOff) {
					return "middleDot";
				}
				return "middle-dot";
			}
			case 0: {
				return "none";
			}
			default: {
				return "";
			}
		}
	}
	
	/**
	 * Long and short keywords share codes: "ctr" and "center" give 1, "dec" and "decimal" give 3,
	 * and "num" and "list" give 6. Unknown names default to 7, the "clear" code, and unlike in
	 * parseJustify, a null settings is allowed here.
	 */
	static int parseTabAlignment(final String name, final ComplianceSettings settings) {
		switch (ChartEnumMaps.attrNames.indexOf(name)) {
			case 15:
			case 46: {
				return 0;
			}
			case 27: {
				if (settings != null) {
					settings.ensureMinimumCompliance();
				}
				return 0;
			}
			case 16:
			case 48: {
				return 2;
			}
			case 6:
			case 47: {
				return 1;
			}
			case 50:
			case 49: {
				return 3;
			}
			case 51: {
				return 4;
			}
			case 53:
			case 52: {
				return 6;
			}
			case 45: {
				return 7;
			}
			case 28: {
				if (settings != null) {
					settings.ensureMinimumCompliance();
				}
				return 2;
			}
			default: {
				return 7;
			}
		}
	}
	
	static String formatTabAlignment(final int align, final boolean supportOnOff, final boolean rtl) {
		switch (align) {
			// Code 6 is written as "num" or "list" depending on supportOnOff, and
			// parseTabAlignment reads both back as 6.
			case 6: {
				if (supportOnOff) {
					return "num";
				}
				return "list";
			}
			case 0: {
				// "start" and "end" are written only for right-to-left tabs with supportOnOff set;
				// otherwise this gives "left" and "right".
				if (supportOnOff && rtl) {
					return "start";
				}
				return "left";
			}
			case 1: {
				return "center";
			}
			case 2: {
				if (supportOnOff && rtl) {
					return "end";
				}
				return "right";
			}
			case 3: {
				return "decimal";
			}
			case 4: {
				return "bar";
			}
			case 7: {
				return "clear";
			}
			default: {
				return "";
			}
		}
	}
}
