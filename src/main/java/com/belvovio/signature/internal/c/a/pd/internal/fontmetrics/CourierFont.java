/*
 * Holds fixed metrics for the Type 1 font named "Courier" and answers metric, width and
 * character-mapping queries from them. Names, vertical metrics and a 256-slot width table are
 * static and filled once at class load, so they are shared by all instances, while each instance
 * gets its own encoding lookup in the constructor. The scaled methods multiply a stored metric by
 * a caller-supplied size, and getWidths returns the slice of the table from firstChar to lastChar.
 * mapChar calls prepareCharMapping, then asks the encoding for a code and falls back to
 * onUnmappedChar and the default escape. No kerning data is kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class CourierFont extends FontMetrics2 {
    private static String fontName;
    private static String familyName;
    /**
     * One shared list for every instance, returned as the same object each time; the static block
     * puts only "Courier" in it, which here also equals fontName and familyName.
     */
    private static GenericList<String> availableNames;
    private static String encodingName;
    /**
     * Unscaled vertical metrics; the scaled getters multiply them by a size, and only descent is
     * negative, so scaledDescent gives a negative result for a positive size.
     */
    private static int capHeight;
    private static int xHeight;
    private static int ascent;
    private static int descent;
    /**
     * Bounds, both inclusive, of the slice that getWidths returns: 32 to 255, or 224 codes.
     */
    private static int firstChar;
    private static int lastChar;
    private static int boundingWidth;
    private static int stemWidth;
    /**
     * Indexed straight by code 0..255; slots left unassigned hold 0, so a width lookup on them
     * yields 0 instead of an error.
     */
    private static int[] charWidths;
    /**
     * Set in the constructor from Encoding3 and used without a null check by mapChar and hasGlyph.
     */
    private Encoding3 encoding;

    static {
        // Executes once at class load, ahead of any constructor, so every getter below reads
        // fields that are already set.
        CourierFont.fontName = "Courier";
        CourierFont.familyName = "Courier";
        CourierFont.encodingName = "WinAnsiEncoding";
        CourierFont.capHeight = 562;
        CourierFont.xHeight = 426;
        CourierFont.ascent = 629;
        CourierFont.descent = -157;
        CourierFont.firstChar = 32;
        CourierFont.lastChar = 255;
        CourierFont.boundingWidth = 865;
        CourierFont.stemWidth = 285;
        // 256 slots cover every code 0..255; all start at 0, and only the assignments below change
        // them, each to 600.
        CourierFont.charWidths = new int[256];
        CourierFont.charWidths[65] = 600;
        CourierFont.charWidths[198] = 600;
        CourierFont.charWidths[193] = 600;
        CourierFont.charWidths[194] = 600;
        CourierFont.charWidths[196] = 600;
        CourierFont.charWidths[192] = 600;
        CourierFont.charWidths[197] = 600;
        CourierFont.charWidths[195] = 600;
        CourierFont.charWidths[66] = 600;
        CourierFont.charWidths[67] = 600;
        CourierFont.charWidths[199] = 600;
        CourierFont.charWidths[68] = 600;
        CourierFont.charWidths[69] = 600;
        CourierFont.charWidths[201] = 600;
        CourierFont.charWidths[202] = 600;
        CourierFont.charWidths[203] = 600;
        CourierFont.charWidths[200] = 600;
        CourierFont.charWidths[208] = 600;
        CourierFont.charWidths[128] = 600;
        CourierFont.charWidths[70] = 600;
        CourierFont.charWidths[71] = 600;
        CourierFont.charWidths[72] = 600;
        CourierFont.charWidths[73] = 600;
        CourierFont.charWidths[205] = 600;
        CourierFont.charWidths[206] = 600;
        CourierFont.charWidths[207] = 600;
        CourierFont.charWidths[204] = 600;
        CourierFont.charWidths[74] = 600;
        CourierFont.charWidths[75] = 600;
        CourierFont.charWidths[76] = 600;
        CourierFont.charWidths[77] = 600;
        CourierFont.charWidths[78] = 600;
        CourierFont.charWidths[209] = 600;
        CourierFont.charWidths[79] = 600;
        CourierFont.charWidths[140] = 600;
        CourierFont.charWidths[211] = 600;
        CourierFont.charWidths[212] = 600;
        CourierFont.charWidths[214] = 600;
        CourierFont.charWidths[210] = 600;
        CourierFont.charWidths[216] = 600;
        CourierFont.charWidths[213] = 600;
        CourierFont.charWidths[80] = 600;
        CourierFont.charWidths[81] = 600;
        CourierFont.charWidths[82] = 600;
        CourierFont.charWidths[83] = 600;
        CourierFont.charWidths[138] = 600;
        CourierFont.charWidths[84] = 600;
        CourierFont.charWidths[222] = 600;
        CourierFont.charWidths[85] = 600;
        CourierFont.charWidths[218] = 600;
        CourierFont.charWidths[219] = 600;
        CourierFont.charWidths[220] = 600;
        CourierFont.charWidths[217] = 600;
        CourierFont.charWidths[86] = 600;
        CourierFont.charWidths[87] = 600;
        CourierFont.charWidths[88] = 600;
        CourierFont.charWidths[89] = 600;
        CourierFont.charWidths[221] = 600;
        CourierFont.charWidths[159] = 600;
        CourierFont.charWidths[90] = 600;
        CourierFont.charWidths[142] = 600;
        CourierFont.charWidths[97] = 600;
        CourierFont.charWidths[225] = 600;
        CourierFont.charWidths[226] = 600;
        CourierFont.charWidths[180] = 600;
        CourierFont.charWidths[228] = 600;
        CourierFont.charWidths[230] = 600;
        CourierFont.charWidths[224] = 600;
        CourierFont.charWidths[38] = 600;
        CourierFont.charWidths[229] = 600;
        CourierFont.charWidths[94] = 600;
        CourierFont.charWidths[126] = 600;
        CourierFont.charWidths[42] = 600;
        CourierFont.charWidths[64] = 600;
        CourierFont.charWidths[227] = 600;
        CourierFont.charWidths[98] = 600;
        CourierFont.charWidths[92] = 600;
        CourierFont.charWidths[124] = 600;
        CourierFont.charWidths[123] = 600;
        CourierFont.charWidths[125] = 600;
        CourierFont.charWidths[91] = 600;
        CourierFont.charWidths[93] = 600;
        CourierFont.charWidths[166] = 600;
        CourierFont.charWidths[149] = 600;
        CourierFont.charWidths[99] = 600;
        CourierFont.charWidths[231] = 600;
        CourierFont.charWidths[184] = 600;
        CourierFont.charWidths[162] = 600;
        CourierFont.charWidths[136] = 600;
        CourierFont.charWidths[58] = 600;
        CourierFont.charWidths[44] = 600;
        CourierFont.charWidths[169] = 600;
        CourierFont.charWidths[164] = 600;
        CourierFont.charWidths[100] = 600;
        CourierFont.charWidths[134] = 600;
        CourierFont.charWidths[135] = 600;
        CourierFont.charWidths[176] = 600;
        CourierFont.charWidths[168] = 600;
        CourierFont.charWidths[247] = 600;
        CourierFont.charWidths[36] = 600;
        CourierFont.charWidths[101] = 600;
        CourierFont.charWidths[233] = 600;
        CourierFont.charWidths[234] = 600;
        CourierFont.charWidths[235] = 600;
        CourierFont.charWidths[232] = 600;
        CourierFont.charWidths[56] = 600;
        CourierFont.charWidths[133] = 600;
        CourierFont.charWidths[151] = 600;
        CourierFont.charWidths[150] = 600;
        CourierFont.charWidths[61] = 600;
        CourierFont.charWidths[240] = 600;
        CourierFont.charWidths[33] = 600;
        CourierFont.charWidths[161] = 600;
        CourierFont.charWidths[102] = 600;
        CourierFont.charWidths[53] = 600;
        CourierFont.charWidths[131] = 600;
        CourierFont.charWidths[52] = 600;
        CourierFont.charWidths[103] = 600;
        CourierFont.charWidths[223] = 600;
        CourierFont.charWidths[96] = 600;
        CourierFont.charWidths[62] = 600;
        CourierFont.charWidths[171] = 600;
        CourierFont.charWidths[187] = 600;
        CourierFont.charWidths[139] = 600;
        CourierFont.charWidths[155] = 600;
        CourierFont.charWidths[104] = 600;
        CourierFont.charWidths[45] = 600;
        CourierFont.charWidths[105] = 600;
        CourierFont.charWidths[237] = 600;
        CourierFont.charWidths[238] = 600;
        CourierFont.charWidths[239] = 600;
        CourierFont.charWidths[236] = 600;
        CourierFont.charWidths[106] = 600;
        CourierFont.charWidths[107] = 600;
        CourierFont.charWidths[108] = 600;
        CourierFont.charWidths[60] = 600;
        CourierFont.charWidths[172] = 600;
        CourierFont.charWidths[109] = 600;
        CourierFont.charWidths[175] = 600;
        CourierFont.charWidths[181] = 600;
        CourierFont.charWidths[215] = 600;
        CourierFont.charWidths[110] = 600;
        CourierFont.charWidths[57] = 600;
        CourierFont.charWidths[241] = 600;
        CourierFont.charWidths[35] = 600;
        CourierFont.charWidths[111] = 600;
        CourierFont.charWidths[243] = 600;
        CourierFont.charWidths[244] = 600;
        CourierFont.charWidths[246] = 600;
        CourierFont.charWidths[156] = 600;
        CourierFont.charWidths[242] = 600;
        CourierFont.charWidths[49] = 600;
        CourierFont.charWidths[189] = 600;
        CourierFont.charWidths[188] = 600;
        CourierFont.charWidths[185] = 600;
        CourierFont.charWidths[170] = 600;
        CourierFont.charWidths[186] = 600;
        CourierFont.charWidths[248] = 600;
        CourierFont.charWidths[245] = 600;
        CourierFont.charWidths[112] = 600;
        CourierFont.charWidths[182] = 600;
        CourierFont.charWidths[40] = 600;
        CourierFont.charWidths[41] = 600;
        CourierFont.charWidths[37] = 600;
        CourierFont.charWidths[46] = 600;
        CourierFont.charWidths[183] = 600;
        CourierFont.charWidths[137] = 600;
        CourierFont.charWidths[43] = 600;
        CourierFont.charWidths[177] = 600;
        CourierFont.charWidths[113] = 600;
        CourierFont.charWidths[63] = 600;
        CourierFont.charWidths[191] = 600;
        CourierFont.charWidths[34] = 600;
        CourierFont.charWidths[132] = 600;
        CourierFont.charWidths[147] = 600;
        CourierFont.charWidths[148] = 600;
        CourierFont.charWidths[145] = 600;
        CourierFont.charWidths[146] = 600;
        CourierFont.charWidths[130] = 600;
        CourierFont.charWidths[39] = 600;
        CourierFont.charWidths[114] = 600;
        CourierFont.charWidths[174] = 600;
        CourierFont.charWidths[115] = 600;
        CourierFont.charWidths[154] = 600;
        CourierFont.charWidths[167] = 600;
        CourierFont.charWidths[59] = 600;
        CourierFont.charWidths[55] = 600;
        CourierFont.charWidths[54] = 600;
        CourierFont.charWidths[47] = 600;
        // Code 32 is firstChar, so getWidths places this width at index 0.
        CourierFont.charWidths[32] = 600;
        CourierFont.charWidths[163] = 600;
        CourierFont.charWidths[116] = 600;
        CourierFont.charWidths[254] = 600;
        CourierFont.charWidths[51] = 600;
        CourierFont.charWidths[190] = 600;
        CourierFont.charWidths[179] = 600;
        CourierFont.charWidths[152] = 600;
        CourierFont.charWidths[153] = 600;
        CourierFont.charWidths[50] = 600;
        CourierFont.charWidths[178] = 600;
        CourierFont.charWidths[117] = 600;
        CourierFont.charWidths[250] = 600;
        CourierFont.charWidths[251] = 600;
        CourierFont.charWidths[252] = 600;
        CourierFont.charWidths[249] = 600;
        CourierFont.charWidths[95] = 600;
        CourierFont.charWidths[118] = 600;
        CourierFont.charWidths[119] = 600;
        CourierFont.charWidths[120] = 600;
        CourierFont.charWidths[121] = 600;
        CourierFont.charWidths[253] = 600;
        // Code 255 is lastChar, so getWidths places this width at index 223, its last slot.
        CourierFont.charWidths[255] = 600;
        CourierFont.charWidths[165] = 600;
        CourierFont.charWidths[122] = 600;
        CourierFont.charWidths[158] = 600;
        CourierFont.charWidths[48] = 600;
        // getAvailableNames hands back this very list, so an addition made through it is visible
        // to all instances.
        CourierFont.availableNames = new GenericList<String>();
        CourierFont.availableNames.addItem("Courier");
    }

    /**
     * Passes false, so the no-argument form and the boolean form build the encoding the same way.
     */
    public CourierFont() {
        this(false);
    }

    /**
     * The encoding is fetched by the literal "WinAnsiEncoding", which must stay in step with
     * encodingName so that getEncodingName describes the codes that mapChar emits.
     */
    public CourierFont(final boolean cff) {
        this.encoding = Encoding3.getEncoding("WinAnsiEncoding");
    }

    @Override
    public String getEncodingName() {
        return CourierFont.encodingName;
    }

    @Override
    public String getFontName() {
        return CourierFont.fontName;
    }

    /**
     * Same result as getFontName: "Courier".
     */
    @Override
    public String getName() {
        return this.getFontName();
    }

    @Override
    public String getFamilyName() {
        return CourierFont.familyName;
    }

    @Override
    public GenericList<String> getAvailableNames() {
        return CourierFont.availableNames;
    }

    @Override
    public FontType getFontType() {
        return FontType.TYPE1;
    }

    /**
     * Int product with no scaling down: size 12 gives 12 * 629 = 7548, and a size above 3,414,123
     * overflows and wraps.
     */
    @Override
    public int scaledAscent(final int size) {
        return size * CourierFont.ascent;
    }

    @Override
    public int scaledCapHeight(final int size) {
        return size * CourierFont.capHeight;
    }

    @Override
    public int scaledDescent(final int size) {
        // Descent is -157, so size 10 yields -1570.
        return size * CourierFont.descent;
    }

    @Override
    public int scaledXHeight(final int size) {
        // Size 10 yields 4260.
        return size * CourierFont.xHeight;
    }

    @Override
    public int scaledStemWidth(final int size) {
        return size * CourierFont.stemWidth;
    }

    /**
     * 865 is the largest stored metric, so this product is the first to wrap, for any size above
     * 2,482,640.
     */
    @Override
    public int scaledBoundingWidth(final int size) {
        return size * CourierFont.boundingWidth;
    }

    public int getFirstChar() {
        return CourierFont.firstChar;
    }

    public int getLastChar() {
        return CourierFont.lastChar;
    }

    /**
     * Direct array index, so charCode must lie in 0..255 or ArrayIndexOutOfBoundsException is
     * thrown; size 10 gives 6000 for an assigned code and 0 for an unassigned one.
     */
    @Override
    public int scaledCharWidth(final int charCode, final int size) {
        return size * CourierFont.charWidths[charCode];
    }

    @Override
    public int[] getWidths() {
        // A fresh array of 255 - 32 + 1 = 224 entries on every call, so edits made to it by a
        // caller never reach charWidths.
        final int[] widths = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Copies table entries from 32 onward: entry k goes to index k - 32.
        ArrayHelper.copy(ArrayHelper.wrap(CourierFont.charWidths), this.getFirstChar(), ArrayHelper.wrap(widths), 0, this.getLastChar() - this.getFirstChar() + 1);
        return widths;
    }

    /**
     * Fixed at false, consistent with getKerningPairs, which builds a new empty dictionary each
     * time it is called.
     */
    @Override
    public boolean hasKerningPairs() {
        return false;
    }

    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        return new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
    }

    /**
     * prepareCharMapping runs ahead of every lookup; any nonzero encoded value is passed straight
     * back.
     */
    @Override
    public char mapChar(final char ch) {
        this.prepareCharMapping();
        final char result = this.encoding.encodeChar(ch);
        if (result != '\0') {
            return result;
        }
        // Reached only when encodeChar returned '\0'; onUnmappedChar receives the input char, and
        // the caller gets the default escape instead of a code.
        this.onUnmappedChar(ch);
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    /**
     * Since char is unsigned, > '\0' is the same test as != '\0', so this agrees with whether
     * mapChar finds a code, but without calling prepareCharMapping or onUnmappedChar.
     */
    @Override
    public boolean hasGlyph(final char ch) {
        return this.encoding.encodeChar(ch) > '\0';
    }

}
