/*
 * Supplies fixed metrics for the ZapfDingbats font. A static block fills a 256-entry width table
 * indexed by character code and records one alias, and every instance reads those shared static
 * values. Layout code calls the scale methods and getGlyphWidth with a size to get each metric
 * multiplied by that size, and calls getWidths to get the widths from firstChar to lastChar. Text
 * is mapped to font codes through an Encoding3 looked up by encodingName in each constructor.
 * toGlyphCode reports unmapped characters and substitutes an escape code, while hasGlyph only
 * tests the mapping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * This class represents an adobe afm file.
 *
 */

public class ZapfDingbatsMetrics extends FontMetrics2 {
    private static String fontName = "ZapfDingbats";
    private static String displayName = "ITC Zapf Dingbats";
    private static GenericList<String> aliases;
    /**
     * The constructor looks up the encoding by this name, and getEncodingName returns the same
     * string.
     */
    private static String encodingName = "ZapfDingbatsEncoding";
    private static int ascent = 820;
    private static int capHeight = 426;
    private static int boundsTop = 820;
    private static int descent = -143;
    /**
     * firstChar and lastChar bound the slice returned by getWidths: 32 to 255 inclusive gives 224
     * entries.
     */
    private static int firstChar = 32;
    private static int lastChar = 255;
    /**
     * Both horizontal bounds are 0, so scaleBoundsLeft and scaleBoundsRight return 0 for every
     * size.
     */
    private static int boundsLeft = 0;
    private static int boundsRight = 0;
    /**
     * Indexed directly by character code. Codes 0–31, 127, 142–160, 240 and 255 are never assigned
     * below and keep Java's default 0, so getGlyphWidth returns 0 for them.
     */
    private static int[] glyphWidths = new int[256];

