/*
 * Supplies fixed, built-in metrics for one Type 1 font: names, vertical measurements, a 256-slot
 * advance-width table and a nested kerning table. All of these are held in static fields that the
 * static initializer fills once, before any instance exists. Each instance adds only two pieces of
 * state: an encoding object looked up by the stored encoding name, and a kerning flag given at
 * construction. The scaled getters multiply a stored value by the caller's factor, and getWidths
 * copies the slice from firstChar to lastChar. encodeChar and hasGlyph both ask the encoding to
 * map a character and treat a zero result as a missing glyph. The width, alias and kerning tables
 * are shared, and the alias list and kerning map are returned as the same objects, so a caller
 * that changes them changes them for every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Overrides the FontMetrics2 accessors with constant answers. The per-instance fields are only the
 * encoding and the kerning flag, so any number of instances can exist while all of them read the
 * same static tables.
 */
public class TimesBoldItalicMetrics extends FontMetrics2 {

    /**
     * Returned by getFontName and, through that call, by getBaseName, so the two results always
     * match.
     */
    private static String postScriptName = "Times-BoldItalic";
    /**
     * Returned by getDisplayName; this is a separate string from the name above and is not derived
     * from it.
     */
    private static String fullName = "Times Bold Italic";
    /**
     * Created with one entry at the end of the static block, and handed out as that same list
     * object by getAliases.
     */
    private static GenericList<String> aliases;
    /**
     * Read by getEncodingName and by each constructor call to fetch the encoding. The static block
     * assigns it before any constructor can run, so the lookup never sees this field unset.
     */
    private static String encodingName;
    /**
     * Like the fields below it, this holds an unscaled value; each getScaled method multiplies one
     * of them by the caller's factor and stores nothing.
     */
    private static int capHeight;
    private static int xHeight;
    private static int ascender;
    /**
     * The only negative vertical metric, so getScaledDescender returns a value below zero for any
     * positive factor.
     */
    private static int descender;
    /**
     * firstChar and lastChar bound only the slice that getWidths returns; getScaledCharWidth does
     * not check them and indexes the full table.
     */
    private static int firstChar;
    private static int lastChar;
    /**
     * Scaled and returned by getScaledBoundingWidth; no other method reads it.
     */
    private static int boundingWidth;
    /**
     * Scaled and returned by getScaledStemWidth; no other method reads it.
     */
    private static int stemWidth;
    /**
     * Indexed directly by character code 0..255. Codes never assigned in the static block, such as
     * 0 through 31, keep Java's default of 0.
     */
    private static int[] charWidths;
    /**
     * Set per instance in the constructor and consulted by both encodeChar and hasGlyph for every
     * character they are given.
     */
    private Encoding3 encoding;

    // Kerning adjustments keyed by the first character code, then by the second one.
    private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
    /**
     * Only reported back by isKerningEnabled; getKerningPairs returns the full table whether or
     * not this flag is set.
     */
    private boolean kerningEnabled;

