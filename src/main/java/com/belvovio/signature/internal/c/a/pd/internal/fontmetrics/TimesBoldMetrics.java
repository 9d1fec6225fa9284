/*
 * Supplies fixed font metrics for one Type 1 font. These are advance widths per character code
 * from 32 to 255, vertical measures, a stem width, a two-level kerning table, one family name and
 * an encoding looked up by the name WinAnsiEncoding. All tables are static and are filled once by
 * the static initializer when the class loads, so every instance shares them; only the encoding
 * object and the symbolic flag belong to an instance. The scale methods multiply a caller's size
 * or estimate by a stored metric, and getCharWidths copies out the width range. encodeChar and
 * hasGlyph pass characters through the encoding and treat a zero result as unmapped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;

/**
 * Overrides the FontMetrics2 accessors with constants from this class. Because the tables are
 * static, creating several instances adds only one encoding lookup and one flag for each.
 */
public class TimesBoldMetrics extends FontMetrics2 {
    /**
     * Returned by getFontName and, through that method, by getPostScriptName, so both report the
     * same string.
     */
    private static String fontName = "Times-Bold";
    private static String fullName = "Times Bold";
    /**
     * Assigned near the end of the static initializer with a single entry. getFamilyNames hands
     * this same list to every caller, with no copy in the shown code.
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> familyNames;
    /**
     * Read by the encoding field initializer below and also returned by getEncodingName, so the
     * name reported and the encoding used come from the same static field.
     */
    private static String encodingName = "WinAnsiEncoding";
    /**
     * Equal to ascender, so scaleCapHeight and scaleAscender return the same product for the same
     * argument, for example 10 * 676 = 6760 for both.
     */
    private static int capHeight = 676;
    /**
     * Used only by scaleXHeight.
     */
    private static int xHeight = 461;
    /**
     * Shared by scaleAscender. Since int multiplication is used, any estimate above 3176750
     * overflows, because 676 * 3176751 is more than Integer.MAX_VALUE.
     */
    private static int ascender = 676;
    /**
     * Stored as a negative number, so scaleDescender flips the sign of its argument: an estimated
     * descent of 10 gives -2050.
     */
    private static int descender = -205;
    /**
     * firstChar and lastChar bound the slice that getCharWidths copies, which has 255 - 32 + 1 =
     * 224 entries.
     */
    private static int firstChar = 32;
    /**
     * Matches the last index of charWidths, so the copied slice ends exactly at the end of the
     * table.
     */
    private static int lastChar = 255;
    /**
     * Used only by scaleBoundingHeight.
     */
    private static int boundingHeight = 928;
    /**
     * Used only by scaleStemWidth.
     */
    private static int stemWidth = 293;
    /**
     * Indexed directly by character code 0 to 255, and slots the static block skips keep Java's
     * default of 0. This initializer must stay above the static block in the source, because
     * static initializers run in textual order and the block writes into this array; moved below
     * it, the block would hit a null array.
     */
    private static int[] charWidths = new int[256];
    /**
     * Created once for each instance during construction, after the static block has already set
     * encodingName. encodeChar and hasGlyph both go through this object.
     */
    private Encoding3 encoding = Encoding3.forName(encodingName);
    // Kerning adjustments keyed by the first character, then by the following character.
    private static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>> kerningPairs;

