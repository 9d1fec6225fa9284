/*
 * Supplies built-in layout metrics for the Times-Roman Type 1 font under WinAnsiEncoding: vertical
 * measures, advance widths per character code and a table of kerning pairs. All of these live in
 * static fields, which the static block fills once per class load, so every instance reads the
 * same numbers and differs only in its symbolic flag. The scaled getters multiply a stored integer
 * by the caller's scale. Text goes through encodeChar, which marks the font used and maps the char
 * through the instance's Encoding3; a char with no code is recorded and replaced by the escape
 * code. getWidths returns the width table cut down to codes 32 to 255, and getKerningPairs returns
 * the nested kerning dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Holds data plus one multiplication per getter, so changing a metric means editing the static
 * fields or the static block below rather than any method.
 */
public class TimesRomanMetrics extends FontMetrics2
{
	/**
	 * Returned by getFontName and, through it, by getBaseName.
	 */
	private static String fontName = "Times-Roman";

	private static String displayName = "Times Roman";

	/**
	 * Filled with one entry by the static block; getStandardNames hands out this same list object,
	 * so any change a caller makes is seen by every instance.
	 */
	private static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> standardNames =
			new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>();

	/**
	 * Read on each construction to look up the Encoding3 instance and also returned by
	 * getEncodingName, so the reported name and the encoding actually used stay in step only while
	 * both come from this field.
	 */
	private static String encodingName = "WinAnsiEncoding";

	/**
	 * The vertical measures are plain integers that the matching getScaled methods multiply by the
	 * scale; getScaledCapHeight(12) returns 12 * 662 = 7944.
	 */
	private static int capHeight = 662;

	private static int xHeight = 450;

	private static int ascender = 683;

	/**
	 * Negative, so getScaledDescender gives a value below zero for any positive scale: scale 10
	 * gives -2170.
	 */
	private static int descender = -217;

	/**
	 * firstChar and lastChar bound the range that getWidths copies out of charWidths; lastChar
	 * must stay below charWidths.length (256) or the copy runs past the end of the table.
	 */
	private static int firstChar = 32;

	private static int lastChar = 255;

	/**
	 * Stored on its own rather than derived: ascender minus descender is 683 - (-217) = 900, not
	 * 928.
	 */
	private static int boundingHeight = 928;

	private static int stemWidth = 293;

	/**
	 * Indexed directly by character code 0 to 255; codes the static block never assigns keep
	 * Java's default of 0, so codes 0 to 31 and 129, 141, 143, 144 and 157 report zero width
	 * instead of failing.
	 */
	private static int[] charWidths = new int[256];

	/**
	 * An instance field, so it is set on each construction, after class initialisation has already
	 * given encodingName its value; encodeChar and hasGlyph both look chars up through it.
	 */
	private Encoding3 encoding = Encoding3.forName(encodingName);

	/**
	 * The outer key is the first character code of a pair, the inner key the second, and the value
	 * the adjustment; it is null until the static block runs, and class initialisation completes
	 * that before any instance exists.
	 */
	private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;

	/**
	 * Only reported back by isSymbolic; nothing in this class changes the encoding, widths or
	 * kerning based on it.
	 */
	private boolean symbolic = false;

	/**
	 * Defaults to a non-symbolic font by delegating to the one-argument constructor.
	 */
	public TimesRomanMetrics()
	{
		this(false);
	}

	public TimesRomanMetrics(boolean symbolic)
	{
		this.symbolic = symbolic;
	}

	@Override
	public String getEncodingName()
	{
		return encodingName;
	}

	@Override
	public String getFontName()
	{
		return fontName;
	}

	/**
	 * Goes through getFontName rather than the field, so a subclass that overrides getFontName
	 * changes the base name as well.
	 */
	@Override
	public String getBaseName()
	{
		return getFontName();
	}