    static {
        glyphWidths[32] = 278;
        glyphWidths[33] = 974;
        glyphWidths[34] = 961;
        glyphWidths[35] = 974;
        glyphWidths[36] = 980;
        glyphWidths[37] = 719;
        glyphWidths[38] = 789;
        glyphWidths[39] = 790;
        glyphWidths[40] = 791;
        glyphWidths[41] = 690;
        glyphWidths[42] = 960;
        glyphWidths[43] = 939;
        glyphWidths[44] = 549;
        glyphWidths[45] = 855;
        glyphWidths[46] = 911;
        glyphWidths[47] = 933;
        glyphWidths[48] = 911;
        glyphWidths[49] = 945;
        glyphWidths[50] = 974;
        glyphWidths[51] = 755;
        glyphWidths[52] = 846;
        glyphWidths[53] = 762;
        glyphWidths[54] = 761;
        glyphWidths[55] = 571;
        glyphWidths[56] = 677;
        glyphWidths[57] = 763;
        glyphWidths[58] = 760;
        glyphWidths[59] = 759;
        glyphWidths[60] = 754;
        glyphWidths[61] = 494;
        glyphWidths[62] = 552;
        glyphWidths[63] = 537;
        glyphWidths[64] = 577;
        glyphWidths[65] = 692;
        glyphWidths[66] = 786;
        glyphWidths[67] = 788;
        glyphWidths[68] = 788;
        glyphWidths[69] = 790;
        glyphWidths[70] = 793;
        glyphWidths[71] = 794;
        glyphWidths[72] = 816;
        glyphWidths[73] = 823;
        glyphWidths[74] = 789;
        glyphWidths[75] = 841;
        glyphWidths[76] = 823;
        glyphWidths[77] = 833;
        glyphWidths[78] = 816;
        glyphWidths[79] = 831;
        glyphWidths[80] = 923;
        glyphWidths[81] = 744;
        glyphWidths[82] = 723;
        glyphWidths[83] = 749;
        glyphWidths[84] = 790;
        glyphWidths[85] = 792;
        glyphWidths[86] = 695;
        glyphWidths[87] = 776;
        glyphWidths[88] = 768;
        glyphWidths[89] = 792;
        glyphWidths[90] = 759;
        glyphWidths[91] = 707;
        glyphWidths[92] = 708;
        glyphWidths[93] = 682;
        glyphWidths[94] = 701;
        glyphWidths[95] = 826;
        glyphWidths[96] = 815;
        glyphWidths[97] = 789;
        glyphWidths[98] = 789;
        glyphWidths[99] = 707;
        glyphWidths[100] = 687;
        glyphWidths[101] = 696;
        glyphWidths[102] = 689;
        glyphWidths[103] = 786;
        glyphWidths[104] = 787;
        glyphWidths[105] = 713;
        glyphWidths[106] = 791;
        glyphWidths[107] = 785;
        glyphWidths[108] = 791;
        glyphWidths[109] = 873;
        glyphWidths[110] = 761;
        glyphWidths[111] = 762;
        glyphWidths[112] = 762;
        glyphWidths[113] = 759;
        glyphWidths[114] = 759;
        glyphWidths[115] = 892;
        glyphWidths[116] = 892;
        glyphWidths[117] = 788;
        glyphWidths[118] = 784;
        glyphWidths[119] = 438;
        glyphWidths[120] = 138;
        glyphWidths[121] = 277;
        glyphWidths[122] = 415;
        glyphWidths[123] = 392;
        glyphWidths[124] = 392;
        glyphWidths[125] = 668;
        glyphWidths[126] = 668;
        glyphWidths[161] = 732;
        glyphWidths[162] = 544;
        glyphWidths[163] = 544;
        glyphWidths[164] = 910;
        glyphWidths[165] = 667;
        glyphWidths[166] = 760;
        glyphWidths[167] = 760;
        glyphWidths[168] = 776;
        glyphWidths[169] = 595;
        glyphWidths[170] = 694;
        glyphWidths[171] = 626;
        glyphWidths[172] = 788;
        glyphWidths[173] = 788;
        glyphWidths[174] = 788;
        glyphWidths[175] = 788;
        glyphWidths[176] = 788;
        glyphWidths[177] = 788;
        glyphWidths[178] = 788;
        glyphWidths[179] = 788;
        glyphWidths[180] = 788;
        glyphWidths[181] = 788;
        glyphWidths[182] = 788;
        glyphWidths[183] = 788;
        glyphWidths[184] = 788;
        glyphWidths[185] = 788;
        glyphWidths[186] = 788;
        glyphWidths[187] = 788;
        glyphWidths[188] = 788;
        glyphWidths[189] = 788;
        glyphWidths[190] = 788;
        glyphWidths[191] = 788;
        glyphWidths[192] = 788;
        glyphWidths[193] = 788;
        glyphWidths[194] = 788;
        glyphWidths[195] = 788;
        glyphWidths[196] = 788;
        glyphWidths[197] = 788;
        glyphWidths[198] = 788;
        glyphWidths[199] = 788;
        glyphWidths[200] = 788;
        glyphWidths[201] = 788;
        glyphWidths[202] = 788;
        glyphWidths[203] = 788;
        glyphWidths[204] = 788;
        glyphWidths[205] = 788;
        glyphWidths[206] = 788;
        glyphWidths[207] = 788;
        glyphWidths[208] = 788;
        glyphWidths[209] = 788;
        glyphWidths[210] = 788;
        glyphWidths[211] = 788;
        glyphWidths[212] = 894;
        glyphWidths[213] = 838;
        glyphWidths[214] = 1016;
        glyphWidths[215] = 458;
        glyphWidths[216] = 748;
        glyphWidths[217] = 924;
        glyphWidths[218] = 748;
        glyphWidths[219] = 918;
        glyphWidths[220] = 927;
        glyphWidths[221] = 928;
        glyphWidths[222] = 928;
        glyphWidths[223] = 834;
        glyphWidths[224] = 873;
        glyphWidths[225] = 828;
        glyphWidths[226] = 924;
        glyphWidths[227] = 924;
        glyphWidths[228] = 917;
        glyphWidths[229] = 930;
        glyphWidths[230] = 931;
        glyphWidths[231] = 463;
        glyphWidths[232] = 883;
        glyphWidths[233] = 836;
        glyphWidths[234] = 836;
        glyphWidths[235] = 867;
        glyphWidths[236] = 867;
        glyphWidths[237] = 696;
        glyphWidths[238] = 696;
        glyphWidths[239] = 874;
        glyphWidths[241] = 874;
        glyphWidths[242] = 760;
        glyphWidths[243] = 946;
        glyphWidths[244] = 771;
        glyphWidths[245] = 865;
        glyphWidths[246] = 771;
        glyphWidths[247] = 888;
        glyphWidths[248] = 967;
        glyphWidths[249] = 888;
        glyphWidths[250] = 831;
        glyphWidths[251] = 873;
        glyphWidths[252] = 927;
        glyphWidths[253] = 970;
        glyphWidths[254] = 918;
        // Codes 128 to 141 are filled after the rest. Order in this block has no effect because
        // each assignment writes a distinct index.
        glyphWidths[137] = 410;
        glyphWidths[135] = 509;
        glyphWidths[140] = 334;
        glyphWidths[134] = 509;
        glyphWidths[128] = 390;
        glyphWidths[138] = 234;
        glyphWidths[132] = 276;
        glyphWidths[129] = 390;
        glyphWidths[136] = 410;
        glyphWidths[131] = 317;
        glyphWidths[130] = 317;
        glyphWidths[133] = 276;
        glyphWidths[141] = 334;
        glyphWidths[139] = 234;
        // This single static list is shared by all instances and handed out as is by getAliases,
        // so adding to it changes what every caller sees.
        aliases = new GenericList<>();
        aliases.addItem("ZapfDingbats");
    }