    static {
        // Codes 0 to 31 get no entry and stay 0, while every code from 32 to 126 is set. Above
        // that, codes 127, 129, 137, 141, 143, 144, 157, 160 and 173 are skipped, so
        // scaleCharWidth returns 0 for them and getCharWidths reports 0 in their slots.
        charWidths[32] = 250;
        charWidths[33] = 333;
        charWidths[34] = 555;
        charWidths[35] = 500;
        charWidths[36] = 500;
        // 1000 is the largest width in the table. For codes with this width, scaleCharWidth
        // overflows int once the size exceeds 2147483.
        charWidths[37] = 1000;
        charWidths[38] = 833;
        charWidths[39] = 278;
        charWidths[40] = 333;
        charWidths[41] = 333;
        charWidths[42] = 500;
        charWidths[43] = 570;
        charWidths[44] = 250;
        charWidths[45] = 333;
        charWidths[46] = 250;
        charWidths[47] = 278;
        charWidths[48] = 500;
        charWidths[49] = 500;
        charWidths[50] = 500;
        charWidths[51] = 500;
        charWidths[52] = 500;
        charWidths[53] = 500;
        charWidths[54] = 500;
        charWidths[55] = 500;
        charWidths[56] = 500;
        charWidths[57] = 500;
        charWidths[58] = 333;
        charWidths[59] = 333;
        charWidths[60] = 570;
        charWidths[61] = 570;
        charWidths[62] = 570;
        charWidths[63] = 500;
        charWidths[64] = 930;
        charWidths[65] = 722;
        charWidths[66] = 667;
        charWidths[67] = 722;
        charWidths[68] = 722;
        charWidths[69] = 667;
        charWidths[70] = 611;
        charWidths[71] = 778;
        charWidths[72] = 778;
        charWidths[73] = 389;
        charWidths[74] = 500;
        charWidths[75] = 778;
        charWidths[76] = 667;
        charWidths[77] = 944;
        charWidths[78] = 722;
        charWidths[79] = 778;
        charWidths[80] = 611;
        charWidths[81] = 778;
        charWidths[82] = 722;
        charWidths[83] = 556;
        charWidths[84] = 667;
        charWidths[85] = 722;
        charWidths[86] = 722;
        charWidths[87] = 1000;
        charWidths[88] = 722;
        charWidths[89] = 722;
        charWidths[90] = 667;
        charWidths[91] = 333;
        charWidths[92] = 278;
        charWidths[93] = 333;
        charWidths[94] = 581;
        charWidths[95] = 500;
        charWidths[96] = 333;
        charWidths[97] = 500;
        charWidths[98] = 556;
        charWidths[99] = 444;
        charWidths[100] = 556;
        charWidths[101] = 444;
        charWidths[102] = 333;
        charWidths[103] = 500;
        charWidths[104] = 556;
        charWidths[105] = 278;
        charWidths[106] = 333;
        charWidths[107] = 556;
        charWidths[108] = 278;
        charWidths[109] = 833;
        charWidths[110] = 556;
        charWidths[111] = 500;
        charWidths[112] = 556;
        charWidths[113] = 556;
        charWidths[114] = 444;
        charWidths[115] = 389;
        charWidths[116] = 333;
        charWidths[117] = 556;
        charWidths[118] = 500;
        charWidths[119] = 722;
        charWidths[120] = 500;
        charWidths[121] = 500;
        charWidths[122] = 444;
        charWidths[123] = 394;
        charWidths[124] = 220;
        charWidths[125] = 394;
        charWidths[126] = 520;
        // Code 127 is left out just above, so it keeps width 0; code 129 after this line is
        // skipped in the same way.
        charWidths[128] = 500;
        charWidths[130] = 333;
        charWidths[131] = 500;
        charWidths[132] = 500;
        charWidths[133] = 1000;
        charWidths[134] = 500;
        charWidths[135] = 500;
        charWidths[136] = 333;
        charWidths[138] = 556;
        charWidths[139] = 333;
        charWidths[140] = 1000;
        charWidths[142] = 667;
        charWidths[145] = 333;
        charWidths[146] = 333;
        charWidths[147] = 500;
        charWidths[148] = 500;
        charWidths[149] = 350;
        charWidths[150] = 500;
        charWidths[151] = 1000;
        charWidths[152] = 333;
        charWidths[153] = 1000;
        charWidths[154] = 389;
        charWidths[155] = 333;
        charWidths[156] = 722;
        charWidths[158] = 444;
        charWidths[159] = 722;
        charWidths[161] = 333;
        charWidths[162] = 500;
        charWidths[163] = 500;
        charWidths[164] = 500;
        charWidths[165] = 500;
        charWidths[166] = 220;
        charWidths[167] = 500;
        charWidths[168] = 333;
        charWidths[169] = 747;
        charWidths[170] = 300;
        charWidths[171] = 500;
        charWidths[172] = 570;
        charWidths[174] = 747;
        charWidths[175] = 333;
        charWidths[176] = 400;
        charWidths[177] = 570;
        charWidths[178] = 300;
        charWidths[179] = 300;
        charWidths[180] = 333;
        charWidths[181] = 556;
        charWidths[182] = 540;
        charWidths[183] = 250;
        charWidths[184] = 333;
        charWidths[185] = 300;
        charWidths[186] = 330;
        charWidths[187] = 500;
        charWidths[188] = 750;
        charWidths[189] = 750;
        charWidths[190] = 750;
        charWidths[191] = 500;
        // Every code from 174 through 255 is set, so the upper part of the range has no zero
        // widths.
        charWidths[192] = 722;
        charWidths[193] = 722;
        charWidths[194] = 722;
        charWidths[195] = 722;
        charWidths[196] = 722;
        charWidths[197] = 722;
        charWidths[198] = 1000;
        charWidths[199] = 722;
        charWidths[200] = 667;
        charWidths[201] = 667;
        charWidths[202] = 667;
        charWidths[203] = 667;
        charWidths[204] = 389;
        charWidths[205] = 389;
        charWidths[206] = 389;
        charWidths[207] = 389;
        charWidths[208] = 722;
        charWidths[209] = 722;
        charWidths[210] = 778;
        charWidths[211] = 778;
        charWidths[212] = 778;
        charWidths[213] = 778;
        charWidths[214] = 778;
        charWidths[215] = 570;
        charWidths[216] = 778;
        charWidths[217] = 722;
        charWidths[218] = 722;
        charWidths[219] = 722;
        charWidths[220] = 722;
        charWidths[221] = 722;
        charWidths[222] = 611;
        charWidths[223] = 556;
        charWidths[224] = 500;
        charWidths[225] = 500;
        charWidths[226] = 500;
        charWidths[227] = 500;
        charWidths[228] = 500;
        charWidths[229] = 500;
        charWidths[230] = 722;
        charWidths[231] = 444;
        charWidths[232] = 444;
        charWidths[233] = 444;
        charWidths[234] = 444;
        charWidths[235] = 444;
        charWidths[236] = 278;
        charWidths[237] = 278;
        charWidths[238] = 278;
        charWidths[239] = 278;
        charWidths[240] = 500;
        charWidths[241] = 556;
        charWidths[242] = 500;
        charWidths[243] = 500;
        charWidths[244] = 500;
        charWidths[245] = 500;
        charWidths[246] = 500;
        charWidths[247] = 570;
        charWidths[248] = 500;
        charWidths[249] = 556;
        charWidths[250] = 556;
        charWidths[251] = 556;
        charWidths[252] = 556;
        charWidths[253] = 500;
        charWidths[254] = 556;
        // Last slot of the array. scaleCharWidth throws ArrayIndexOutOfBoundsException for a code
        // of 256 or more, or for a negative code.
        charWidths[255] = 500;

        // Every group below takes the same steps. It creates an inner map only if its first code
        // is absent, fetches that map, then adds adjustments keyed by the second code. Because of
        // the containsKey guard, a first code that appeared in two groups would have both sets of
        // entries merged into one inner map rather than the second replacing the first.
        kerningPairs = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<>();
        Object obj = null;
        // The first group uses the names char1 and d, and later groups use keyN and dN; the steps
        // are identical.
        int char1 = 79;
        if (!kerningPairs.containsKey(char1))
            kerningPairs.addItem(char1,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d = kerningPairs
                .get_Item(char1);
        // Entries whose adjustment is 0, such as the ones for 46 and 44 below, are still stored. A
        // lookup therefore finds such a pair present with value 0, which differs from finding no
        // entry at all.
        d.addItem(65, -40);
        d.addItem(87, -50);
        d.addItem(89, -50);
        d.addItem(84, -40);
        d.addItem(46, 0);
        d.addItem(86, -50);
        d.addItem(88, -40);
        d.addItem(44, 0);
        // Each first code from here to key48 differs from every other, so each guard finds its key
        // absent and creates a new inner map.
        int key1 = 107;
        if (!kerningPairs.containsKey(key1))
            kerningPairs.addItem(key1,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d1 = kerningPairs
                .get_Item(key1);
        d1.addItem(111, -15);
        d1.addItem(121, -15);
        d1.addItem(101, -10);
        int key2 = 112;
        if (!kerningPairs.containsKey(key2))
            kerningPairs.addItem(key2,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d2 = kerningPairs
                .get_Item(key2);
        // A group may hold only a single zero entry, which records the pair without changing its
        // adjustment.
        d2.addItem(121, 0);
        int key3 = 80;
        if (!kerningPairs.containsKey(key3))
            kerningPairs.addItem(key3,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d3 = kerningPairs
                .get_Item(key3);
        d3.addItem(111, -20);
        d3.addItem(97, -10);
        d3.addItem(65, -74);
        d3.addItem(46, -110);
        d3.addItem(101, -20);
        d3.addItem(44, -92);
        int key4 = 86;
        if (!kerningPairs.containsKey(key4))
            kerningPairs.addItem(key4,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d4 = kerningPairs
                .get_Item(key4);
        d4.addItem(111, -100);
        d4.addItem(79, -45);
        d4.addItem(58, -92);
        d4.addItem(71, -30);
        d4.addItem(44, -129);
        d4.addItem(59, -92);
        d4.addItem(45, -74);
        d4.addItem(105, -37);
        // -135 here and -145 for code 46 below are among the largest adjustments. -145 also
        // appears in the group for 65, paired with 86.
        d4.addItem(65, -135);
        d4.addItem(97, -92);
        d4.addItem(117, -92);
        d4.addItem(46, -145);
        d4.addItem(101, -100);
        int key5 = 118;
        if (!kerningPairs.containsKey(key5))
            kerningPairs.addItem(key5,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d5 = kerningPairs
                .get_Item(key5);
        d5.addItem(111, -10);
        d5.addItem(97, -10);
        d5.addItem(46, -70);
        d5.addItem(101, -10);
        d5.addItem(44, -55);
        // Second codes above 127, such as 145 and 147 here, all have nonzero widths in charWidths.
        // This holds for every code used anywhere in this table, so no kerned pair involves a
        // zero-width slot.
        int key6 = 32;
        if (!kerningPairs.containsKey(key6))
            kerningPairs.addItem(key6,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d6 = kerningPairs
                .get_Item(key6);
        d6.addItem(65, -55);
        d6.addItem(87, -30);
        d6.addItem(147, 0);
        d6.addItem(89, -55);
        d6.addItem(84, -30);
        d6.addItem(145, 0);
        d6.addItem(86, -45);
        int key7 = 97;
        if (!kerningPairs.containsKey(key7))
            kerningPairs.addItem(key7,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d7 = kerningPairs
                .get_Item(key7);
        d7.addItem(119, 0);
        d7.addItem(116, 0);
        d7.addItem(121, 0);
        d7.addItem(112, 0);
        d7.addItem(103, 0);
        d7.addItem(98, 0);
        d7.addItem(118, -25);
        int key8 = 70;
        if (!kerningPairs.containsKey(key8))
            kerningPairs.addItem(key8,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d8 = kerningPairs
                .get_Item(key8);
        d8.addItem(111, -25);
        d8.addItem(105, 0);
        d8.addItem(114, 0);
        d8.addItem(97, -25);
        d8.addItem(65, -90);
        d8.addItem(46, -110);
        d8.addItem(101, -25);
        d8.addItem(44, -92);
        int key9 = 85;
        if (!kerningPairs.containsKey(key9))
            kerningPairs.addItem(key9,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d9 = kerningPairs
                .get_Item(key9);
        d9.addItem(65, -60);
        d9.addItem(46, -50);
        d9.addItem(44, -50);
        int key10 = 100;
        if (!kerningPairs.containsKey(key10))
            kerningPairs.addItem(key10,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d10 = kerningPairs
                .get_Item(key10);
        d10.addItem(100, 0);
        d10.addItem(119, -15);
        d10.addItem(121, 0);
        d10.addItem(46, 0);
        d10.addItem(118, 0);
        d10.addItem(44, 0);
        int key11 = 83;
        if (!kerningPairs.containsKey(key11))
            kerningPairs.addItem(key11,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d11 = kerningPairs
                .get_Item(key11);
        d11.addItem(46, 0);
        d11.addItem(44, 0);
        int key12 = 122;
        if (!kerningPairs.containsKey(key12))
            kerningPairs.addItem(key12,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d12 = kerningPairs
                .get_Item(key12);
        d12.addItem(111, 0);
        d12.addItem(101, 0);
        int key13 = 68;
        if (!kerningPairs.containsKey(key13))
            kerningPairs.addItem(key13,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d13 = kerningPairs
                .get_Item(key13);
        d13.addItem(65, -35);
        d13.addItem(87, -40);
        d13.addItem(89, -40);
        d13.addItem(46, -20);
        d13.addItem(86, -40);
        d13.addItem(44, 0);
        // A code may pair with itself, as 146 followed by 146 with -63 in this group, and 145
        // followed by 145 in a later group.
        int key14 = 146;
        if (!kerningPairs.containsKey(key14))
            kerningPairs.addItem(key14,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d14 = kerningPairs
                .get_Item(key14);
        d14.addItem(148, 0);
        d14.addItem(100, -20);
        d14.addItem(32, -74);
        d14.addItem(146, -63);
        d14.addItem(114, -20);
        d14.addItem(116, 0);
        d14.addItem(108, 0);
        d14.addItem(115, -37);
        d14.addItem(118, -20);
        int key15 = 58;
        if (!kerningPairs.containsKey(key15))
            kerningPairs.addItem(key15,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d15 = kerningPairs
                .get_Item(key15);
        d15.addItem(32, 0);
        int key16 = 119;
        if (!kerningPairs.containsKey(key16))
            kerningPairs.addItem(key16,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d16 = kerningPairs
                .get_Item(key16);
        d16.addItem(111, -10);
        d16.addItem(97, 0);
        d16.addItem(104, 0);
        d16.addItem(46, -70);
        d16.addItem(101, 0);
        d16.addItem(44, -55);
        int key17 = 75;
        if (!kerningPairs.containsKey(key17))
            kerningPairs.addItem(key17,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d17 = kerningPairs
                .get_Item(key17);
        d17.addItem(111, -25);
        d17.addItem(79, -30);
        d17.addItem(117, -15);
        d17.addItem(121, -45);
        d17.addItem(101, -25);
        int key18 = 82;
        if (!kerningPairs.containsKey(key18))
            kerningPairs.addItem(key18,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d18 = kerningPairs
                .get_Item(key18);
        d18.addItem(79, -30);
        d18.addItem(87, -35);
        d18.addItem(85, -30);
        d18.addItem(89, -35);
        d18.addItem(84, -40);
        d18.addItem(86, -55);
        int key19 = 145;
        if (!kerningPairs.containsKey(key19))
            kerningPairs.addItem(key19,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d19 = kerningPairs
                .get_Item(key19);
        d19.addItem(65, -10);
        d19.addItem(145, -63);
        int key20 = 103;
        if (!kerningPairs.containsKey(key20))
            kerningPairs.addItem(key20,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d20 = kerningPairs
                .get_Item(key20);
        d20.addItem(111, 0);
        d20.addItem(105, 0);
        d20.addItem(114, 0);
        d20.addItem(97, 0);
        d20.addItem(121, 0);
        d20.addItem(46, -15);
        d20.addItem(103, 0);
        d20.addItem(101, 0);
        d20.addItem(44, 0);
        int key21 = 66;
        if (!kerningPairs.containsKey(key21))
            kerningPairs.addItem(key21,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d21 = kerningPairs
                .get_Item(key21);
        d21.addItem(65, -30);
        d21.addItem(85, -10);
        d21.addItem(46, 0);
        d21.addItem(44, 0);
        int key22 = 98;
        if (!kerningPairs.containsKey(key22))
            kerningPairs.addItem(key22,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d22 = kerningPairs
                .get_Item(key22);
        d22.addItem(117, -20);
        d22.addItem(121, 0);
        d22.addItem(46, -40);
        d22.addItem(108, 0);
        d22.addItem(98, -10);
        d22.addItem(118, -15);
        d22.addItem(44, 0);
        int key23 = 81;
        if (!kerningPairs.containsKey(key23))
            kerningPairs.addItem(key23,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d23 = kerningPairs
                .get_Item(key23);
        d23.addItem(85, -10);
        d23.addItem(46, -20);
        d23.addItem(44, 0);
        int key24 = 44;
        if (!kerningPairs.containsKey(key24))
            kerningPairs.addItem(key24,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d24 = kerningPairs
                .get_Item(key24);
        d24.addItem(148, -45);
        d24.addItem(32, 0);
        d24.addItem(146, -55);
        int key25 = 102;
        if (!kerningPairs.containsKey(key25))
            kerningPairs.addItem(key25,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d25 = kerningPairs
                .get_Item(key25);
        // This group holds the only positive adjustments in the table: 50 for 148 and 55 for 146.
        // Every other value is zero or negative.
        d25.addItem(148, 50);
        d25.addItem(111, -25);
        d25.addItem(105, -25);
        d25.addItem(146, 55);
        d25.addItem(97, 0);
        d25.addItem(102, 0);
        d25.addItem(46, -15);
        d25.addItem(108, 0);
        d25.addItem(101, 0);
        d25.addItem(44, -15);
        // With 16 entries, this group is as large as the one for 65. Both are smaller than the
        // group for 114.
        int key26 = 84;
        if (!kerningPairs.containsKey(key26))
            kerningPairs.addItem(key26,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d26 = kerningPairs
                .get_Item(key26);
        d26.addItem(111, -92);
        d26.addItem(79, -18);
        d26.addItem(119, -74);
        d26.addItem(58, -74);
        d26.addItem(114, -74);
        d26.addItem(104, 0);
        d26.addItem(44, -74);
        d26.addItem(59, -74);
        d26.addItem(45, -92);
        d26.addItem(105, -18);
        d26.addItem(65, -90);
        d26.addItem(97, -92);
        d26.addItem(117, -92);
        d26.addItem(121, -74);
        d26.addItem(46, -90);
        d26.addItem(101, -92);
        int key27 = 121;
        if (!kerningPairs.containsKey(key27))
            kerningPairs.addItem(key27,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d27 = kerningPairs
                .get_Item(key27);
        d27.addItem(111, -25);
        d27.addItem(97, 0);
        d27.addItem(46, -70);
        d27.addItem(101, -10);
        d27.addItem(44, -55);
        int key28 = 120;
        if (!kerningPairs.containsKey(key28))
            kerningPairs.addItem(key28,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d28 = kerningPairs
                .get_Item(key28);
        d28.addItem(101, 0);
        int key29 = 101;
        if (!kerningPairs.containsKey(key29))
            kerningPairs.addItem(key29,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d29 = kerningPairs
                .get_Item(key29);
        d29.addItem(119, 0);
        d29.addItem(121, 0);
        d29.addItem(112, 0);
        d29.addItem(46, 0);
        d29.addItem(103, 0);
        d29.addItem(98, 0);
        d29.addItem(120, 0);
        d29.addItem(118, -15);
        d29.addItem(44, 0);
        int key30 = 99;
        if (!kerningPairs.containsKey(key30))
            kerningPairs.addItem(key30,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d30 = kerningPairs
                .get_Item(key30);
        d30.addItem(107, 0);
        d30.addItem(104, 0);
        d30.addItem(121, 0);
        d30.addItem(46, 0);
        d30.addItem(108, 0);
        d30.addItem(44, 0);
        // The group for 87 gives -120 before 65, and its entries are stored independently of the
        // group for 65, which gives -130 before 87.
        int key31 = 87;
        if (!kerningPairs.containsKey(key31))
            kerningPairs.addItem(key31,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d31 = kerningPairs
                .get_Item(key31);
        d31.addItem(111, -75);
        d31.addItem(79, -10);
        d31.addItem(58, -55);
        d31.addItem(104, 0);
        d31.addItem(44, -92);
        d31.addItem(59, -55);
        d31.addItem(45, -37);
        d31.addItem(105, -18);
        d31.addItem(65, -120);
        d31.addItem(97, -65);
        d31.addItem(117, -50);
        d31.addItem(121, -60);
        d31.addItem(46, -92);
        d31.addItem(101, -65);
        int key32 = 104;
        if (!kerningPairs.containsKey(key32))
            kerningPairs.addItem(key32,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d32 = kerningPairs
                .get_Item(key32);
        d32.addItem(121, -15);
        int key33 = 71;
        if (!kerningPairs.containsKey(key33))
            kerningPairs.addItem(key33,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d33 = kerningPairs
                .get_Item(key33);
        d33.addItem(46, 0);
        d33.addItem(44, 0);
        int key34 = 105;
        if (!kerningPairs.containsKey(key34))
            kerningPairs.addItem(key34,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d34 = kerningPairs
                .get_Item(key34);
        d34.addItem(118, -10);
        // The order of a pair matters. 65 followed by 86 gives -145 here, while 86 followed by 65
        // gives -135 in the group for 86.
        int key35 = 65;
        if (!kerningPairs.containsKey(key35))
            kerningPairs.addItem(key35,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d35 = kerningPairs
                .get_Item(key35);
        d35.addItem(79, -45);
        d35.addItem(146, -74);
        d35.addItem(119, -90);
        d35.addItem(87, -130);
        d35.addItem(67, -55);
        d35.addItem(112, -25);
        d35.addItem(81, -45);
        d35.addItem(71, -55);
        d35.addItem(86, -145);
        d35.addItem(118, -100);
        d35.addItem(148, 0);
        d35.addItem(85, -50);
        d35.addItem(117, -50);
        d35.addItem(89, -100);
        d35.addItem(121, -74);
        d35.addItem(84, -95);
        int key36 = 147;
        if (!kerningPairs.containsKey(key36))
            kerningPairs.addItem(key36,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d36 = kerningPairs
                .get_Item(key36);
        d36.addItem(65, -10);
        d36.addItem(145, 0);
        int key37 = 78;
        if (!kerningPairs.containsKey(key37))
            kerningPairs.addItem(key37,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d37 = kerningPairs
                .get_Item(key37);
        d37.addItem(65, -20);
        d37.addItem(46, 0);
        d37.addItem(44, 0);
        int key38 = 115;
        if (!kerningPairs.containsKey(key38))
            kerningPairs.addItem(key38,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d38 = kerningPairs
                .get_Item(key38);
        d38.addItem(119, 0);
        int key39 = 111;
        if (!kerningPairs.containsKey(key39))
            kerningPairs.addItem(key39,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d39 = kerningPairs
                .get_Item(key39);
        d39.addItem(119, -10);
        d39.addItem(121, 0);
        d39.addItem(103, 0);
        d39.addItem(120, 0);
        d39.addItem(118, -10);
        int key40 = 114;
        if (!kerningPairs.containsKey(key40))
            kerningPairs.addItem(key40,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d40 = kerningPairs
                .get_Item(key40);
        // With 22 entries, the group for 114 is the largest in the table; more than half of its
        // values are 0.
        d40.addItem(111, -18);
        d40.addItem(100, 0);
        d40.addItem(107, 0);
        d40.addItem(114, 0);
        d40.addItem(99, -18);
        d40.addItem(112, -10);
        d40.addItem(103, -10);
        d40.addItem(108, 0);
        d40.addItem(113, -18);
        d40.addItem(118, -10);
        d40.addItem(44, -92);
        d40.addItem(45, -37);
        d40.addItem(105, 0);
        d40.addItem(109, 0);
        d40.addItem(97, 0);
        d40.addItem(117, 0);
        d40.addItem(116, 0);
        d40.addItem(121, 0);
        d40.addItem(46, -100);
        d40.addItem(110, -15);
        d40.addItem(115, 0);
        d40.addItem(101, -18);
        int key41 = 108;
        if (!kerningPairs.containsKey(key41))
            kerningPairs.addItem(key41,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d41 = kerningPairs
                .get_Item(key41);
        d41.addItem(119, 0);
        d41.addItem(121, 0);
        // Codes 148 and 146 appear here as second codes, with -20 and -110.
        int key42 = 76;
        if (!kerningPairs.containsKey(key42))
            kerningPairs.addItem(key42,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d42 = kerningPairs
                .get_Item(key42);
        d42.addItem(148, -20);
        d42.addItem(146, -110);
        d42.addItem(87, -92);
        d42.addItem(89, -92);
        d42.addItem(121, -55);
        d42.addItem(84, -92);
        d42.addItem(86, -92);
        int key43 = 148;
        if (!kerningPairs.containsKey(key43))
            kerningPairs.addItem(key43,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d43 = kerningPairs
                .get_Item(key43);
        d43.addItem(32, 0);
        int key44 = 109;
        if (!kerningPairs.containsKey(key44))
            kerningPairs.addItem(key44,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d44 = kerningPairs
                .get_Item(key44);
        d44.addItem(117, 0);
        d44.addItem(121, 0);
        // Several second codes in this group share -92, and 111 and 101 both use -111, the
        // strongest values this group holds.
        int key45 = 89;
        if (!kerningPairs.containsKey(key45))
            kerningPairs.addItem(key45,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d45 = kerningPairs
                .get_Item(key45);
        d45.addItem(111, -111);
        d45.addItem(45, -92);
        d45.addItem(105, -37);
        d45.addItem(79, -35);
        d45.addItem(58, -92);
        d45.addItem(97, -85);
        d45.addItem(65, -110);
        d45.addItem(117, -92);
        d45.addItem(46, -92);
        d45.addItem(101, -111);
        d45.addItem(59, -92);
        d45.addItem(44, -92);
        int key46 = 74;
        if (!kerningPairs.containsKey(key46))
            kerningPairs.addItem(key46,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d46 = kerningPairs
                .get_Item(key46);
        d46.addItem(111, -15);
        d46.addItem(97, -15);
        d46.addItem(65, -30);
        d46.addItem(117, -15);
        d46.addItem(46, -20);
        d46.addItem(101, -15);
        d46.addItem(44, 0);
        // The pair 46 then 148 is -55. The pair 148 then 46 has no entry, because the group for
        // 148 holds only code 32, so lookups must use the pair in its written order.
        int key47 = 46;
        if (!kerningPairs.containsKey(key47))
            kerningPairs.addItem(key47,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d47 = kerningPairs
                .get_Item(key47);
        d47.addItem(148, -55);
        d47.addItem(146, -55);
        int key48 = 110;
        if (!kerningPairs.containsKey(key48))
            kerningPairs.addItem(key48,
                    new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>());
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer> d48 = kerningPairs
                .get_Item(key48);
        d48.addItem(117, 0);
        d48.addItem(121, 0);
        // Final kerning entry; the table ends with 49 first codes.
        d48.addItem(118, -40);

        // Assigned after the kerning table but still inside the static block, so the list exists
        // before any instance can call getFamilyNames.
        familyNames = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>();
        familyNames.addItem("Times");
    }

    /**
     * Flag for each instance, reported by isSymbolic. This initializer runs before the constructor
     * body, which then overwrites it with the argument.
     */
    private boolean symbolic = false;

    /**
     * Delegates to the one-argument constructor with false, so a default instance is not symbolic.
     */
    public TimesBoldMetrics() {
        this(false);
    }

    /**
     * Stores only the flag. The encoding comes from its field initializer whatever the flag, so a
     * symbolic instance still encodes through the same named encoding.
     */
    public TimesBoldMetrics(boolean aSymbolic) {
        symbolic = aSymbolic;
    }

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    /**
     * Goes through getFontName rather than reading the field, so a subclass overriding getFontName
     * changes this result too.
     */
    @Override
    public String getPostScriptName() {
        return getFontName();
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the shared static list itself, so adding or removing entries changes what every
     * instance reports.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> getFamilyNames() {
        return familyNames;
    }

    /**
     * Always TYPE1, independent of the symbolic flag.
     */
    @Override
    public FontType getFontType() {
        return FontType.TYPE1;
    }

    /**
     * Multiplies the caller's estimate by the stored ascender in plain int arithmetic; an estimate
     * of 12 gives 12 * 676 = 8112.
     */
    @Override
    public int scaleAscender(int aEstimatedAscent) {
        return aEstimatedAscent * ascender;
    }

    @Override
    public int scaleCapHeight(int aEstimatedAscent) {
        return aEstimatedAscent * capHeight;
    }

    /**
     * With descender at -205, an estimate of 12 gives -2460, and a negative estimate gives a
     * positive result.
     */
    @Override
    public int scaleDescender(int aEstimatedDescent) {
        return aEstimatedDescent * descender;
    }

    /**
     * xHeight is 461, so an estimate of 12 gives 5532.
     */
    @Override
    public int scaleXHeight(int aEstimatedAscent) {
        return aEstimatedAscent * xHeight;
    }

    /**
     * Not marked as an override. getCharWidths calls this method and getLastChar, so a subclass
     * changing either bound changes the slice that getCharWidths copies.
     */
    public int getFirstChar() {
        return firstChar;
    }

    public int getLastChar() {
        return lastChar;
    }

    /**
     * Reads the 256-slot table directly with no range check. Code 65 at size 12 gives 12 * 722 =
     * 8664, unset codes give 0, and codes outside 0 to 255 throw.
     */
    @Override
    public int scaleCharWidth(int code, int aEstimatedFontSize) {
        return aEstimatedFontSize * charWidths[code];
    }

    /**
     * stemWidth is 293, so size 12 gives 3516.
     */
    @Override
    public int scaleStemWidth(int aEstimatedFontSize) {
        return aEstimatedFontSize * stemWidth;
    }

    /**
     * boundingHeight is 928, so size 12 gives 11136. Sizes above 2314098 overflow int, since 928 *
     * 2314099 is more than Integer.MAX_VALUE.
     */
    @Override
    public int scaleBoundingHeight(int aEstimatedFontSize) {
        return aEstimatedFontSize * boundingHeight;
    }

    /**
     * Builds a new array on every call, so callers may change the result without touching the
     * static table.
     */
    @Override
    public int[] getCharWidths() {
        // Length is 255 - 32 + 1 = 224.
        int[] widths = new int[getLastChar() - getFirstChar() + 1];
        // The arguments ask for 224 values from source index 32 into destination index 0, so
        // widths[i] holds the width of code i + 32. For example, widths[0] is 250 for code 32 and
        // widths[33] is 722 for code 65.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.copy(
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(charWidths), getFirstChar(),
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(widths), 0,
                getLastChar() - getFirstChar() + 1);
        return widths;
    }

    @Override
    public boolean isSymbolic() {
        return symbolic;
    }

    /**
     * Returns the shared nested map itself. Its inner maps are keyed by the second code, hold
     * signed adjustments and include explicit zero entries.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, Integer>> getKerningPairs() {
        return kerningPairs;
    }

    // Characters the encoding cannot map are reported and replaced by the escape character.
    @Override
    public char encodeChar(char c) {
        // Runs the inherited hook before every lookup, including lookups for characters that turn
        // out to be unmapped.
        beforeEncode();
        char encodedByte = encoding.encode(c);
        // A result of 0 is the only case treated as missing; any nonzero byte is returned
        // unchanged.
        if (encodedByte == 0) {
            // Called with the original character before the substitution, so the handler sees the
            // character that could not be encoded.
            onMissingGlyph(c);
            encodedByte = AbstractEncoding.DEFAULT_ESCAPE;
        }
        return encodedByte;
    }

    @Override
    public boolean hasGlyph(char c) {
        // Because char is unsigned, the comparison with '\0' is the same zero test encodeChar
        // uses. It calls neither beforeEncode nor onMissingGlyph, so a character can be checked
        // before it is encoded.
        return (encoding.encode(c) > '\0');
    }
}