    static {
        // The fields without initializers get their values here. postScriptName and fullName are
        // set earlier, because Java runs static initializers in textual order.
        encodingName = "WinAnsiEncoding";
        // These are unscaled. For example, getScaledCapHeight(2) returns 2 * 669 = 1338, and
        // getScaledXHeight(2) returns 924.
        capHeight = 669;
        xHeight = 462;
        ascender = 699;
        descender = -205;
        firstChar = 32;
        lastChar = 255;
        // Unscaled, like the vertical metrics; getScaledBoundingWidth(3) returns 3 * 928 = 2784.
        boundingWidth = 928;
        stemWidth = 293;
        (TimesBoldItalicMetrics.charWidths = new int[256])[65] = 667;
        TimesBoldItalicMetrics.charWidths[198] = 944;
        TimesBoldItalicMetrics.charWidths[193] = 667;
        TimesBoldItalicMetrics.charWidths[194] = 667;
        TimesBoldItalicMetrics.charWidths[196] = 667;
        TimesBoldItalicMetrics.charWidths[192] = 667;
        TimesBoldItalicMetrics.charWidths[197] = 667;
        TimesBoldItalicMetrics.charWidths[195] = 667;
        TimesBoldItalicMetrics.charWidths[66] = 667;
        TimesBoldItalicMetrics.charWidths[67] = 667;
        TimesBoldItalicMetrics.charWidths[199] = 667;
        TimesBoldItalicMetrics.charWidths[68] = 722;
        TimesBoldItalicMetrics.charWidths[69] = 667;
        TimesBoldItalicMetrics.charWidths[201] = 667;
        TimesBoldItalicMetrics.charWidths[202] = 667;
        TimesBoldItalicMetrics.charWidths[203] = 667;
        TimesBoldItalicMetrics.charWidths[200] = 667;
        TimesBoldItalicMetrics.charWidths[208] = 722;
        TimesBoldItalicMetrics.charWidths[128] = 500;
        TimesBoldItalicMetrics.charWidths[70] = 667;
        TimesBoldItalicMetrics.charWidths[71] = 722;
        TimesBoldItalicMetrics.charWidths[72] = 778;
        TimesBoldItalicMetrics.charWidths[73] = 389;
        TimesBoldItalicMetrics.charWidths[205] = 389;
        TimesBoldItalicMetrics.charWidths[206] = 389;
        TimesBoldItalicMetrics.charWidths[207] = 389;
        TimesBoldItalicMetrics.charWidths[204] = 389;
        TimesBoldItalicMetrics.charWidths[74] = 500;
        TimesBoldItalicMetrics.charWidths[75] = 667;
        TimesBoldItalicMetrics.charWidths[76] = 611;
        TimesBoldItalicMetrics.charWidths[77] = 889;
        TimesBoldItalicMetrics.charWidths[78] = 722;
        TimesBoldItalicMetrics.charWidths[209] = 722;
        TimesBoldItalicMetrics.charWidths[79] = 722;
        TimesBoldItalicMetrics.charWidths[140] = 944;
        TimesBoldItalicMetrics.charWidths[211] = 722;
        TimesBoldItalicMetrics.charWidths[212] = 722;
        TimesBoldItalicMetrics.charWidths[214] = 722;
        TimesBoldItalicMetrics.charWidths[210] = 722;
        TimesBoldItalicMetrics.charWidths[216] = 722;
        TimesBoldItalicMetrics.charWidths[213] = 722;
        TimesBoldItalicMetrics.charWidths[80] = 611;
        TimesBoldItalicMetrics.charWidths[81] = 722;
        TimesBoldItalicMetrics.charWidths[82] = 667;
        TimesBoldItalicMetrics.charWidths[83] = 556;
        TimesBoldItalicMetrics.charWidths[138] = 556;
        TimesBoldItalicMetrics.charWidths[84] = 611;
        TimesBoldItalicMetrics.charWidths[222] = 611;
        TimesBoldItalicMetrics.charWidths[85] = 722;
        TimesBoldItalicMetrics.charWidths[218] = 722;
        TimesBoldItalicMetrics.charWidths[219] = 722;
        TimesBoldItalicMetrics.charWidths[220] = 722;
        TimesBoldItalicMetrics.charWidths[217] = 722;
        TimesBoldItalicMetrics.charWidths[86] = 667;
        TimesBoldItalicMetrics.charWidths[87] = 889;
        TimesBoldItalicMetrics.charWidths[88] = 667;
        TimesBoldItalicMetrics.charWidths[89] = 611;
        TimesBoldItalicMetrics.charWidths[221] = 611;
        TimesBoldItalicMetrics.charWidths[159] = 611;
        TimesBoldItalicMetrics.charWidths[90] = 611;
        TimesBoldItalicMetrics.charWidths[142] = 611;
        TimesBoldItalicMetrics.charWidths[97] = 500;
        TimesBoldItalicMetrics.charWidths[225] = 500;
        TimesBoldItalicMetrics.charWidths[226] = 500;
        TimesBoldItalicMetrics.charWidths[180] = 333;
        TimesBoldItalicMetrics.charWidths[228] = 500;
        TimesBoldItalicMetrics.charWidths[230] = 722;
        TimesBoldItalicMetrics.charWidths[224] = 500;
        TimesBoldItalicMetrics.charWidths[38] = 778;
        TimesBoldItalicMetrics.charWidths[229] = 500;
        TimesBoldItalicMetrics.charWidths[94] = 570;
        TimesBoldItalicMetrics.charWidths[126] = 570;
        TimesBoldItalicMetrics.charWidths[42] = 500;
        TimesBoldItalicMetrics.charWidths[64] = 832;
        TimesBoldItalicMetrics.charWidths[227] = 500;
        TimesBoldItalicMetrics.charWidths[98] = 500;
        TimesBoldItalicMetrics.charWidths[92] = 278;
        TimesBoldItalicMetrics.charWidths[124] = 220;
        TimesBoldItalicMetrics.charWidths[123] = 348;
        TimesBoldItalicMetrics.charWidths[125] = 348;
        TimesBoldItalicMetrics.charWidths[91] = 333;
        TimesBoldItalicMetrics.charWidths[93] = 333;
        TimesBoldItalicMetrics.charWidths[166] = 220;
        TimesBoldItalicMetrics.charWidths[149] = 350;
        TimesBoldItalicMetrics.charWidths[99] = 444;
        TimesBoldItalicMetrics.charWidths[231] = 444;
        TimesBoldItalicMetrics.charWidths[184] = 333;
        TimesBoldItalicMetrics.charWidths[162] = 500;
        TimesBoldItalicMetrics.charWidths[136] = 333;
        TimesBoldItalicMetrics.charWidths[58] = 333;
        TimesBoldItalicMetrics.charWidths[44] = 250;
        TimesBoldItalicMetrics.charWidths[169] = 747;
        TimesBoldItalicMetrics.charWidths[164] = 500;
        TimesBoldItalicMetrics.charWidths[100] = 500;
        TimesBoldItalicMetrics.charWidths[134] = 500;
        TimesBoldItalicMetrics.charWidths[135] = 500;
        TimesBoldItalicMetrics.charWidths[176] = 400;
        TimesBoldItalicMetrics.charWidths[168] = 333;
        TimesBoldItalicMetrics.charWidths[247] = 570;
        TimesBoldItalicMetrics.charWidths[36] = 500;
        TimesBoldItalicMetrics.charWidths[101] = 444;
        TimesBoldItalicMetrics.charWidths[233] = 444;
        TimesBoldItalicMetrics.charWidths[234] = 444;
        TimesBoldItalicMetrics.charWidths[235] = 444;
        TimesBoldItalicMetrics.charWidths[232] = 444;
        TimesBoldItalicMetrics.charWidths[56] = 500;
        // Entries of 1000, here and at a few other codes, are the largest widths in the table.
        TimesBoldItalicMetrics.charWidths[133] = 1000;
        TimesBoldItalicMetrics.charWidths[151] = 1000;
        TimesBoldItalicMetrics.charWidths[150] = 500;
        TimesBoldItalicMetrics.charWidths[61] = 570;
        TimesBoldItalicMetrics.charWidths[240] = 500;
        TimesBoldItalicMetrics.charWidths[33] = 389;
        TimesBoldItalicMetrics.charWidths[161] = 389;
        TimesBoldItalicMetrics.charWidths[102] = 333;
        TimesBoldItalicMetrics.charWidths[53] = 500;
        TimesBoldItalicMetrics.charWidths[131] = 500;
        TimesBoldItalicMetrics.charWidths[52] = 500;
        TimesBoldItalicMetrics.charWidths[103] = 500;
        TimesBoldItalicMetrics.charWidths[223] = 500;
        TimesBoldItalicMetrics.charWidths[96] = 333;
        TimesBoldItalicMetrics.charWidths[62] = 570;
        TimesBoldItalicMetrics.charWidths[171] = 500;
        TimesBoldItalicMetrics.charWidths[187] = 500;
        TimesBoldItalicMetrics.charWidths[139] = 333;
        TimesBoldItalicMetrics.charWidths[155] = 333;
        TimesBoldItalicMetrics.charWidths[104] = 556;
        TimesBoldItalicMetrics.charWidths[45] = 333;
        TimesBoldItalicMetrics.charWidths[105] = 278;
        TimesBoldItalicMetrics.charWidths[237] = 278;
        TimesBoldItalicMetrics.charWidths[238] = 278;
        TimesBoldItalicMetrics.charWidths[239] = 278;
        TimesBoldItalicMetrics.charWidths[236] = 278;
        TimesBoldItalicMetrics.charWidths[106] = 278;
        TimesBoldItalicMetrics.charWidths[107] = 500;
        TimesBoldItalicMetrics.charWidths[108] = 278;
        TimesBoldItalicMetrics.charWidths[60] = 570;
        TimesBoldItalicMetrics.charWidths[172] = 606;
        TimesBoldItalicMetrics.charWidths[109] = 778;
        TimesBoldItalicMetrics.charWidths[175] = 333;
        TimesBoldItalicMetrics.charWidths[181] = 576;
        TimesBoldItalicMetrics.charWidths[215] = 570;
        TimesBoldItalicMetrics.charWidths[110] = 556;
        TimesBoldItalicMetrics.charWidths[57] = 500;
        TimesBoldItalicMetrics.charWidths[241] = 556;
        TimesBoldItalicMetrics.charWidths[35] = 500;
        TimesBoldItalicMetrics.charWidths[111] = 500;
        TimesBoldItalicMetrics.charWidths[243] = 500;
        TimesBoldItalicMetrics.charWidths[244] = 500;
        TimesBoldItalicMetrics.charWidths[246] = 500;
        TimesBoldItalicMetrics.charWidths[156] = 722;
        TimesBoldItalicMetrics.charWidths[242] = 500;
        TimesBoldItalicMetrics.charWidths[49] = 500;
        TimesBoldItalicMetrics.charWidths[189] = 750;
        TimesBoldItalicMetrics.charWidths[188] = 750;
        TimesBoldItalicMetrics.charWidths[185] = 300;
        TimesBoldItalicMetrics.charWidths[170] = 266;
        TimesBoldItalicMetrics.charWidths[186] = 300;
        TimesBoldItalicMetrics.charWidths[248] = 500;
        TimesBoldItalicMetrics.charWidths[245] = 500;
        TimesBoldItalicMetrics.charWidths[112] = 500;
        TimesBoldItalicMetrics.charWidths[182] = 500;
        TimesBoldItalicMetrics.charWidths[40] = 333;
        TimesBoldItalicMetrics.charWidths[41] = 333;
        TimesBoldItalicMetrics.charWidths[37] = 833;
        TimesBoldItalicMetrics.charWidths[46] = 250;
        TimesBoldItalicMetrics.charWidths[183] = 250;
        TimesBoldItalicMetrics.charWidths[137] = 1000;
        TimesBoldItalicMetrics.charWidths[43] = 570;
        TimesBoldItalicMetrics.charWidths[177] = 570;
        TimesBoldItalicMetrics.charWidths[113] = 500;
        TimesBoldItalicMetrics.charWidths[63] = 500;
        TimesBoldItalicMetrics.charWidths[191] = 500;
        TimesBoldItalicMetrics.charWidths[34] = 555;
        TimesBoldItalicMetrics.charWidths[132] = 500;
        TimesBoldItalicMetrics.charWidths[147] = 500;
        TimesBoldItalicMetrics.charWidths[148] = 500;
        TimesBoldItalicMetrics.charWidths[145] = 333;
        TimesBoldItalicMetrics.charWidths[146] = 333;
        TimesBoldItalicMetrics.charWidths[130] = 333;
        TimesBoldItalicMetrics.charWidths[39] = 278;
        TimesBoldItalicMetrics.charWidths[114] = 389;
        TimesBoldItalicMetrics.charWidths[174] = 747;
        TimesBoldItalicMetrics.charWidths[115] = 389;
        TimesBoldItalicMetrics.charWidths[154] = 389;
        TimesBoldItalicMetrics.charWidths[167] = 500;
        TimesBoldItalicMetrics.charWidths[59] = 333;
        TimesBoldItalicMetrics.charWidths[55] = 500;
        TimesBoldItalicMetrics.charWidths[54] = 500;
        TimesBoldItalicMetrics.charWidths[47] = 278;
        // Code 32 equals firstChar, so this value, 250, becomes element 0 of the array that
        // getWidths returns.
        TimesBoldItalicMetrics.charWidths[32] = 250;
        TimesBoldItalicMetrics.charWidths[163] = 500;
        TimesBoldItalicMetrics.charWidths[116] = 278;
        TimesBoldItalicMetrics.charWidths[254] = 500;
        TimesBoldItalicMetrics.charWidths[51] = 500;
        TimesBoldItalicMetrics.charWidths[190] = 750;
        TimesBoldItalicMetrics.charWidths[179] = 300;
        TimesBoldItalicMetrics.charWidths[152] = 333;
        TimesBoldItalicMetrics.charWidths[153] = 1000;
        TimesBoldItalicMetrics.charWidths[50] = 500;
        TimesBoldItalicMetrics.charWidths[178] = 300;
        TimesBoldItalicMetrics.charWidths[117] = 556;
        TimesBoldItalicMetrics.charWidths[250] = 556;
        TimesBoldItalicMetrics.charWidths[251] = 556;
        TimesBoldItalicMetrics.charWidths[252] = 556;
        TimesBoldItalicMetrics.charWidths[249] = 556;
        TimesBoldItalicMetrics.charWidths[95] = 500;
        TimesBoldItalicMetrics.charWidths[118] = 444;
        TimesBoldItalicMetrics.charWidths[119] = 667;
        TimesBoldItalicMetrics.charWidths[120] = 500;
        TimesBoldItalicMetrics.charWidths[121] = 444;
        TimesBoldItalicMetrics.charWidths[253] = 444;
        TimesBoldItalicMetrics.charWidths[255] = 444;
        TimesBoldItalicMetrics.charWidths[165] = 500;
        TimesBoldItalicMetrics.charWidths[122] = 389;
        TimesBoldItalicMetrics.charWidths[158] = 389;
        // Last width assigned. Any slot not written above stays 0, so getScaledCharWidth returns 0
        // for it at every scaling factor.
        TimesBoldItalicMetrics.charWidths[48] = 500;
        // Outer map from the first character code of a pair to an inner map from the second code
        // to its adjustment, in the same units as the widths.
        kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        // Holds the inner map of the group being filled and is reused for every group below; its
        // starting null is never dereferenced.
        Dictionary2<Integer, Integer> e1 = null;
        // Receives each group's first code, so the containsKey test and the insertion use the same
        // key.
        int s;
        // The loop body runs at most once. It adds an empty inner map when the key is absent,
        // after which containsKey is true and the loop ends. The get_Item that follows then
        // fetches the inner map, whether it was just created or already existed.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 79)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(79)).addItem(65, -40);
        e1.addItem(87, -50);
        e1.addItem(89, -50);
        e1.addItem(84, -40);
        // Zero adjustments are stored as real entries, so a lookup of 79 followed by 46 finds 0
        // rather than finding no entry; a caller cannot use containsKey to tell a zero pair from a
        // nonzero one.
        e1.addItem(46, 0);
        e1.addItem(86, -50);
        e1.addItem(88, -40);
        e1.addItem(44, 0);
        // Same create-if-absent step as above, now for first code 107.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 107)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(107)).addItem(111, -10);
        e1.addItem(121, 0);
        e1.addItem(101, -30);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 112)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        // Groups with a single pair do not assign e1; they add straight to the inner map that
        // get_Item returns.
        TimesBoldItalicMetrics.kerningPairs.get_Item(112).addItem(121, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 80)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(80)).addItem(111, -55);
        e1.addItem(97, -40);
        e1.addItem(65, -85);
        e1.addItem(46, -129);
        e1.addItem(101, -50);
        e1.addItem(44, -129);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 86)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(86)).addItem(111, -111);
        e1.addItem(79, -30);
        e1.addItem(58, -74);
        e1.addItem(71, -10);
        e1.addItem(44, -129);
        e1.addItem(59, -74);
        e1.addItem(45, -70);
        e1.addItem(105, -55);
        e1.addItem(65, -85);
        e1.addItem(97, -111);
        e1.addItem(117, -55);
        e1.addItem(46, -129);
        e1.addItem(101, -111);
        // Same pattern for first code 118; its pairs with 46 and 44 both give -37.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 118)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(118)).addItem(111, -15);
        e1.addItem(97, 0);
        e1.addItem(46, -37);
        e1.addItem(101, -15);
        e1.addItem(44, -37);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 32)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(32)).addItem(65, -37);
        e1.addItem(87, -70);
        e1.addItem(147, 0);
        e1.addItem(89, -70);
        e1.addItem(84, 0);
        e1.addItem(145, 0);
        e1.addItem(86, -70);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 97)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(97)).addItem(119, 0);
        e1.addItem(116, 0);
        e1.addItem(121, 0);
        e1.addItem(112, 0);
        e1.addItem(103, 0);
        e1.addItem(98, 0);
        e1.addItem(118, 0);
        // Group for first code 70; its pairs with 46 and 44 reach -129 and its pair with 65 gives
        // -100.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 70)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(70)).addItem(111, -70);
        e1.addItem(105, -40);
        e1.addItem(114, -50);
        e1.addItem(97, -95);
        e1.addItem(65, -100);
        e1.addItem(46, -129);
        e1.addItem(101, -100);
        e1.addItem(44, -129);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 85)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(85)).addItem(65, -45);
        e1.addItem(46, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 100)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(100)).addItem(100, 0);
        e1.addItem(119, 0);
        e1.addItem(121, 0);
        e1.addItem(46, 0);
        e1.addItem(118, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 83)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(83)).addItem(46, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 122)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(122)).addItem(111, 0);
        e1.addItem(101, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 68)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(68)).addItem(65, -25);
        e1.addItem(87, -40);
        e1.addItem(89, -50);
        e1.addItem(46, 0);
        e1.addItem(86, -50);
        e1.addItem(44, 0);
        // Keys above 127, such as 146 here, are stored and looked up exactly like lower codes; the
        // outer map is not limited by firstChar or lastChar.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 146)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(146)).addItem(148, 0);
        e1.addItem(100, -15);
        e1.addItem(32, -74);
        // A code can kern against itself: 146 followed by 146 gives -74, and the same holds for
        // 145 followed by 145 in its own group.
        e1.addItem(146, -74);
        e1.addItem(114, -15);
        e1.addItem(116, -37);
        e1.addItem(108, 0);
        e1.addItem(115, -74);
        e1.addItem(118, -15);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 58)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(58).addItem(32, 0);
        // Group for first code 119; it mixes nonzero entries such as -37 for 46 with a stored 0
        // for 104.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 119)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(119)).addItem(111, -15);
        e1.addItem(97, -10);
        e1.addItem(104, 0);
        e1.addItem(46, -37);
        e1.addItem(101, -10);
        e1.addItem(44, -37);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 75)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(75)).addItem(111, -25);
        e1.addItem(79, -30);
        e1.addItem(117, -20);
        e1.addItem(121, -20);
        e1.addItem(101, -25);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 82)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(82)).addItem(79, -40);
        e1.addItem(87, -18);
        e1.addItem(85, -40);
        e1.addItem(89, -18);
        e1.addItem(84, -30);
        e1.addItem(86, -18);
        // Group for first code 145, holding one zero pair and one self pair of -74.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 145)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(145)).addItem(65, 0);
        e1.addItem(145, -74);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 103)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(103)).addItem(111, 0);
        e1.addItem(105, 0);
        e1.addItem(114, 0);
        e1.addItem(97, 0);
        e1.addItem(121, 0);
        e1.addItem(46, 0);
        e1.addItem(103, 0);
        e1.addItem(101, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 66)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(66)).addItem(65, -25);
        e1.addItem(85, -10);
        e1.addItem(46, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 98)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(98)).addItem(117, -20);
        e1.addItem(121, 0);
        e1.addItem(46, -40);
        e1.addItem(108, 0);
        e1.addItem(98, -10);
        e1.addItem(118, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 81)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(81)).addItem(85, -10);
        e1.addItem(46, 0);
        e1.addItem(44, 0);
        // Group for first code 44; both of its nonzero pairs, with 148 and 146, give -95, the same
        // as the pairs under 46 further below.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 44)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(44)).addItem(148, -95);
        e1.addItem(32, 0);
        e1.addItem(146, -95);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 102)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(102)).addItem(148, 0);
        e1.addItem(111, -10);
        e1.addItem(105, 0);
        // The only positive adjustment in the table: 102 followed by 146 adds 55, widening the gap
        // where every other nonzero entry narrows it.
        e1.addItem(146, 55);
        e1.addItem(97, 0);
        e1.addItem(102, -18);
        e1.addItem(46, -10);
        e1.addItem(108, 0);
        e1.addItem(101, -10);
        e1.addItem(44, -10);
        // Group for first code 84. Here 84 followed by 111 gives -95, while 84 followed by 104 is
        // stored as 0.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 84)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(84)).addItem(111, -95);
        e1.addItem(79, -18);
        e1.addItem(119, -37);
        e1.addItem(58, -74);
        e1.addItem(114, -37);
        e1.addItem(104, 0);
        e1.addItem(44, -92);
        e1.addItem(59, -74);
        e1.addItem(45, -92);
        e1.addItem(105, -37);
        e1.addItem(65, -55);
        e1.addItem(97, -92);
        e1.addItem(117, -37);
        e1.addItem(121, -37);
        e1.addItem(46, -92);
        e1.addItem(101, -92);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 121)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(121)).addItem(111, 0);
        e1.addItem(97, 0);
        e1.addItem(46, -37);
        e1.addItem(101, 0);
        e1.addItem(44, -37);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 120)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(120).addItem(101, -10);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 101)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(101)).addItem(119, 0);
        e1.addItem(121, 0);
        e1.addItem(112, 0);
        e1.addItem(46, 0);
        e1.addItem(103, 0);
        e1.addItem(98, -10);
        e1.addItem(120, 0);
        e1.addItem(118, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 99)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(99)).addItem(107, -10);
        e1.addItem(104, -10);
        e1.addItem(121, 0);
        e1.addItem(46, 0);
        e1.addItem(108, 0);
        e1.addItem(44, 0);
        // Group for first code 87; the strongest entry is -90, for 101.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 87)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(87)).addItem(111, -80);
        e1.addItem(79, -15);
        e1.addItem(58, -55);
        e1.addItem(104, 0);
        e1.addItem(44, -74);
        e1.addItem(59, -55);
        e1.addItem(45, -50);
        e1.addItem(105, -37);
        e1.addItem(65, -74);
        e1.addItem(97, -85);
        e1.addItem(117, -55);
        e1.addItem(121, -55);
        e1.addItem(46, -74);
        e1.addItem(101, -90);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 104)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(104).addItem(121, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 71)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(71)).addItem(46, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 105)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(105).addItem(118, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 65)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(65)).addItem(79, -50);
        e1.addItem(146, -74);
        e1.addItem(119, -74);
        e1.addItem(87, -100);
        e1.addItem(67, -65);
        e1.addItem(112, 0);
        e1.addItem(81, -55);
        e1.addItem(71, -60);
        e1.addItem(86, -95);
        e1.addItem(118, -74);
        e1.addItem(148, 0);
        e1.addItem(85, -50);
        e1.addItem(117, -30);
        e1.addItem(89, -70);
        e1.addItem(121, -74);
        e1.addItem(84, -55);
        // Group for first code 147; both entries are 0.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 147)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(147)).addItem(65, 0);
        e1.addItem(145, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 78)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(78)).addItem(65, -30);
        e1.addItem(46, 0);
        e1.addItem(44, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 115)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(115).addItem(119, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 111)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(111)).addItem(119, -25);
        e1.addItem(121, -10);
        e1.addItem(103, 0);
        e1.addItem(120, -10);
        e1.addItem(118, -15);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 114)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(114)).addItem(111, 0);
        e1.addItem(100, 0);
        e1.addItem(107, 0);
        e1.addItem(114, 0);
        e1.addItem(99, 0);
        e1.addItem(112, 0);
        e1.addItem(103, 0);
        e1.addItem(108, 0);
        e1.addItem(113, 0);
        e1.addItem(118, 0);
        e1.addItem(44, -65);
        e1.addItem(45, 0);
        e1.addItem(105, 0);
        e1.addItem(109, 0);
        e1.addItem(97, 0);
        e1.addItem(117, 0);
        e1.addItem(116, 0);
        e1.addItem(121, 0);
        e1.addItem(46, -65);
        e1.addItem(110, 0);
        e1.addItem(115, 0);
        e1.addItem(101, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 108)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(108)).addItem(119, 0);
        e1.addItem(121, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 76)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(76)).addItem(148, 0);
        e1.addItem(146, -55);
        e1.addItem(87, -37);
        e1.addItem(89, -37);
        e1.addItem(121, -37);
        e1.addItem(84, -18);
        e1.addItem(86, -37);
        // Group for first code 148, holding a single zero pair with 32.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 148)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        TimesBoldItalicMetrics.kerningPairs.get_Item(148).addItem(32, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 109)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(109)).addItem(117, 0);
        e1.addItem(121, 0);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 89)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(89)).addItem(111, -111);
        e1.addItem(45, -92);
        e1.addItem(105, -55);
        e1.addItem(79, -25);
        e1.addItem(58, -92);
        e1.addItem(97, -92);
        e1.addItem(65, -74);
        e1.addItem(117, -92);
        e1.addItem(46, -74);
        e1.addItem(101, -111);
        e1.addItem(59, -92);
        e1.addItem(44, -92);
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 74)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(74)).addItem(111, -40);
        e1.addItem(97, -40);
        e1.addItem(65, -25);
        e1.addItem(117, -40);
        e1.addItem(46, -10);
        e1.addItem(101, -40);
        e1.addItem(44, -10);
        // Group for first code 46, mirroring the -95 pairs under 44.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 46)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(46)).addItem(148, -95);
        e1.addItem(146, -95);
        // Last kerning group; 110 followed by 118 gives -40, and its other two entries are 0.
        while (!TimesBoldItalicMetrics.kerningPairs.containsKey(s = 110)) {
            e1 = new Dictionary2<Integer, Integer>();
            TimesBoldItalicMetrics.kerningPairs.addItem(s, e1);
        }
        (e1 = TimesBoldItalicMetrics.kerningPairs.get_Item(110)).addItem(117, 0);
        e1.addItem(121, 0);
        e1.addItem(118, -40);
        (TimesBoldItalicMetrics.aliases = new GenericList<String>()).addItem("Times");
    }

    /**
     * Delegates with kerning off, so a metrics object built this way reports false from
     * isKerningEnabled.
     */
    public TimesBoldItalicMetrics() {
        this(false);
    }

    /**
     * Looks up the encoding by name on every construction and stores the result in this instance;
     * whether Encoding3.getEncoding hands back a shared object is decided by that method.
     */
    public TimesBoldItalicMetrics(final boolean kerningEnabled) {
        this.encoding = Encoding3.getEncoding(encodingName);
        this.kerningEnabled = false;
        // The value passed in here is the one isKerningEnabled later reports; nothing else in this
        // class reads it.
        this.kerningEnabled = kerningEnabled;
    }

    @Override
    public String getEncodingName() {
        // Returns the static name that the constructor also uses for its encoding lookup, so the
        // name and the encoding stay consistent.
        return TimesBoldItalicMetrics.encodingName;
    }

    @Override
    public String getFontName() {
        return TimesBoldItalicMetrics.postScriptName;
    }

    @Override
    public String getBaseName() {
        // Calls getFontName instead of reading the field, so a subclass that overrides getFontName
        // changes both results together.
        return this.getFontName();
    }

    @Override
    public String getDisplayName() {
        return TimesBoldItalicMetrics.fullName;
    }

    @Override
    public GenericList<String> getAliases() {
        // Returns the static list itself, not a copy, so adding to it changes the aliases seen
        // through every instance.
        return TimesBoldItalicMetrics.aliases;
    }

    @Override
    public FontType getFontType() {
        // Constant result; no field is consulted.
        return FontType.TYPE1;
    }

    /**
     * Computed in int arithmetic as scalingFactor * 699; for example, factor 1000 gives 699000. A
     * factor above about 3.07 million would overflow and wrap.
     */
    @Override
    public int getScaledAscender(final int scalingFactor) {
        return scalingFactor * TimesBoldItalicMetrics.ascender;
    }

    @Override
    public int getScaledCapHeight(final int scalingFactor) {
        return scalingFactor * TimesBoldItalicMetrics.capHeight;
    }

    @Override
    public int getScaledDescender(final int scalingFactor) {
        // The descender is -205, so factor 3 gives -615, and a negative factor yields a positive
        // result.
        return scalingFactor * TimesBoldItalicMetrics.descender;
    }

    @Override
    public int getScaledXHeight(final int scalingFactor) {
        return scalingFactor * TimesBoldItalicMetrics.xHeight;
    }

    /**
     * Not marked as an override; getWidths calls it and getLastChar to size and position the slice
     * it copies.
     */
    public int getFirstChar() {
        return TimesBoldItalicMetrics.firstChar;
    }

    public int getLastChar() {
        return TimesBoldItalicMetrics.lastChar;
    }

    /**
     * Looks up the unscaled width by code and multiplies it. For example, code 65 with factor 2
     * gives 2 * 667 = 1334, and any code from 0 to 31 gives 0. A code outside 0..255 throws
     * ArrayIndexOutOfBoundsException, because c is used as the index without any check against the
     * 256-slot table.
     */
    @Override
    public int getScaledCharWidth(final int c, final int scalingFactor) {
        return scalingFactor * TimesBoldItalicMetrics.charWidths[c];
    }

    @Override
    public int getScaledStemWidth(final int scalingFactor) {
        // Unscaled stem width 293 times the factor; factor 2 gives 586.
        return scalingFactor * TimesBoldItalicMetrics.stemWidth;
    }

    @Override
    public int getScaledBoundingWidth(final int scalingFactor) {
        // Same int multiplication as the other scaled getters; the product wraps if the factor is
        // large enough to overflow.
        return scalingFactor * TimesBoldItalicMetrics.boundingWidth;
    }

    @Override
    public int[] getWidths() {
        // Widths of the range firstChar..lastChar.
        final int[] retVal = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Copies lastChar - firstChar + 1 = 224 entries, starting at table index 32, into retVal
        // from index 0. So retVal[i] is the width of code i + 32: retVal[0] is 250 and
        // retVal[223], for code 255, is 444.
        ArrayHelper.copy(ArrayHelper.wrap(TimesBoldItalicMetrics.charWidths), this.getFirstChar(), ArrayHelper.wrap(retVal), 0, this.getLastChar() - this.getFirstChar() + 1);
        // The array is allocated on each call, so a caller may change it without affecting the
        // shared table or later calls.
        return retVal;
    }

    @Override
    public boolean isKerningEnabled() {
        // Reports the flag given to the constructor, false when the no-argument constructor was
        // used.
        return this.kerningEnabled;
    }

    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // Returns the shared nested map regardless of the kerning flag. Callers look up the first
        // code, then the second; a missing inner key means no pair is stored, while a stored 0
        // means a pair with no adjustment.
        return TimesBoldItalicMetrics.kerningPairs;
    }

    @Override
    public char encodeChar(final char c) {
        // Runs before the lookup on every call, including calls that end with a missing-glyph
        // result.
        this.notifyMapOperation();
        final char tempVar = this.encoding.mapChar(c);
        char retVal = tempVar;
        // char is unsigned, so this test is true for any nonzero mapping; a mapped value of 0 is
        // the only case treated as missing.
        if (tempVar > '\0') {
            return retVal;
        }
        // Reached only when the mapping is 0. The original character is passed on, and NOT_FOUND
        // is returned in place of the mapped value.
        this.warnMissingGlyph(c);
        retVal = AbstractEncoding.NOT_FOUND;
        return retVal;
    }

    @Override
    public boolean hasGlyph(final char c) {
        // Applies the same nonzero test as encodeChar but calls neither notifyMapOperation nor
        // warnMissingGlyph, so a character can be checked without triggering either call.
        return this.encoding.mapChar(c) > '\0';
    }
}
