/*
 * Supplies fixed metrics for a bold Helvetica Type 1 face under a WinAnsi encoding: advance widths
 * per code, vertical metrics, a kerning table and one alias name. A static initializer fills the
 * width array, the nested kerning map and the alias list once, when the class is initialised.
 * Every instance therefore reads the same tables, and only the encoding object and the symbolic
 * flag belong to each instance. Callers scale the stored integer metrics by multiplying them with
 * a factor they choose. Text is mapped one character at a time through the encoding, and a
 * character with no code is recorded and replaced by an escape code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType1;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Apart from encoding and symbolic, every field is static, so constructing many instances costs
 * one encoding lookup each and shares one copy of the tables.
 */
public class HelveticaBoldMetrics extends FontMetrics2 {

	/**
	 * Returned by getFontName and, through that method, by getDefaultFontName as well.
	 */
	private static String baseFontName = "Helvetica-Bold";
	private static String displayFontName = "Helvetica Bold";
	/**
	 * Assigned at the very end of the static initializer with a single entry. getAliases hands out
	 * this same list, so anything a caller adds to it shows up for every instance.
	 */
	private static GenericList<String> aliases;
	/**
	 * Only reported by getEncodingName. The actual mapping goes through the encoding field, which
	 * is built from its own copy of the same literal, so changing one string without the other
	 * would make the reported name and the real mapping disagree.
	 */
	private static String encodingName = "WinAnsiEncoding";

	/**
	 * These four vertical metrics are read only by the matching scale methods. The descender is
	 * negative, so scaleDescender returns a negative value for any positive scale: scale 10 gives
	 * -2070.
	 */
	private static int ascender = 718;
	private static int xHeight = 532;
	private static int capHeight = 718;
	private static int descender = -207;

	/**
	 * Together these bound the range that getWidths exports: 255 - 32 + 1 = 224 codes, starting at
	 * code 32.
	 */
	private static int firstChar = 32;
	private static int lastChar = 255;

	/**
	 * These two values are reached only through scaleDefaultWidth and scaleSpaceWidth;
	 * getScaledWidth never falls back to them. Code 32 has its own entry in glyphWidths (278), so
	 * getScaledWidth(32, s) and scaleSpaceWidth(s) come from different numbers.
	 */
	private static int defaultWidth = 500;
	private static int spaceWidth = 250;

	// Glyph widths indexed by WinAnsi code; unlisted codes stay 0
	private static int[] glyphWidths = new int[256];