	@Override
	public String getDisplayName()
	{
		return displayName;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> getStandardNames()
	{
		return standardNames;
	}

	@Override
	public FontType getFontType()
	{
		return FontType.TYPE1;
	}

	/**
	 * Every scaled getter uses plain int multiplication, which wraps around silently once scale
	 * times the stored value passes Integer.MAX_VALUE; for the largest vertical value, 928, that
	 * happens above a scale of about 2.3 million.
	 */
	@Override
	public int getScaledAscender(int scale)
	{
		return scale * ascender;
	}

	@Override
	public int getScaledCapHeight(int scale)
	{
		return scale * capHeight;
	}

	@Override
	public int getScaledDescender(int scale)
	{
		return scale * descender;
	}

	@Override
	public int getScaledXHeight(int scale)
	{
		return scale * xHeight;
	}

	public int getFirstChar()
	{
		return firstChar;
	}

	public int getLastChar()
	{
		return lastChar;
	}

	/**
	 * Indexes charWidths directly, so a code outside 0 to 255 throws
	 * ArrayIndexOutOfBoundsException, while an unassigned code inside the range returns 0. Code 87
	 * at scale 10 gives 10 * 944 = 9440.
	 */
	@Override
	public int getScaledCharWidth(int code, int scale)
	{
		return scale * charWidths[code];
	}

	@Override
	public int getScaledStemWidth(int scale)
	{
		return scale * stemWidth;
	}

	@Override
	public int getScaledBoundingHeight(int scale)
	{
		return scale * boundingHeight;
	}

	/**
	 * Builds a new array of lastChar - firstChar + 1 = 224 entries and asks for 224 entries of
	 * charWidths, starting at index firstChar, to be copied into it from index 0. Entry i
	 * therefore belongs to code firstChar + i: widths[0] comes from code 32 (250) and widths[223]
	 * from code 255 (500).
	 */
	@Override
	public int[] getWidths()
	{
		int[] widths = new int[(getLastChar() - getFirstChar()) + 1];
		ArrayHelper.copy(ArrayHelper.wrap(charWidths), getFirstChar(), ArrayHelper.wrap(widths), 0, (getLastChar() - getFirstChar()) + 1);
		return widths;
	}

	@Override
	public boolean isSymbolic()
	{
		return symbolic;
	}

	/**
	 * Returns the shared static dictionary itself, so a caller's edits change kerning for every
	 * instance; a first code with no block in the static initialiser has no key in the outer map
	 * at all.
	 */
	@Override
	public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs()
	{
		return kerningPairs;
	}

	/**
	 * Marks the font used on every call, even when the char cannot be encoded. A zero from
	 * charToCode is taken to mean there is no code: the char is recorded through addUsedChar and
	 * DEFAULT_ESCAPE is returned in its place, so the result is not always a real code for the
	 * given char.
	 */
	@Override
	public char encodeChar(char text)
	{
		markUsed();
		char code = encoding.charToCode(text);
		if (code != '\0')
		{
			return code;
		}
		else
		{
			addUsedChar(text);
			return AbstractEncoding.DEFAULT_ESCAPE;
		}
	}

	/**
	 * Applies the same charToCode lookup and zero test as encodeChar (for an unsigned char,
	 * greater than zero means non-zero), but it neither marks the font used nor records the char,
	 * so text can be checked before encoding.
	 */
	@Override
	public boolean hasGlyph(char text)
	{
		return encoding.charToCode(text) > '\0';
	}

	/**
	 * Runs once at class initialisation, after the static field initialisers above it, so
	 * charWidths and standardNames already exist when it writes into them.
	 */
	static
	{
		standardNames.addItem("Times");

		// Glyph advance widths indexed by character code
		charWidths[65] = 722;
		// The assignments follow no code order, so a code's width has to be found by searching for
		// its index; a second assignment to the same index would quietly override the first.
		charWidths[198] = 889;
		charWidths[193] = 722;
		charWidths[194] = 722;
		charWidths[196] = 722;
		charWidths[192] = 722;
		charWidths[197] = 722;
		charWidths[195] = 722;
		charWidths[66] = 667;
		charWidths[67] = 667;
		charWidths[199] = 667;
		charWidths[68] = 722;
		charWidths[69] = 611;
		charWidths[201] = 611;
		charWidths[202] = 611;
		charWidths[203] = 611;
		charWidths[200] = 611;
		charWidths[208] = 722;
		charWidths[128] = 500;
		charWidths[70] = 556;
		charWidths[71] = 722;
		charWidths[72] = 722;
		charWidths[73] = 333;
		charWidths[205] = 333;
		charWidths[206] = 333;
		charWidths[207] = 333;
		charWidths[204] = 333;
		charWidths[74] = 389;
		charWidths[75] = 722;
		charWidths[76] = 611;
		charWidths[77] = 889;
		charWidths[78] = 722;
		charWidths[209] = 722;
		charWidths[79] = 722;
		charWidths[140] = 889;
		charWidths[211] = 722;
		charWidths[212] = 722;
		charWidths[214] = 722;
		charWidths[210] = 722;
		charWidths[216] = 722;
		charWidths[213] = 722;
		charWidths[80] = 556;
		charWidths[81] = 722;
		charWidths[82] = 667;
		charWidths[83] = 556;
		charWidths[138] = 556;
		charWidths[84] = 611;
		charWidths[222] = 556;
		charWidths[85] = 722;
		charWidths[218] = 722;
		charWidths[219] = 722;
		charWidths[220] = 722;
		charWidths[217] = 722;
		charWidths[86] = 722;
		charWidths[87] = 944;
		charWidths[88] = 722;
		charWidths[89] = 722;
		charWidths[221] = 722;
		charWidths[159] = 722;
		charWidths[90] = 611;
		charWidths[142] = 611;
		charWidths[97] = 444;
		charWidths[225] = 444;
		charWidths[226] = 444;
		charWidths[180] = 333;
		charWidths[228] = 444;
		charWidths[230] = 667;
		charWidths[224] = 444;
		charWidths[38] = 778;
		charWidths[229] = 444;
		charWidths[94] = 469;
		charWidths[126] = 541;
		charWidths[42] = 500;
		charWidths[64] = 921;
		charWidths[227] = 444;
		charWidths[98] = 500;
		charWidths[92] = 278;
		charWidths[124] = 200;
		charWidths[123] = 480;
		charWidths[125] = 480;
		charWidths[91] = 333;
		charWidths[93] = 333;
		charWidths[166] = 200;
		charWidths[149] = 350;
		charWidths[99] = 444;
		charWidths[231] = 444;
		charWidths[184] = 333;
		charWidths[162] = 500;
		charWidths[136] = 333;
		charWidths[58] = 278;
		charWidths[44] = 250;
		charWidths[169] = 760;
		charWidths[164] = 500;
		charWidths[100] = 500;
		charWidths[134] = 500;
		charWidths[135] = 500;
		charWidths[176] = 400;
		charWidths[168] = 333;
		charWidths[247] = 564;
		charWidths[36] = 500;
		charWidths[101] = 444;
		charWidths[233] = 444;
		charWidths[234] = 444;
		charWidths[235] = 444;
		charWidths[232] = 444;
		charWidths[56] = 500;
		// 1000 is the widest value in the table and is given only to codes 133, 151 and 137.
		charWidths[133] = 1000;
		charWidths[151] = 1000;
		charWidths[150] = 500;
		charWidths[61] = 564;
		charWidths[240] = 500;
		charWidths[33] = 333;
		charWidths[161] = 333;
		charWidths[102] = 333;
		charWidths[53] = 500;
		charWidths[131] = 500;
		charWidths[52] = 500;
		charWidths[103] = 500;
		charWidths[223] = 500;
		charWidths[96] = 333;
		charWidths[62] = 564;
		charWidths[171] = 500;
		charWidths[187] = 500;
		charWidths[139] = 333;
		charWidths[155] = 333;
		charWidths[104] = 500;
		charWidths[45] = 333;
		charWidths[105] = 278;
		charWidths[237] = 278;
		charWidths[238] = 278;
		charWidths[239] = 278;
		charWidths[236] = 278;
		charWidths[106] = 278;
		charWidths[107] = 500;
		charWidths[108] = 278;
		charWidths[60] = 564;
		charWidths[172] = 564;
		charWidths[109] = 778;
		charWidths[175] = 333;
		charWidths[181] = 500;
		charWidths[215] = 564;
		charWidths[110] = 500;
		charWidths[57] = 500;
		charWidths[241] = 500;
		charWidths[35] = 500;
		charWidths[111] = 500;
		charWidths[243] = 500;
		charWidths[244] = 500;
		charWidths[246] = 500;
		charWidths[156] = 722;
		charWidths[242] = 500;
		charWidths[49] = 500;
		charWidths[189] = 750;
		charWidths[188] = 750;
		charWidths[185] = 300;
		charWidths[170] = 276;
		charWidths[186] = 310;
		charWidths[248] = 500;
		charWidths[245] = 500;
		charWidths[112] = 500;
		charWidths[182] = 453;
		charWidths[40] = 333;
		charWidths[41] = 333;
		charWidths[37] = 833;
		charWidths[46] = 250;
		charWidths[183] = 250;
		charWidths[137] = 1000;
		charWidths[43] = 564;
		charWidths[177] = 564;
		charWidths[113] = 500;
		charWidths[63] = 444;
		charWidths[191] = 444;
		charWidths[34] = 408;
		charWidths[132] = 444;
		charWidths[147] = 444;
		charWidths[148] = 444;
		charWidths[145] = 333;
		charWidths[146] = 333;
		charWidths[130] = 333;
		charWidths[39] = 180;
		charWidths[114] = 333;
		charWidths[174] = 760;
		charWidths[115] = 389;
		charWidths[154] = 389;
		charWidths[167] = 500;
		charWidths[59] = 278;
		charWidths[55] = 500;
		charWidths[54] = 500;
		charWidths[47] = 278;
		// Code 32 equals firstChar, so this width, 250, becomes entry 0 of the array getWidths
		// returns.
		charWidths[32] = 250;
		charWidths[163] = 500;
		charWidths[116] = 278;
		charWidths[254] = 500;
		charWidths[51] = 500;
		charWidths[190] = 750;
		charWidths[179] = 300;
		charWidths[152] = 333;
		charWidths[153] = 980;
		charWidths[50] = 500;
		charWidths[178] = 300;
		charWidths[117] = 500;
		charWidths[250] = 500;
		charWidths[251] = 500;
		charWidths[252] = 500;
		charWidths[249] = 500;
		charWidths[95] = 500;
		charWidths[118] = 500;
		charWidths[119] = 722;
		charWidths[120] = 500;
		charWidths[121] = 500;
		charWidths[253] = 500;
		// Code 255 equals lastChar, so this width is the final entry getWidths returns.
		charWidths[255] = 500;
		charWidths[165] = 500;
		charWidths[122] = 444;
		charWidths[158] = 444;
		charWidths[48] = 500;

		// Kerning adjustments keyed by the first character code, then the second
		kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
		// Reused for every first code: each block makes sure the outer map has an inner dictionary
		// for its key and then fetches that dictionary back, so pairs2 always refers to the map
		// stored in kerningPairs, whether it was just created or already there.
		Dictionary2<Integer, Integer> pairs2 = null;

		// Each first code has exactly one block here, so the containsKey branch creates a new
		// inner map every time; the guard only matters if another block for an existing key is
		// added, in which case that block's entries go into the map already stored.
		int key = 79;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-35);
		pairs2.addItem(87, (int)-35);
		pairs2.addItem(89, (int)-50);
		pairs2.addItem(84, (int)-40);
		// Zero-valued entries are stored too, so a lookup finds the key with adjustment 0 rather
		// than no key; the presence of a pair alone does not mean a non-zero adjustment.
		pairs2.addItem(46, 0);
		pairs2.addItem(86, (int)-50);
		pairs2.addItem(88, (int)-40);
		pairs2.addItem(44, 0);

		key = 107;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-10);
		pairs2.addItem(121, (int)-15);
		pairs2.addItem(101, (int)-10);

