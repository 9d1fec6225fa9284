/*
 * Maps the revision highlight colors to int codes 0 through 20 and converts between those codes
 * and two string forms. getName gives the upper-case constant name and fromName parses only that
 * form back, while toString gives a compact mixed-case form that fromName does not accept.
 * getValues lists every code, and with no instances every member is used statically.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Specifies the highlight color to use when displaying revisions.
 */
public final class RevisionColor {
	/**
	 * Codes run contiguously from 0 to 20 in declaration order, which getValues and length repeat
	 * by hand, so adding a color means updating the switches, fromName, getValues and length
	 * together.
	 */
	public final static int AUTO = 0;
	public final static int BLACK = 1;
	public final static int BLUE = 2;
	public final static int BRIGHT_GREEN = 3;
	public final static int CLASSIC_BLUE = 4;
	public final static int CLASSIC_RED = 5;
	public final static int DARK_BLUE = 6;
	public final static int DARK_RED = 7;
	public final static int DARK_YELLOW = 8;
	public final static int GRAY_25 = 9;
	public final static int GRAY_50 = 10;
	public final static int GREEN = 11;
	public final static int PINK = 12;
	public final static int RED = 13;
	public final static int TEAL = 14;
	public final static int TURQUOISE = 15;
	public final static int VIOLET = 16;
	public final static int WHITE = 17;
	public final static int YELLOW = 18;
	public final static int NO_HIGHLIGHT = 19;
	public final static int BY_AUTHOR = 20;

	/**
	 * Count of codes, one more than the highest code and equal to getValues().length.
	 */
	public final static int length = 21;

	/**
	 * Private constructor keeps the class from being instantiated.
	 */
	private RevisionColor() {
	}

	/**
	 * Returns the constant's own identifier, e.g. 3 gives "BRIGHT_GREEN"; any code outside 0 to 20
	 * gives the fixed message string rather than throwing.
	 */
	public static String getName(int value) {
		switch (value) {
		case AUTO:
			return "AUTO";
		case BLACK:
			return "BLACK";
		case BLUE:
			return "BLUE";
		case BRIGHT_GREEN:
			return "BRIGHT_GREEN";
		case CLASSIC_BLUE:
			return "CLASSIC_BLUE";
		case CLASSIC_RED:
			return "CLASSIC_RED";
		case DARK_BLUE:
			return "DARK_BLUE";
		case DARK_RED:
			return "DARK_RED";
		case DARK_YELLOW:
			return "DARK_YELLOW";
		case GRAY_25:
			return "GRAY_25";
		case GRAY_50:
			return "GRAY_50";
		case GREEN:
			return "GREEN";
		case PINK:
			return "PINK";
		case RED:
			return "RED";
		case TEAL:
			return "TEAL";
		case TURQUOISE:
			return "TURQUOISE";
		case VIOLET:
			return "VIOLET";
		case WHITE:
			return "WHITE";
		case YELLOW:
			return "YELLOW";
		case NO_HIGHLIGHT:
			return "NO_HIGHLIGHT";
		case BY_AUTHOR:
			return "BY_AUTHOR";
		default:
			return "Unknown RevisionColor value.";
		}
	}

	/**
	 * Same lookup but mixed case without underscores, e.g. 9 gives "Gray25"; these strings are not
	 * valid input to fromName.
	 */
	public static String toString(int value) {
		switch (value) {
		case AUTO:
			return "Auto";
		case BLACK:
			return "Black";
		case BLUE:
			return "Blue";
		case BRIGHT_GREEN:
			return "BrightGreen";
		case CLASSIC_BLUE:
			return "ClassicBlue";
		case CLASSIC_RED:
			return "ClassicRed";
		case DARK_BLUE:
			return "DarkBlue";
		case DARK_RED:
			return "DarkRed";
		case DARK_YELLOW:
			return "DarkYellow";
		case GRAY_25:
			return "Gray25";
		case GRAY_50:
			return "Gray50";
		case GREEN:
			return "Green";
		case PINK:
			return "Pink";
		case RED:
			return "Red";
		case TEAL:
			return "Teal";
		case TURQUOISE:
			return "Turquoise";
		case VIOLET:
			return "Violet";
		case WHITE:
			return "White";
		case YELLOW:
			return "Yellow";
		case NO_HIGHLIGHT:
			return "NoHighlight";
		case BY_AUTHOR:
			return "ByAuthor";
		default:
			return "Unknown RevisionColor value.";
		}
	}

	/**
	 * Exact, case-sensitive match against the getName strings only; "Blue", "blue" and null all
	 * fall through to the IllegalArgumentException.
	 */
	public static int fromName(String value) {
		if ("AUTO".equals(value)) {
			return AUTO;
		}
		if ("BLACK".equals(value)) {
			return BLACK;
		}
		if ("BLUE".equals(value)) {
			return BLUE;
		}
		if ("BRIGHT_GREEN".equals(value)) {
			return BRIGHT_GREEN;
		}
		if ("CLASSIC_BLUE".equals(value)) {
			return CLASSIC_BLUE;
		}
		if ("CLASSIC_RED".equals(value)) {
			return CLASSIC_RED;
		}
		if ("DARK_BLUE".equals(value)) {
			return DARK_BLUE;
		}
		if ("DARK_RED".equals(value)) {
			return DARK_RED;
		}
		if ("DARK_YELLOW".equals(value)) {
			return DARK_YELLOW;
		}
		if ("GRAY_25".equals(value)) {
			return GRAY_25;
		}
		if ("GRAY_50".equals(value)) {
			return GRAY_50;
		}
		if ("GREEN".equals(value)) {
			return GREEN;
		}
		if ("PINK".equals(value)) {
			return PINK;
		}
		if ("RED".equals(value)) {
			return RED;
		}
		if ("TEAL".equals(value)) {
			return TEAL;
		}
		if ("TURQUOISE".equals(value)) {
			return TURQUOISE;
		}
		if ("VIOLET".equals(value)) {
			return VIOLET;
		}
		if ("WHITE".equals(value)) {
			return WHITE;
		}
		if ("YELLOW".equals(value)) {
			return YELLOW;
		}
		if ("NO_HIGHLIGHT".equals(value)) {
			return NO_HIGHLIGHT;
		}
		if ("BY_AUTHOR".equals(value)) {
			return BY_AUTHOR;
		}

		throw new IllegalArgumentException("Unknown RevisionColor name.");
	}

	/**
	 * Builds a fresh array on each call, so callers may change it freely; element i equals code i.
	 */
	public static int[] getValues() {
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	}
}