	/**
	 * Created per instance when the object is built, before the constructor body runs. mapChar and
	 * isMapped both depend on it to turn a char into a byte code.
	 */
	private Encoding3 encoding = Encoding3.forName("WinAnsiEncoding");
	// Kerning adjustments keyed by first char code, then second char code
	private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
	/**
	 * Set only by the constructors and read only by isSymbolic; nothing else in this class changes
	 * its behaviour based on it.
	 */
	private boolean symbolic = false;
	static {
		// Widths are assigned code by code in no particular order. Any index from 0 to 255 that
		// never appears here keeps Java's default of 0, and getScaledWidth returns that 0 as is.
		glyphWidths[65] = 722;
		glyphWidths[198] = 1000;
		glyphWidths[193] = 722;
		glyphWidths[194] = 722;
		glyphWidths[196] = 722;
		glyphWidths[192] = 722;
		glyphWidths[197] = 722;
		glyphWidths[195] = 722;
		glyphWidths[66] = 722;
		glyphWidths[67] = 722;
		glyphWidths[199] = 722;
		glyphWidths[68] = 722;
		glyphWidths[69] = 667;
		glyphWidths[201] = 667;
		glyphWidths[202] = 667;
		glyphWidths[203] = 667;
		glyphWidths[200] = 667;
		glyphWidths[208] = 722;
		glyphWidths[128] = 556;
		glyphWidths[70] = 611;
		glyphWidths[71] = 778;
		glyphWidths[72] = 722;
		glyphWidths[73] = 278;
		glyphWidths[205] = 278;
		glyphWidths[206] = 278;
		glyphWidths[207] = 278;
		glyphWidths[204] = 278;
		glyphWidths[74] = 556;
		glyphWidths[75] = 722;
		glyphWidths[76] = 611;
		glyphWidths[77] = 833;
		glyphWidths[78] = 722;
		glyphWidths[209] = 722;
		glyphWidths[79] = 778;
		glyphWidths[140] = 1000;
		glyphWidths[211] = 778;
		glyphWidths[212] = 778;
		glyphWidths[214] = 778;
		glyphWidths[210] = 778;
		glyphWidths[216] = 778;
		glyphWidths[213] = 778;
		glyphWidths[80] = 667;
		glyphWidths[81] = 778;
		glyphWidths[82] = 722;
		glyphWidths[83] = 667;
		glyphWidths[138] = 667;
		glyphWidths[84] = 611;
		glyphWidths[222] = 667;
		glyphWidths[85] = 722;
		glyphWidths[218] = 722;
		glyphWidths[219] = 722;
		glyphWidths[220] = 722;
		glyphWidths[217] = 722;
		glyphWidths[86] = 667;
		glyphWidths[87] = 944;
		glyphWidths[88] = 667;
		glyphWidths[89] = 667;
		glyphWidths[221] = 667;
		glyphWidths[159] = 667;
		glyphWidths[90] = 611;
		glyphWidths[142] = 611;
		glyphWidths[97] = 556;
		glyphWidths[225] = 556;
		glyphWidths[226] = 556;
		glyphWidths[180] = 333;
		glyphWidths[228] = 556;
		glyphWidths[230] = 889;
		glyphWidths[224] = 556;
		glyphWidths[38] = 722;
		glyphWidths[229] = 556;
		glyphWidths[94] = 584;
		glyphWidths[126] = 584;
		glyphWidths[42] = 389;
		glyphWidths[64] = 975;
		glyphWidths[227] = 556;
		glyphWidths[98] = 611;
		glyphWidths[92] = 278;
		glyphWidths[124] = 280;
		glyphWidths[123] = 389;
		glyphWidths[125] = 389;
		glyphWidths[91] = 333;
		glyphWidths[93] = 333;
		glyphWidths[166] = 280;
		glyphWidths[149] = 350;
		glyphWidths[99] = 556;
		glyphWidths[231] = 556;
		glyphWidths[184] = 333;
		glyphWidths[162] = 556;
		glyphWidths[136] = 333;
		glyphWidths[58] = 333;
		glyphWidths[44] = 278;
		glyphWidths[169] = 737;
		glyphWidths[164] = 556;
		glyphWidths[100] = 611;
		glyphWidths[134] = 556;
		glyphWidths[135] = 556;
		glyphWidths[176] = 400;
		glyphWidths[168] = 333;
		glyphWidths[247] = 584;
		glyphWidths[36] = 556;
		glyphWidths[101] = 556;
		glyphWidths[233] = 556;
		glyphWidths[234] = 556;
		glyphWidths[235] = 556;
		glyphWidths[232] = 556;
		glyphWidths[56] = 556;
		glyphWidths[133] = 1000;
		glyphWidths[151] = 1000;
		glyphWidths[150] = 556;
		glyphWidths[61] = 584;
		glyphWidths[240] = 611;
		glyphWidths[33] = 333;
		glyphWidths[161] = 333;
		glyphWidths[102] = 333;
		glyphWidths[53] = 556;
		glyphWidths[131] = 556;
		glyphWidths[52] = 556;
		glyphWidths[103] = 611;
		glyphWidths[223] = 611;
		glyphWidths[96] = 333;
		glyphWidths[62] = 584;
		glyphWidths[171] = 556;
		glyphWidths[187] = 556;
		glyphWidths[139] = 333;
		glyphWidths[155] = 333;
		glyphWidths[104] = 611;
		glyphWidths[45] = 333;
		glyphWidths[105] = 278;
		glyphWidths[237] = 278;
		glyphWidths[238] = 278;
		glyphWidths[239] = 278;
		glyphWidths[236] = 278;
		glyphWidths[106] = 278;
		glyphWidths[107] = 556;
		glyphWidths[108] = 278;
		glyphWidths[60] = 584;
		glyphWidths[172] = 584;
		glyphWidths[109] = 889;
		glyphWidths[175] = 333;
		glyphWidths[181] = 611;
		glyphWidths[215] = 584;
		glyphWidths[110] = 611;
		glyphWidths[57] = 556;
		glyphWidths[241] = 611;
		glyphWidths[35] = 556;
		glyphWidths[111] = 611;
		glyphWidths[243] = 611;
		glyphWidths[244] = 611;
		glyphWidths[246] = 611;
		glyphWidths[156] = 944;
		glyphWidths[242] = 611;
		glyphWidths[49] = 556;
		glyphWidths[189] = 834;
		glyphWidths[188] = 834;
		glyphWidths[185] = 333;
		glyphWidths[170] = 370;
		glyphWidths[186] = 365;
		glyphWidths[248] = 611;
		glyphWidths[245] = 611;
		glyphWidths[112] = 611;
		glyphWidths[182] = 556;
		glyphWidths[40] = 333;
		glyphWidths[41] = 333;
		glyphWidths[37] = 889;
		glyphWidths[46] = 278;
		glyphWidths[183] = 278;
		glyphWidths[137] = 1000;
		glyphWidths[43] = 584;
		glyphWidths[177] = 584;
		glyphWidths[113] = 611;
		glyphWidths[63] = 611;
		glyphWidths[191] = 611;
		glyphWidths[34] = 474;
		glyphWidths[132] = 500;
		glyphWidths[147] = 500;
		glyphWidths[148] = 500;
		glyphWidths[145] = 278;
		glyphWidths[146] = 278;
		glyphWidths[130] = 278;
		glyphWidths[39] = 238;
		glyphWidths[114] = 389;
		glyphWidths[174] = 737;
		glyphWidths[115] = 556;
		glyphWidths[154] = 556;
		glyphWidths[167] = 556;
		glyphWidths[59] = 333;
		glyphWidths[55] = 556;
		glyphWidths[54] = 556;
		glyphWidths[47] = 278;
		glyphWidths[32] = 278;
		glyphWidths[163] = 556;
		glyphWidths[116] = 333;
		glyphWidths[254] = 611;
		glyphWidths[51] = 556;
		glyphWidths[190] = 834;
		glyphWidths[179] = 333;
		glyphWidths[152] = 333;
		glyphWidths[153] = 1000;
		glyphWidths[50] = 556;
		glyphWidths[178] = 333;
		glyphWidths[117] = 611;
		glyphWidths[250] = 611;
		glyphWidths[251] = 611;
		glyphWidths[252] = 611;
		glyphWidths[249] = 611;
		glyphWidths[95] = 556;
		glyphWidths[118] = 556;
		glyphWidths[119] = 778;
		glyphWidths[120] = 556;
		glyphWidths[121] = 556;
		glyphWidths[253] = 556;
		glyphWidths[255] = 556;
		glyphWidths[165] = 556;
		glyphWidths[122] = 500;
		glyphWidths[158] = 500;
		glyphWidths[48] = 556;

		// Outer keys are the first code of a pair and inner keys the second. Each block below
		// looks up the inner map for one first code, creating and registering it only if that code
		// is not yet present, and then adds its second codes with their adjustments.
		kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
		// dic starts as null and is assigned inside the if only when a new inner map is created.
		// That is why multi-entry blocks reload it with get_Item instead of relying on whatever
		// value the previous block left behind.
		Dictionary2<Integer, Integer> dic = null;

		int key = (int) 'k';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		// Single-entry blocks skip the local variable and add straight to the fetched inner map.
		// Looking up 'k' and then 'o' yields -15.
		kerningPairs.get_Item(key).addItem((int) 'o', -15);

		key = (int) 'O';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		// This reload is what makes the block correct when the key already existed. Without it,
		// dic would still point at the previous key's inner map, and these pairs would be filed
		// under the wrong first character.
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'A', -50);
		dic.addItem((int) 'W', -50);
		dic.addItem((int) 'Y', -70);
		dic.addItem((int) 'T', -40);
		dic.addItem((int) '.', -40);
		dic.addItem((int) 'V', -50);
		dic.addItem((int) 'X', -50);
		dic.addItem((int) ',', -40);