		key = 112;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(121, (int)-10);

		key = 80;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(97, (int)-15);
		pairs2.addItem(65, (int)-92);
		pairs2.addItem(46, (int)-111);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, (int)-111);

		key = 86;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-129);
		pairs2.addItem(79, (int)-40);
		pairs2.addItem(58, (int)-74);
		pairs2.addItem(71, (int)-15);
		pairs2.addItem(44, (int)-129);
		pairs2.addItem(59, (int)-74);
		pairs2.addItem(45, (int)-100);
		pairs2.addItem(105, (int)-60);
		// Together with (65, 86) in the 65 block, this -135 is the largest adjustment in the
		// table.
		pairs2.addItem(65, (int)-135);
		pairs2.addItem(97, (int)-111);
		pairs2.addItem(117, (int)-75);
		pairs2.addItem(46, (int)-129);
		pairs2.addItem(101, (int)-111);

		key = 118;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-20);
		pairs2.addItem(97, (int)-25);
		pairs2.addItem(46, (int)-65);
		pairs2.addItem(101, (int)-15);
		pairs2.addItem(44, (int)-65);

		// Code 32 also appears as a second code in the blocks for 146, 58, 44 and 148, so pairs
		// containing it can be found from both sides.
		key = 32;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-55);
		pairs2.addItem(87, (int)-30);
		pairs2.addItem(147, 0);
		pairs2.addItem(89, (int)-90);
		pairs2.addItem(84, (int)-18);
		pairs2.addItem(145, 0);
		pairs2.addItem(86, (int)-50);

		key = 97;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(119, (int)-15);
		pairs2.addItem(116, 0);
		pairs2.addItem(121, 0);
		pairs2.addItem(112, 0);
		pairs2.addItem(103, 0);
		pairs2.addItem(98, 0);
		pairs2.addItem(118, (int)-20);

		key = 70;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-15);
		pairs2.addItem(105, 0);
		pairs2.addItem(114, 0);
		pairs2.addItem(97, (int)-15);
		pairs2.addItem(65, (int)-74);
		pairs2.addItem(46, (int)-80);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, (int)-80);

		key = 85;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-40);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 100;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(100, 0);
		pairs2.addItem(119, 0);
		pairs2.addItem(121, 0);
		pairs2.addItem(46, 0);
		pairs2.addItem(118, 0);
		pairs2.addItem(44, 0);

		key = 83;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 122;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(101, 0);

		key = 68;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-40);
		pairs2.addItem(87, (int)-30);
		pairs2.addItem(89, (int)-55);
		pairs2.addItem(46, 0);
		pairs2.addItem(86, (int)-40);
		pairs2.addItem(44, 0);

		// Code 146 is a first code here and a second code in several other blocks; the pair (146,
		// 146) applies -74 to the code followed by itself.
		key = 146;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(148, 0);
		pairs2.addItem(100, (int)-50);
		pairs2.addItem(32, (int)-74);
		pairs2.addItem(146, (int)-74);
		pairs2.addItem(114, (int)-50);
		pairs2.addItem(116, (int)-18);
		pairs2.addItem(108, (int)-10);
		pairs2.addItem(115, (int)-55);
		pairs2.addItem(118, (int)-50);

		key = 58;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(32, 0);

		key = 119;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-10);
		pairs2.addItem(97, (int)-10);
		pairs2.addItem(104, 0);
		pairs2.addItem(46, (int)-65);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, (int)-65);

		key = 75;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-35);
		pairs2.addItem(79, (int)-30);
		pairs2.addItem(117, (int)-15);
		pairs2.addItem(121, (int)-25);
		pairs2.addItem(101, (int)-25);

		key = 82;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(79, (int)-40);
		pairs2.addItem(87, (int)-55);
		pairs2.addItem(85, (int)-40);
		pairs2.addItem(89, (int)-65);
		pairs2.addItem(84, (int)-60);
		pairs2.addItem(86, (int)-80);

		key = 145;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-80);
		pairs2.addItem(145, (int)-74);

		key = 103;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(105, 0);
		pairs2.addItem(114, 0);
		pairs2.addItem(97, (int)-5);
		pairs2.addItem(121, 0);
		pairs2.addItem(46, 0);
		pairs2.addItem(103, 0);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, 0);

		key = 66;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-35);
		pairs2.addItem(85, (int)-10);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 98;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(117, (int)-20);
		pairs2.addItem(121, 0);
		pairs2.addItem(46, (int)-40);
		pairs2.addItem(108, 0);
		pairs2.addItem(98, 0);
		pairs2.addItem(118, (int)-15);
		pairs2.addItem(44, 0);

		key = 81;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(85, (int)-10);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 44;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(148, (int)-70);
		pairs2.addItem(32, 0);
		pairs2.addItem(146, (int)-70);

		key = 102;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(148, 0);
		pairs2.addItem(111, 0);
		pairs2.addItem(105, (int)-20);
		// The only positive value in the table: the pair (102, 146) gets +55, while every other
		// entry is zero or negative.
		pairs2.addItem(146, 55);
		pairs2.addItem(97, (int)-10);
		pairs2.addItem(102, (int)-25);
		pairs2.addItem(46, 0);
		pairs2.addItem(108, 0);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, 0);

		key = 84;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-80);
		pairs2.addItem(79, (int)-18);
		pairs2.addItem(119, (int)-80);
		pairs2.addItem(58, (int)-50);
		pairs2.addItem(114, (int)-35);
		pairs2.addItem(104, 0);
		pairs2.addItem(44, (int)-74);
		pairs2.addItem(59, (int)-55);
		pairs2.addItem(45, (int)-92);
		pairs2.addItem(105, (int)-35);
		pairs2.addItem(65, (int)-93);
		pairs2.addItem(97, (int)-80);
		pairs2.addItem(117, (int)-45);
		pairs2.addItem(121, (int)-80);
		pairs2.addItem(46, (int)-74);
		pairs2.addItem(101, (int)-70);

		key = 121;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(97, 0);
		pairs2.addItem(46, (int)-65);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, (int)-65);

		key = 120;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(101, (int)-15);

		key = 101;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(119, (int)-25);
		pairs2.addItem(121, (int)-15);
		pairs2.addItem(112, 0);
		pairs2.addItem(46, 0);
		pairs2.addItem(103, (int)-15);
		pairs2.addItem(98, 0);
		pairs2.addItem(120, (int)-15);
		pairs2.addItem(118, (int)-25);
		pairs2.addItem(44, 0);

		key = 99;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(107, 0);
		pairs2.addItem(104, 0);
		pairs2.addItem(121, (int)-15);
		pairs2.addItem(46, 0);
		pairs2.addItem(108, 0);
		pairs2.addItem(44, 0);

		key = 87;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-80);
		pairs2.addItem(79, (int)-10);
		pairs2.addItem(58, (int)-37);
		pairs2.addItem(104, 0);
		pairs2.addItem(44, (int)-92);
		pairs2.addItem(59, (int)-37);
		pairs2.addItem(45, (int)-65);
		pairs2.addItem(105, (int)-40);
		pairs2.addItem(65, (int)-120);
		pairs2.addItem(97, (int)-80);
		pairs2.addItem(117, (int)-50);
		pairs2.addItem(121, (int)-73);
		pairs2.addItem(46, (int)-92);
		pairs2.addItem(101, (int)-80);

		key = 104;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(121, (int)-5);

		key = 71;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 105;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(118, (int)-25);

		// (65, 86) and (86, 65) both hold -135, but each direction is a separate entry, so
		// changing one leaves the other as it is.
		key = 65;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(79, (int)-55);
		pairs2.addItem(146, (int)-111);
		pairs2.addItem(119, (int)-92);
		pairs2.addItem(87, (int)-90);
		pairs2.addItem(67, (int)-40);
		pairs2.addItem(112, 0);
		pairs2.addItem(81, (int)-55);
		pairs2.addItem(71, (int)-40);
		pairs2.addItem(86, (int)-135);
		pairs2.addItem(118, (int)-74);
		pairs2.addItem(148, 0);
		pairs2.addItem(85, (int)-55);
		pairs2.addItem(117, 0);
		pairs2.addItem(89, (int)-105);
		pairs2.addItem(121, (int)-92);
		pairs2.addItem(84, (int)-111);

		key = 147;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-80);
		pairs2.addItem(145, 0);

		key = 78;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(65, (int)-35);
		pairs2.addItem(46, 0);
		pairs2.addItem(44, 0);

		key = 115;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(119, 0);

		key = 111;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(119, (int)-25);
		pairs2.addItem(121, (int)-10);
		pairs2.addItem(103, 0);
		pairs2.addItem(120, 0);
		pairs2.addItem(118, (int)-15);

		// Most entries for 114 are zero; only second codes 103, 44, 45 and 46 carry a non-zero
		// adjustment (-18, -40, -20 and -55).
		key = 114;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(100, 0);
		pairs2.addItem(107, 0);
		pairs2.addItem(114, 0);
		pairs2.addItem(99, 0);
		pairs2.addItem(112, 0);
		pairs2.addItem(103, (int)-18);
		pairs2.addItem(108, 0);
		pairs2.addItem(113, 0);
		pairs2.addItem(118, 0);
		pairs2.addItem(44, (int)-40);
		pairs2.addItem(45, (int)-20);
		pairs2.addItem(105, 0);
		pairs2.addItem(109, 0);
		pairs2.addItem(97, 0);
		pairs2.addItem(117, 0);
		pairs2.addItem(116, 0);
		pairs2.addItem(121, 0);
		pairs2.addItem(46, (int)-55);
		pairs2.addItem(110, 0);
		pairs2.addItem(115, 0);
		pairs2.addItem(101, 0);

		key = 108;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(119, (int)-10);
		pairs2.addItem(121, 0);

		key = 76;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(148, 0);
		pairs2.addItem(146, (int)-92);
		pairs2.addItem(87, (int)-74);
		pairs2.addItem(89, (int)-100);
		pairs2.addItem(121, (int)-55);
		pairs2.addItem(84, (int)-92);
		pairs2.addItem(86, (int)-100);

		// Holds a single zero entry, so 148 exists as a first code in the outer map even though no
		// pair that starts with it changes spacing.
		key = 148;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(32, 0);

		key = 109;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(117, 0);
		pairs2.addItem(121, 0);

		key = 89;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, (int)-110);
		pairs2.addItem(45, (int)-111);
		pairs2.addItem(105, (int)-55);
		pairs2.addItem(79, (int)-30);
		pairs2.addItem(58, (int)-92);
		pairs2.addItem(97, (int)-100);
		pairs2.addItem(65, (int)-120);
		pairs2.addItem(117, (int)-111);
		pairs2.addItem(46, (int)-129);
		pairs2.addItem(101, (int)-100);
		pairs2.addItem(59, (int)-92);
		pairs2.addItem(44, (int)-129);

		key = 74;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(111, 0);
		pairs2.addItem(97, 0);
		pairs2.addItem(65, (int)-60);
		pairs2.addItem(117, 0);
		pairs2.addItem(46, 0);
		pairs2.addItem(101, 0);
		pairs2.addItem(44, 0);

		// Both entries repeat the non-zero values of the 44 block: -70 before 148 and -70 before
		// 146.
		key = 46;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(148, (int)-70);
		pairs2.addItem(146, (int)-70);

		// Last block of the initialiser; no instance method in this class changes kerningPairs
		// afterwards.
		key = 110;
		if (!kerningPairs.containsKey(key))
		{
			pairs2 = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, pairs2);
		}
		pairs2 = kerningPairs.get_Item(key);
		pairs2.addItem(117, 0);
		pairs2.addItem(121, (int)-15);
		pairs2.addItem(118, (int)-40);
	}
}
