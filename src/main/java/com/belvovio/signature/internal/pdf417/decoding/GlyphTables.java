/*
 * Builds static lookup tables for MICR character recognition the first time the class is used: ten
 * digit glyphs, seven symbol glyphs and a map from symbol sequences to letters. Each glyph pairs a
 * character with feature points and a width ratio in ninths. Each feature point gives its x and y
 * as fractions of the glyph box and is flagged filled or not. The static block registers a Glyph
 * factory with TypeHelper, then the three init methods fill the shared public fields in turn.
 */
package com.belvovio.signature.internal.pdf417.decoding;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.lib.core.barcode.internal.support.Segment;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Glyph tables for MICR characters
 */
class GlyphTables
{
	/**
	 * Digit glyphs (0 - 9)
	 */
	public static Glyph[] digitGlyphs;
	/**
	 * Symbol glyps (:, |, *, .)
	 */
	public static Glyph[] symbolGlyphs;
	/**
	 * Char codes for drawn characters
	 */
	public static Dictionary2<String, Character> charCodes;

	/**
	 * Runs once, on class initialization: the factory is registered first, then digits, symbols
	 * and char codes, each init method assigning a new object to its field.
	 */
	static
	{
        // The anonymous Segment's create() returns a new Glyph on every call, so TypeHelper can
        // produce Glyph instances from the class alone.
        TypeHelper.registerFactory(Glyph.class,new Segment() {
            public Glyph newGlyph() {
                return new Glyph();
            }

            @Override
            public Object create() {
                return newGlyph();
            }
        });
		initDigitGlyphs();
		initSymbolGlyphs();
		initCharCodes();
	}

	/**
	 * Create chars code table
	 */
	private static void initCharCodes()
	{
		// Keys are strings built from the symbol characters in symbolGlyphs; "|:" and "::" both
		// map to 'A', so a lookup from letter back to key is not one-to-one.
		charCodes = new Dictionary2<String, Character>();
		charCodes.addItem("|:", 'A');
		charCodes.addItem(".|*", 'B');
		charCodes.addItem("||*", 'C');
		charCodes.addItem("|||", 'D');
		charCodes.addItem("::", 'A');
	}