    /**
     * Set once per instance in the constructor and read by both toGlyphCode and hasGlyph.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3 encoding;

    public ZapfDingbatsMetrics() {
        // Delegates so that the encoding lookup happens in only one constructor.
        this(false);
    }

    public ZapfDingbatsMetrics(boolean cached) {
        // Each new instance performs its own lookup by encodingName, even though the width table
        // is shared.
        this.encoding = Encoding3.forName(encodingName);
    }

    //Returns the name of the encoding
    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public boolean isSymbolic() {
        return false;
    }

    //Returns the name of the font without spaces.
    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public String getBaseName() {
        // The base name is the same as the font name, with no style suffix removed.
        return getFontName();
    }

    //Returns the readable name of the font
    @Override
    public String getDisplayName() {
        return displayName;
    }

    //Returns the aliases of the font name.
    @Override
    public GenericList<String> getAliases() {
        return aliases;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType getType() {
        return com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType.TYPE1;
    }

    @Override
    public int scaleBoundsTop(int size) {
        // Each scale method multiplies a fixed metric by size, for example 820 * 12 = 9840. Sizes
        // above about 2,618,000 make this int product wrap.
        return boundsTop * size;
    }


    @Override
    public int scaleAscent(int size) {
        return ascent * size;
    }


    @Override
    public int scaleDescent(int size) {
        // Descent is negative, so the result is too: -143 * 10 = -1430.
        return descent * size;
    }


    @Override
    public int scaleCapHeight(int size) {
        return capHeight * size;
    }


    public int getFirstChar() {
        return firstChar;
    }


    public int getLastChar() {
        return lastChar;
    }


    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // A new empty dictionary is returned on every call, so this font supplies no kerning.
        // Changes a caller makes to it are not kept.
        return new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
    }

    @Override
    public int getGlyphWidth(int charCode, int emSize) {
        // Example: code 33 has width 974, so emSize 12 gives 11688. Unassigned codes give 0, and a
        // charCode outside 0–255 throws ArrayIndexOutOfBoundsException.
        return emSize * glyphWidths[charCode];
    }


    @Override
    public int scaleBoundsRight(int size) {
        // Always 0, because boundsRight is 0.
        return boundsRight * size;
    }


    @Override
    public int scaleBoundsLeft(int size) {
        return boundsLeft * size;
    }


    @Override
    public int[] getWidths() {
        // Length is 255 - 32 + 1 = 224. The copy starts at index 32, so result[0] is the space
        // width 278 and result[1] is 974. The array is new on each call, so writing to it leaves
        // the table unchanged.
        int[] result = new int[(getLastChar() - getFirstChar()) + 1];
        ArrayHelper.copy(ArrayHelper.wrap(glyphWidths), getFirstChar(), ArrayHelper.wrap(result), 0, ((getLastChar() - getFirstChar()) + 1));
        return result;
    }

    //Maps a Unicode character code to the code in the font's glyph implementation.
    @Override
    public char toGlyphCode(char unicode) {
        // Runs before every lookup. hasGlyph skips this step.
        prepareGlyphLookup();
        char glyphCode = this.encoding.encode(unicode);
        // The encoding returns 0 when a character has no mapping, so only a nonzero code is passed
        // through.
        if (glyphCode != 0) {
            return glyphCode;
        }
        reportMissingGlyph(unicode);
        // An unmapped character is reported first, and then the escape code is returned instead of
        // 0.
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    @Override
    public boolean hasGlyph(char c) {
        // char is unsigned, so > 0 is the same test as != 0 in toGlyphCode. Unlike toGlyphCode,
        // this check reports nothing.
        return this.encoding.encode(c) > 0;
    }
}