		key = (int) 'h';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) 'y', -20);

		key = (int) 'c';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'k', -20);
		dic.addItem((int) 'h', -10);
		dic.addItem((int) 'y', -10);
		dic.addItem((int) 'l', -20);

		key = (int) 'W';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -60);
		dic.addItem((int) '-', -40);
		dic.addItem((int) 'O', -20);
		dic.addItem((int) ':', -10);
		dic.addItem((int) 'a', -40);
		dic.addItem((int) 'A', -60);
		dic.addItem((int) 'u', -45);
		dic.addItem((int) 'y', -20);
		dic.addItem((int) '.', -80);
		dic.addItem((int) 'e', -35);
		dic.addItem((int) ';', -10);
		dic.addItem((int) ',', -80);

		key = (int) 'p';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) 'y', -15);

		key = (int) 'P';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -40);
		dic.addItem((int) 'a', -30);
		dic.addItem((int) 'A', -100);
		dic.addItem((int) '.', -120);
		dic.addItem((int) 'e', -30);
		dic.addItem((int) ',', -120);

		key = (int) 'V';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -90);
		dic.addItem((int) '-', -80);
		dic.addItem((int) 'O', -50);
		dic.addItem((int) ':', -40);
		dic.addItem((int) 'a', -60);
		dic.addItem((int) 'A', -80);
		dic.addItem((int) 'u', -60);
		dic.addItem((int) '.', -120);
		dic.addItem((int) 'G', -50);
		dic.addItem((int) 'e', -50);
		dic.addItem((int) ';', -40);
		dic.addItem((int) ',', -120);

		key = (int) ';';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) ' ', -40);

		key = (int) 'v';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -30);
		dic.addItem((int) 'a', -20);
		dic.addItem((int) '.', -80);
		dic.addItem((int) ',', -80);

		// Codes 145-148 are the WinAnsi curly quotes
		key = (int) ' ';
		// Space used as a first character gets entries against several capitals and against two
		// raw quote codes.
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'W', -80);
		// Second keys given as plain integers, like 147 and 145 here, are byte codes rather than
		// char literals, and they sit in the same inner map as the char-derived keys.
		dic.addItem(147, -80);
		dic.addItem((int) 'Y', -120);
		dic.addItem((int) 'T', -100);
		dic.addItem(145, -60);
		dic.addItem((int) 'V', -80);

		key = (int) 'a';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'w', -15);
		dic.addItem((int) 'y', -20);
		dic.addItem((int) 'g', -10);
		dic.addItem((int) 'v', -15);

		key = (int) 'A';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'O', -40);
		dic.addItem((int) 'w', -30);
		dic.addItem((int) 'W', -60);
		dic.addItem((int) 'C', -40);
		dic.addItem((int) 'Q', -40);
		dic.addItem((int) 'G', -50);
		dic.addItem((int) 'V', -80);
		dic.addItem((int) 'v', -40);
		dic.addItem((int) 'U', -50);
		dic.addItem((int) 'u', -30);
		dic.addItem((int) 'Y', -110);
		dic.addItem((int) 'T', -90);
		dic.addItem((int) 'y', -30);

		key = (int) 'F';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'a', -20);
		dic.addItem((int) 'A', -80);
		dic.addItem((int) '.', -100);
		dic.addItem((int) ',', -100);

		key = (int) 'U';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'A', -50);
		dic.addItem((int) '.', -30);
		dic.addItem((int) ',', -30);

		key = (int) 's';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) 'w', -15);

		key = (int) 'o';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'w', -15);
		dic.addItem((int) 'y', -20);
		dic.addItem((int) 'x', -30);
		dic.addItem((int) 'v', -20);

		key = (int) 'z';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		// Adjustments are stored with their signs as given. Looking up 'z' and then 'e' returns
		// +10, while most entries in the table are negative.
		kerningPairs.get_Item(key).addItem((int) 'e', 10);

		key = (int) 'd';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'd', -10);
		dic.addItem((int) 'w', -15);
		dic.addItem((int) 'y', -15);
		dic.addItem((int) 'v', -15);

		key = (int) 'D';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'A', -40);
		dic.addItem((int) 'W', -40);
		dic.addItem((int) 'Y', -70);
		dic.addItem((int) '.', -30);
		dic.addItem((int) 'V', -40);
		dic.addItem((int) ',', -30);

		// The table is keyed by byte codes, not by Unicode values. For the ASCII characters
		// written as (int) literals the two agree, but quote entries such as this one use raw
		// codes. A lookup must therefore use the code that mapChar returns, not the original char.
		key = 146;
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'd', -80);
		dic.addItem((int) ' ', -80);
		// Here the same code appears as both the first and the second key, so a doubled quote has
		// its own pair entry.
		dic.addItem(146, -46);
		dic.addItem((int) 'r', -40);
		dic.addItem((int) 'l', -20);
		dic.addItem((int) 's', -60);
		dic.addItem((int) 'v', -20);

		key = (int) 'R';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'O', -20);
		dic.addItem((int) 'W', -40);
		dic.addItem((int) 'U', -20);
		dic.addItem((int) 'Y', -50);
		dic.addItem((int) 'T', -20);
		dic.addItem((int) 'V', -50);

		key = (int) 'K';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -35);
		dic.addItem((int) 'O', -30);
		dic.addItem((int) 'u', -30);
		dic.addItem((int) 'y', -40);
		dic.addItem((int) 'e', -15);

		key = (int) ':';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) ' ', -40);

		key = (int) 'w';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -20);
		dic.addItem((int) '.', -40);
		dic.addItem((int) ',', -40);

		key = (int) 'r';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -20);
		dic.addItem((int) 'd', -20);
		dic.addItem((int) '-', -20);
		dic.addItem((int) 'c', -20);
		// Three of the second characters after 'r' ('t', 'y' and 'v') carry positive values,
		// unlike the rest of this block.
		dic.addItem((int) 't', 20);
		dic.addItem((int) 'y', 10);
		dic.addItem((int) '.', -60);
		dic.addItem((int) 'g', -15);
		dic.addItem((int) 'q', -20);
		dic.addItem((int) 's', -15);
		dic.addItem((int) 'v', 10);
		dic.addItem((int) ',', -60);

		key = 145;
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		// The only pair filed under code 145 is that code followed by itself.
		kerningPairs.get_Item(key).addItem(145, -46);

		key = (int) 'l';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'w', -15);
		dic.addItem((int) 'y', -15);

		key = (int) 'g';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'g', -10);
		dic.addItem((int) 'e', 10);

		key = (int) 'B';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'A', -30);
		dic.addItem((int) 'U', -10);

		key = (int) 'b';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'u', -20);
		dic.addItem((int) 'y', -20);
		dic.addItem((int) 'l', -10);
		dic.addItem((int) 'v', -20);

		key = (int) 'L';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		// Each entry after 'L' whose second key is written as a raw code (148 and 146) carries
		// -140, the largest magnitude among L's pairs.
		dic.addItem(148, -140);
		dic.addItem(146, -140);
		dic.addItem((int) 'W', -80);
		dic.addItem((int) 'Y', -120);
		dic.addItem((int) 'y', -30);
		dic.addItem((int) 'T', -90);
		dic.addItem((int) 'V', -110);

		key = (int) 'Q';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'U', -10);
		dic.addItem((int) '.', 20);
		dic.addItem((int) ',', 20);

		key = (int) ',';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem(148, -120);
		dic.addItem((int) ' ', -40);
		dic.addItem(146, -120);

		key = 148;
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) ' ', -80);

		key = (int) 'm';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'u', -20);
		dic.addItem((int) 'y', -30);

		key = (int) 'f';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem(148, 30);
		dic.addItem((int) 'o', -20);
		dic.addItem(146, 30);
		dic.addItem((int) '.', -10);
		dic.addItem((int) 'e', -10);
		dic.addItem((int) ',', -10);

		key = (int) 'J';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'A', -20);
		dic.addItem((int) 'u', -20);
		dic.addItem((int) '.', -20);
		dic.addItem((int) ',', -20);

		key = (int) 'Y';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -100);
		dic.addItem((int) 'O', -70);
		dic.addItem((int) ':', -50);
		dic.addItem((int) 'a', -90);
		dic.addItem((int) 'A', -110);
		dic.addItem((int) 'u', -100);
		dic.addItem((int) '.', -100);
		dic.addItem((int) 'e', -80);
		dic.addItem((int) ';', -50);
		dic.addItem((int) ',', -100);

		key = (int) 'T';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -80);
		dic.addItem((int) 'O', -40);
		dic.addItem((int) ':', -40);
		dic.addItem((int) 'w', -60);
		dic.addItem((int) 'r', -80);
		dic.addItem((int) ',', -80);
		dic.addItem((int) ';', -40);
		dic.addItem((int) '-', -120);
		dic.addItem((int) 'A', -90);
		dic.addItem((int) 'a', -80);
		dic.addItem((int) 'u', -90);
		dic.addItem((int) 'y', -60);
		dic.addItem((int) '.', -80);
		dic.addItem((int) 'e', -60);

		key = (int) 'y';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'o', -25);
		dic.addItem((int) 'a', -30);
		dic.addItem((int) '.', -80);
		dic.addItem((int) 'e', -10);
		dic.addItem((int) ',', -80);

		key = (int) '.';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem(148, -120);
		dic.addItem((int) ' ', -40);
		dic.addItem(146, -120);

		key = (int) 'n';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'u', -10);
		dic.addItem((int) 'y', -20);
		dic.addItem((int) 'v', -40);

		key = (int) 'x';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		kerningPairs.get_Item(key).addItem((int) 'e', -10);

		key = (int) 'e';
		if (!kerningPairs.containsKey(key)) {
			dic = new Dictionary2<Integer, Integer>();
			kerningPairs.addItem(key, dic);
		}
		dic = kerningPairs.get_Item(key);
		dic.addItem((int) 'w', -15);
		dic.addItem((int) 'y', -15);
		dic.addItem((int) '.', 20);
		dic.addItem((int) 'x', -15);
		dic.addItem((int) 'v', -15);
		dic.addItem((int) ',', 10);

		// Built last in the static initializer, after the widths and kerning, with a single alias.
		aliases = new GenericList<String>();
		aliases.addItem("Helvetica");
	}

	/**
	 * Delegates with false, so a default instance reports isSymbolic() as false.
	 */
	public HelveticaBoldMetrics() {
		this(false);
	}

	/**
	 * The encoding field initializer has already run by the time this body executes, so only the
	 * flag is set here.
	 */
	public HelveticaBoldMetrics(boolean symbolic) {
		this.symbolic = symbolic;
	}

	@Override
	public String getEncodingName() {
		// Returns the static name string. The encoding actually used for mapping is a separate
		// object that was looked up from the same literal.
		return encodingName;
	}

	@Override
	public String getFontName() {
		return baseFontName;
	}

	@Override
	public String getDefaultFontName() {
		// Goes through getFontName rather than reading the field, so a subclass that overrides
		// getFontName changes this result too.
		return getFontName();
	}


	@Override
	public String getDisplayName() {
		return displayFontName;
	}


	@Override
	public GenericList<String> getAliases() {
		// Returns the shared static list itself, not a per-instance list.
		return aliases;
	}


	@Override
	public FontType getFontType() {
		// Fixed for this class, no matter which constructor or flag was used.
		return FontType.TYPE1;
	}

	@Override
	public int scaleCapHeight(int scale) {
		// Plain int multiplication. With scale 12 the result is 12 * 718 = 8616; a scale large
		// enough to pass the int range would wrap around instead of failing.
		return scale * capHeight;
	}

	@Override
	public int scaleAscender(int scale) {
		return scale * ascender;
	}

	@Override
	public int scaleDescender(int scale) {
		// Stays negative for a positive scale and flips sign for a negative scale: scale -2 gives
		// 414.
		return scale * descender;
	}

	@Override
	public int scaleXHeight(int scale) {
		return scale * xHeight;
	}

	@Override
	public int scaleSpaceWidth(int scale) {
		// Uses the fixed 250 rather than the width stored for code 32. Scale 4 gives 1000.
		return scale * spaceWidth;
	}

	@Override
	public int scaleDefaultWidth(int scale) {
		// The only place defaultWidth is read; lookups of unassigned codes in getScaledWidth do
		// not use it.
		return scale * defaultWidth;
	}

	/**
	 * Not an override. getWidths calls it to size and offset the exported array.
	 */
	public int getFirstChar() {
		return firstChar;
	}
	public int getLastChar() {
		return lastChar;
	}


	@Override
	public int getScaledWidth(int code, int scale) {
		// Indexes the 256-slot array directly. A code below 0 or above 255 throws
		// ArrayIndexOutOfBoundsException, and a code with no assigned width returns 0 no matter
		// what the scale is. For example, code 87 at scale 10 gives 944 * 10 = 9440.
		return scale * glyphWidths[code];
	}

	@Override
	public int[] getWidths() {
		// Sized as 255 - 32 + 1 = 224 slots, where slot i stands for code 32 + i; slot 0 is code
		// 32 and slot 223 is code 255.
		int[] modifiedWidths = new int[getLastChar() - getFirstChar()+1];
		// Reads glyphWidths starting at index firstChar for 224 elements, which ends exactly at
		// index 255, the last valid slot. Both arrays are passed through ArrayHelper.toObject
		// before the copy.
		ArrayHelper.copy(ArrayHelper.toObject(glyphWidths), getFirstChar(), ArrayHelper.toObject(modifiedWidths), 0, (getLastChar() - getFirstChar()+1));
		return modifiedWidths;
	}

	@Override
	public boolean isSymbolic() {
		// Reports the value given to the constructor; nothing else here reads or changes it.
		return symbolic;
	}

	@Override
	public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
		// Hands out the shared static map itself. A pair missing from it has no outer or inner
		// entry at all, so callers must check for absence at both levels.
		return kerningPairs;
	}


	@Override
	public char mapChar(char c) {
		// Marks the font as used before any lookup, so the mark is set even when the character
		// turns out to be unmapped.
		markUsed();
		// A result of zero from the encoding is treated as "no code for this character".
		char code = encoding.charToCode(c);
		if (code != 0) {
			return code;
		} else {
			// Records the unmapped character for later use and returns the escape code in place of
			// a real code.
			addUsedChar(c);
			return FontType1.DEFAULT_ESCAPE;
		}
	}

	@Override
	public boolean isMapped(char c) {
		// char is unsigned, so > 0 is the same test as mapChar's != 0. isMapped(c) is true exactly
		// when mapChar(c) would return an encoded code, but unlike mapChar it marks and records
		// nothing.
		return encoding.charToCode(c) > 0;
	}
}