	/**
	 * Create digit glyps
	 */
	private static void initDigitGlyphs()
	{
		// The index advances once per glyph in ascending digit order, so digitGlyphs[d].character
		// is the digit d; for example, digitGlyphs[3] holds '3'.
		int i = 0;
		digitGlyphs = new Glyph[10];
		new Glyph();

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '0';
		// Coordinates here lie between 0.1 and 0.9 of the glyph box. Point counts differ by digit:
		// five for most, six for '3' and '9', and seven for '5' and '8'. Code reading these arrays
		// must use points.length rather than assume a count.
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.5f, true),
						new FeaturePoint(0.1f, 0.25f, false),
						new FeaturePoint(0.9f, 0.25f, false),
						new FeaturePoint(0.1f, 0.75f, false),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		// Width is given in ninths: 7f / 9f is about 0.778 and is used only by '0' and '8', while
		// '1' and '2' are the narrowest digits at 4/9.
		digitGlyphs[i].widthRatio = 7f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '1';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.25f, 0.25f, false),
						new FeaturePoint(0.87f, 0.25f, true),
						new FeaturePoint(0.13f, 0.75f, false),
						new FeaturePoint(0.5f, 0.75f, false),
						new FeaturePoint(0.87f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 4f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '2';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.13f, 0.25f, true),
						new FeaturePoint(0.87f, 0.25f, false),
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.13f, 0.75f, false),
						new FeaturePoint(0.87f, 0.75f, true)
				};
		digitGlyphs[i].widthRatio = 4f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '3';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.1f, 0.25f, true),
						new FeaturePoint(0.7f, 0.25f, false),
						new FeaturePoint(0.9f, 0.25f, true),
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.1f, 0.75f, true),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 5f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '4';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.1f, 0.25f, false),
						new FeaturePoint(0.5f, 0.1f, true),
						new FeaturePoint(0.9f, 0.25f, true),
						new FeaturePoint(0.1f, 0.9f, true),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 6f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '5';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.1f, 0.25f, false),
						new FeaturePoint(0.5f, 0.25f, true),
						new FeaturePoint(0.9f, 0.25f, true),
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.1f, 0.75f, true),
						new FeaturePoint(0.5f, 0.75f, true),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 5f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '6';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.1f, 0.25f, false),
						new FeaturePoint(0.9f, 0.1f, true),
						new FeaturePoint(0.9f, 0.4f, true),
						new FeaturePoint(0.1f, 0.75f, false),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 6f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '7';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.1f, 0.5f, true),
						new FeaturePoint(0.9f, 0.25f, false),
						new FeaturePoint(0.1f, 0.75f, true),
						new FeaturePoint(0.5f, 0.75f, false),
						new FeaturePoint(0.9f, 0.75f, true)
				};
		digitGlyphs[i].widthRatio = 5f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '8';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.1f, 0.25f, true),
						new FeaturePoint(0.5f, 0.25f, true),
						new FeaturePoint(0.9f, 0.25f, true),
						new FeaturePoint(0.1f, 0.75f, false),
						new FeaturePoint(0.5f, 0.75f, true),
						new FeaturePoint(0.9f, 0.75f, false)
				};
		digitGlyphs[i].widthRatio = 7f / 9f;
		i++;

		digitGlyphs[i] = new Glyph();
		digitGlyphs[i].character = '9';
		digitGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.1f, 0.25f, false),
						new FeaturePoint(0.9f, 0.25f, false),
						new FeaturePoint(0.1f, 0.75f, true),
						new FeaturePoint(0.9f, 0.75f, false),
						new FeaturePoint(0.5f, 0.25f, true)
				};
		digitGlyphs[i].widthRatio = 6f / 9f;
		i++;
	}

	/**
	 * Create symbols glyphs (:, |, *, .)
	 */
	private static void initSymbolGlyphs()
	{
		int i = 0;
		// Seven entries: ':', '|' and '*' each appear twice with identical points and different
		// width ratios (':' at 2/9 and 3/9, '|' at 1/9 and 2/9, '*' at 2/9 and 3/9), and '.'
		// appears once at 2/9, so a search by character can match two entries.
		symbolGlyphs = new Glyph[7];
		new Glyph();

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = ':';
		// Every symbol point sits on the centre line x = 0.5, so only the y positions and filled
		// flags tell the symbols apart; ':' is filled only in the middle, '|' only at both ends.
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.25f, false),
						new FeaturePoint(0.5f, 0.5f, true),
						new FeaturePoint(0.5f, 0.75f, false)
				};
		symbolGlyphs[i].widthRatio = 2f / 9f;
		// isSymbol is set on each symbol entry here and left untouched by initDigitGlyphs.
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = ':';
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.25f, false),
						new FeaturePoint(0.5f, 0.5f, true),
						new FeaturePoint(0.5f, 0.75f, false)
				};
		symbolGlyphs[i].widthRatio = 3f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = '|';
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.1f, true),
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.5f, 0.9f, true)
				};
		symbolGlyphs[i].widthRatio = 1f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = '|';
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.1f, true),
						new FeaturePoint(0.5f, 0.5f, false),
						new FeaturePoint(0.5f, 0.9f, true)
				};
		symbolGlyphs[i].widthRatio = 2f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = '*';
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.1f, false),
						new FeaturePoint(0.5f, 0.66f, true),
						new FeaturePoint(0.5f, 0.9f, true)
				};
		symbolGlyphs[i].widthRatio = 2f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = '*';
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.1f, false),
						new FeaturePoint(0.5f, 0.66f, true),
						new FeaturePoint(0.5f, 0.9f, true)
				};
		symbolGlyphs[i].widthRatio = 3f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;

		symbolGlyphs[i] = new Glyph();
		symbolGlyphs[i].character = '.';
		// '.' differs from '*' in where its filled points sit: near the top (0.1 and 0.33) for
		// '.', in the lower part (0.66 and 0.9) for '*'.
		symbolGlyphs[i].points = new FeaturePoint[]
				{
						new FeaturePoint(0.5f, 0.1f, true),
						new FeaturePoint(0.5f, 0.33f, true),
						new FeaturePoint(0.5f, 0.9f, false)
				};
		symbolGlyphs[i].widthRatio = 2f / 9f;
		symbolGlyphs[i].isSymbol = true;
		i++;
	}
}
