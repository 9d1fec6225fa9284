/*
 * Holds fixed metrics for the Type 1 font named "Courier-Bold" and answers metric, width and
 * character-mapping queries from them. A static block fills the shared name strings, vertical
 * metrics and a 256-slot width table once, when the class loads, so every instance reads the same
 * data; only the encoding lookup belongs to each instance. The scaled methods multiply a stored
 * metric by the caller's size, and getWidths slices the table between firstChar and lastChar.
 * mapChar runs prepareCharMapping before asking the encoding for a code, and falls back to
 * onUnmappedChar and the default escape when there is none. No kerning data is kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class CourierBoldFont extends FontMetrics2 {
    private static String fontName;
    private static String familyName;
    /**
     * Shared by all instances and handed out as the same object by getAvailableNames; it holds the
     * one entry "Courier" added at the end of the static block.
     */
    private static GenericList<String> availableNames;
    private static String encodingName;
    /**
     * Vertical metrics are stored unscaled, and the scaled getters multiply them by a size;
     * descent is the only negative one, so scaledDescent is below zero for any positive size.
     */
    private static int capHeight;
    private static int xHeight;
    private static int ascent;
    private static int descent;
    /**
     * Inclusive code range that getWidths copies: 32 through 255 gives a 224-entry result.
     */
    private static int firstChar;
    private static int lastChar;
    private static int boundingWidth;
    private static int stemWidth;
    /**
     * Indexed directly by character code 0..255; a slot the static block never assigns stays 0, so
     * scaledCharWidth returns 0 for it rather than failing.
     */
    private static int[] charWidths;
    /**
     * Looked up by name in the constructor; mapChar and hasGlyph both dereference it without a
     * null check.
     */
    private Encoding3 encoding;

    static {
        // Runs once per class load, before any instance exists, so the static getters never see
        // unset fields; the names and metrics set here are the only source for every override
        // below.
        CourierBoldFont.fontName = "Courier-Bold";
        CourierBoldFont.familyName = "Courier Bold";
        CourierBoldFont.encodingName = "WinAnsiEncoding";
        CourierBoldFont.capHeight = 562;
        CourierBoldFont.xHeight = 439;
        CourierBoldFont.ascent = 626;
        CourierBoldFont.descent = -142;
        CourierBoldFont.firstChar = 32;
        CourierBoldFont.lastChar = 255;
        CourierBoldFont.boundingWidth = 865;
        CourierBoldFont.stemWidth = 285;
        // Sized 256 so that any code from 0 to 255 can be indexed; the array starts as all zeros,
        // and only the assignments that follow change it, each to 600.
        CourierBoldFont.charWidths = new int[256];
        CourierBoldFont.charWidths[65] = 600;
        CourierBoldFont.charWidths[198] = 600;
        CourierBoldFont.charWidths[193] = 600;
        CourierBoldFont.charWidths[194] = 600;
        CourierBoldFont.charWidths[196] = 600;
        CourierBoldFont.charWidths[192] = 600;
        CourierBoldFont.charWidths[197] = 600;
        CourierBoldFont.charWidths[195] = 600;
        CourierBoldFont.charWidths[66] = 600;
        CourierBoldFont.charWidths[67] = 600;
        CourierBoldFont.charWidths[199] = 600;
        CourierBoldFont.charWidths[68] = 600;
        CourierBoldFont.charWidths[69] = 600;
        CourierBoldFont.charWidths[201] = 600;
        CourierBoldFont.charWidths[202] = 600;
        CourierBoldFont.charWidths[203] = 600;
        CourierBoldFont.charWidths[200] = 600;
        CourierBoldFont.charWidths[208] = 600;
        CourierBoldFont.charWidths[128] = 600;
        CourierBoldFont.charWidths[70] = 600;
        CourierBoldFont.charWidths[71] = 600;
        CourierBoldFont.charWidths[72] = 600;
        CourierBoldFont.charWidths[73] = 600;
        CourierBoldFont.charWidths[205] = 600;
        CourierBoldFont.charWidths[206] = 600;
        CourierBoldFont.charWidths[207] = 600;
        CourierBoldFont.charWidths[204] = 600;
        CourierBoldFont.charWidths[74] = 600;
        CourierBoldFont.charWidths[75] = 600;
        CourierBoldFont.charWidths[76] = 600;
        CourierBoldFont.charWidths[77] = 600;
        CourierBoldFont.charWidths[78] = 600;
        CourierBoldFont.charWidths[209] = 600;
        CourierBoldFont.charWidths[79] = 600;
        CourierBoldFont.charWidths[140] = 600;
        CourierBoldFont.charWidths[211] = 600;
        CourierBoldFont.charWidths[212] = 600;
        CourierBoldFont.charWidths[214] = 600;
        CourierBoldFont.charWidths[210] = 600;
        CourierBoldFont.charWidths[216] = 600;
        CourierBoldFont.charWidths[213] = 600;
        CourierBoldFont.charWidths[80] = 600;
        CourierBoldFont.charWidths[81] = 600;
        CourierBoldFont.charWidths[82] = 600;
        CourierBoldFont.charWidths[83] = 600;
        CourierBoldFont.charWidths[138] = 600;
        CourierBoldFont.charWidths[84] = 600;
        CourierBoldFont.charWidths[222] = 600;
        CourierBoldFont.charWidths[85] = 600;
        CourierBoldFont.charWidths[218] = 600;
        CourierBoldFont.charWidths[219] = 600;
        CourierBoldFont.charWidths[220] = 600;
        CourierBoldFont.charWidths[217] = 600;
        CourierBoldFont.charWidths[86] = 600;
        CourierBoldFont.charWidths[87] = 600;
        CourierBoldFont.charWidths[88] = 600;
        CourierBoldFont.charWidths[89] = 600;
        CourierBoldFont.charWidths[221] = 600;
        CourierBoldFont.charWidths[159] = 600;
        CourierBoldFont.charWidths[90] = 600;
        CourierBoldFont.charWidths[142] = 600;
        CourierBoldFont.charWidths[97] = 600;
        CourierBoldFont.charWidths[225] = 600;
        CourierBoldFont.charWidths[226] = 600;
        CourierBoldFont.charWidths[180] = 600;
        CourierBoldFont.charWidths[228] = 600;
        CourierBoldFont.charWidths[230] = 600;
        CourierBoldFont.charWidths[224] = 600;
        CourierBoldFont.charWidths[38] = 600;
        CourierBoldFont.charWidths[229] = 600;
        CourierBoldFont.charWidths[94] = 600;
        CourierBoldFont.charWidths[126] = 600;
        CourierBoldFont.charWidths[42] = 600;
        CourierBoldFont.charWidths[64] = 600;
        CourierBoldFont.charWidths[227] = 600;
        CourierBoldFont.charWidths[98] = 600;
        CourierBoldFont.charWidths[92] = 600;
        CourierBoldFont.charWidths[124] = 600;
        CourierBoldFont.charWidths[123] = 600;
        CourierBoldFont.charWidths[125] = 600;
        CourierBoldFont.charWidths[91] = 600;
        CourierBoldFont.charWidths[93] = 600;
        CourierBoldFont.charWidths[166] = 600;
        CourierBoldFont.charWidths[149] = 600;
        CourierBoldFont.charWidths[99] = 600;
        CourierBoldFont.charWidths[231] = 600;
        CourierBoldFont.charWidths[184] = 600;
        CourierBoldFont.charWidths[162] = 600;
        CourierBoldFont.charWidths[136] = 600;
        CourierBoldFont.charWidths[58] = 600;
        CourierBoldFont.charWidths[44] = 600;
        CourierBoldFont.charWidths[169] = 600;
        CourierBoldFont.charWidths[164] = 600;
        CourierBoldFont.charWidths[100] = 600;
        CourierBoldFont.charWidths[134] = 600;
        CourierBoldFont.charWidths[135] = 600;
        CourierBoldFont.charWidths[176] = 600;
        CourierBoldFont.charWidths[168] = 600;
        CourierBoldFont.charWidths[247] = 600;
        CourierBoldFont.charWidths[36] = 600;
        CourierBoldFont.charWidths[101] = 600;
        CourierBoldFont.charWidths[233] = 600;
        CourierBoldFont.charWidths[234] = 600;
        CourierBoldFont.charWidths[235] = 600;
        CourierBoldFont.charWidths[232] = 600;
        CourierBoldFont.charWidths[56] = 600;
        CourierBoldFont.charWidths[133] = 600;
        CourierBoldFont.charWidths[151] = 600;
        CourierBoldFont.charWidths[150] = 600;
        CourierBoldFont.charWidths[61] = 600;
        CourierBoldFont.charWidths[240] = 600;
        CourierBoldFont.charWidths[33] = 600;
        CourierBoldFont.charWidths[161] = 600;
        CourierBoldFont.charWidths[102] = 600;
        CourierBoldFont.charWidths[53] = 600;
        CourierBoldFont.charWidths[131] = 600;
        CourierBoldFont.charWidths[52] = 600;
        CourierBoldFont.charWidths[103] = 600;
        CourierBoldFont.charWidths[223] = 600;
        CourierBoldFont.charWidths[96] = 600;
        CourierBoldFont.charWidths[62] = 600;
        CourierBoldFont.charWidths[171] = 600;
        CourierBoldFont.charWidths[187] = 600;
        CourierBoldFont.charWidths[139] = 600;
        CourierBoldFont.charWidths[155] = 600;
        CourierBoldFont.charWidths[104] = 600;
        CourierBoldFont.charWidths[45] = 600;
        CourierBoldFont.charWidths[105] = 600;
        CourierBoldFont.charWidths[237] = 600;
        CourierBoldFont.charWidths[238] = 600;
        CourierBoldFont.charWidths[239] = 600;
        CourierBoldFont.charWidths[236] = 600;
        CourierBoldFont.charWidths[106] = 600;
        CourierBoldFont.charWidths[107] = 600;
        CourierBoldFont.charWidths[108] = 600;
        CourierBoldFont.charWidths[60] = 600;
        CourierBoldFont.charWidths[172] = 600;
        CourierBoldFont.charWidths[109] = 600;
        CourierBoldFont.charWidths[175] = 600;
        CourierBoldFont.charWidths[181] = 600;
        CourierBoldFont.charWidths[215] = 600;
        CourierBoldFont.charWidths[110] = 600;
        CourierBoldFont.charWidths[57] = 600;
        CourierBoldFont.charWidths[241] = 600;
        CourierBoldFont.charWidths[35] = 600;
        CourierBoldFont.charWidths[111] = 600;
        CourierBoldFont.charWidths[243] = 600;
        CourierBoldFont.charWidths[244] = 600;
        CourierBoldFont.charWidths[246] = 600;
        CourierBoldFont.charWidths[156] = 600;
        CourierBoldFont.charWidths[242] = 600;
        CourierBoldFont.charWidths[49] = 600;
        CourierBoldFont.charWidths[189] = 600;
        CourierBoldFont.charWidths[188] = 600;
        CourierBoldFont.charWidths[185] = 600;
        CourierBoldFont.charWidths[170] = 600;
        CourierBoldFont.charWidths[186] = 600;
        CourierBoldFont.charWidths[248] = 600;
        CourierBoldFont.charWidths[245] = 600;
        CourierBoldFont.charWidths[112] = 600;
        CourierBoldFont.charWidths[182] = 600;
        CourierBoldFont.charWidths[40] = 600;
        CourierBoldFont.charWidths[41] = 600;
        CourierBoldFont.charWidths[37] = 600;
        CourierBoldFont.charWidths[46] = 600;
        CourierBoldFont.charWidths[183] = 600;
        CourierBoldFont.charWidths[137] = 600;
        CourierBoldFont.charWidths[43] = 600;
        CourierBoldFont.charWidths[177] = 600;
        CourierBoldFont.charWidths[113] = 600;
        CourierBoldFont.charWidths[63] = 600;
        CourierBoldFont.charWidths[191] = 600;
        CourierBoldFont.charWidths[34] = 600;
        CourierBoldFont.charWidths[132] = 600;
        CourierBoldFont.charWidths[147] = 600;
        CourierBoldFont.charWidths[148] = 600;
        CourierBoldFont.charWidths[145] = 600;
        CourierBoldFont.charWidths[146] = 600;
        CourierBoldFont.charWidths[130] = 600;
        CourierBoldFont.charWidths[39] = 600;
        CourierBoldFont.charWidths[114] = 600;
        CourierBoldFont.charWidths[174] = 600;
        CourierBoldFont.charWidths[115] = 600;
        CourierBoldFont.charWidths[154] = 600;
        CourierBoldFont.charWidths[167] = 600;
        CourierBoldFont.charWidths[59] = 600;
        CourierBoldFont.charWidths[55] = 600;
        CourierBoldFont.charWidths[54] = 600;
        CourierBoldFont.charWidths[47] = 600;
        // Code 32 equals firstChar, so this width becomes widths[0] in the array that getWidths
        // returns.
        CourierBoldFont.charWidths[32] = 600;
        CourierBoldFont.charWidths[163] = 600;
        CourierBoldFont.charWidths[116] = 600;
        CourierBoldFont.charWidths[254] = 600;
        CourierBoldFont.charWidths[51] = 600;
        CourierBoldFont.charWidths[190] = 600;
        CourierBoldFont.charWidths[179] = 600;
        CourierBoldFont.charWidths[152] = 600;
        CourierBoldFont.charWidths[153] = 600;
        CourierBoldFont.charWidths[50] = 600;
        CourierBoldFont.charWidths[178] = 600;
        CourierBoldFont.charWidths[117] = 600;
        CourierBoldFont.charWidths[250] = 600;
        CourierBoldFont.charWidths[251] = 600;
        CourierBoldFont.charWidths[252] = 600;
        CourierBoldFont.charWidths[249] = 600;
        CourierBoldFont.charWidths[95] = 600;
        CourierBoldFont.charWidths[118] = 600;
        CourierBoldFont.charWidths[119] = 600;
        CourierBoldFont.charWidths[120] = 600;
        CourierBoldFont.charWidths[121] = 600;
        CourierBoldFont.charWidths[253] = 600;
        // Code 255 equals lastChar, so this width becomes the last entry, widths[223], of
        // getWidths.
        CourierBoldFont.charWidths[255] = 600;
        CourierBoldFont.charWidths[165] = 600;
        CourierBoldFont.charWidths[122] = 600;
        CourierBoldFont.charWidths[158] = 600;
        CourierBoldFont.charWidths[48] = 600;
        // getAvailableNames returns this list itself, so an item a caller adds to it shows up for
        // every instance.
        CourierBoldFont.availableNames = new GenericList<String>();
        CourierBoldFont.availableNames.addItem("Courier");
    }

    /**
     * Delegates with false, so both constructors end up with the same encoding setup.
     */
    public CourierBoldFont() {
        this(false);
    }

    /**
     * Takes the encoding from Encoding3 by the name "WinAnsiEncoding", the same string that
     * getEncodingName reports; changing one without the other would make the reported name
     * disagree with the codes that mapChar produces.
     */
    public CourierBoldFont(final boolean cff) {
        this.encoding = Encoding3.getEncoding("WinAnsiEncoding");
    }

    @Override
    public String getEncodingName() {
        return CourierBoldFont.encodingName;
    }

    @Override
    public String getFontName() {
        return CourierBoldFont.fontName;
    }

    /**
     * Gives the same value as getFontName, "Courier-Bold", not the family name "Courier Bold".
     */
    @Override
    public String getName() {
        return this.getFontName();
    }

    @Override
    public String getFamilyName() {
        return CourierBoldFont.familyName;
    }

    @Override
    public GenericList<String> getAvailableNames() {
        return CourierBoldFont.availableNames;
    }

    @Override
    public FontType getFontType() {
        return FontType.TYPE1;
    }

    /**
     * Plain int product with no division: size 12 gives 12 * 626 = 7512, and a size above
     * 3,430,485 overflows and wraps.
     */
    @Override
    public int scaledAscent(final int size) {
        return size * CourierBoldFont.ascent;
    }

    @Override
    public int scaledCapHeight(final int size) {
        return size * CourierBoldFont.capHeight;
    }

    @Override
    public int scaledDescent(final int size) {
        // Negative because descent is -142, so size 10 gives -1420.
        return size * CourierBoldFont.descent;
    }

    @Override
    public int scaledXHeight(final int size) {
        return size * CourierBoldFont.xHeight;
    }

    @Override
    public int scaledStemWidth(final int size) {
        return size * CourierBoldFont.stemWidth;
    }

    @Override
    public int scaledBoundingWidth(final int size) {
        // Uses the largest stored metric, 865, so it overflows first: sizes above 2,482,640 wrap
        // around.
        return size * CourierBoldFont.boundingWidth;
    }

    public int getFirstChar() {
        return CourierBoldFont.firstChar;
    }

    public int getLastChar() {
        return CourierBoldFont.lastChar;
    }

    /**
     * Indexes the 256-entry table directly, so a charCode outside 0..255 throws
     * ArrayIndexOutOfBoundsException; with size 12 an assigned code gives 12 * 600 = 7200 and an
     * unassigned one gives 0.
     */
    @Override
    public int scaledCharWidth(final int charCode, final int size) {
        return size * CourierBoldFont.charWidths[charCode];
    }

    @Override
    public int[] getWidths() {
        // Length is lastChar - firstChar + 1 = 255 - 32 + 1 = 224, and the array is new on each
        // call, so a caller that edits it leaves charWidths untouched.
        final int[] widths = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Table entry k lands at index k - 32, so codes below 32 are left out of the result.
        ArrayHelper.copy(ArrayHelper.wrap(CourierBoldFont.charWidths), this.getFirstChar(), ArrayHelper.wrap(widths), 0, this.getLastChar() - this.getFirstChar() + 1);
        return widths;
    }

    /**
     * Always false, which matches getKerningPairs: that method returns a new empty dictionary on
     * each call rather than a shared one.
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
     * prepareCharMapping is called before every lookup, so whatever it sets up is in place first;
     * a nonzero code from the encoding is returned as it is.
     */
    @Override
    public char mapChar(final char ch) {
        this.prepareCharMapping();
        final char result = this.encoding.encodeChar(ch);
        if (result != '\0') {
            return result;
        }
        // A '\0' result means the encoding has no code for ch; onUnmappedChar receives the
        // original char, and the default escape is returned in its place.
        this.onUnmappedChar(ch);
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    /**
     * The > test on the unsigned char type means the same as != '\0', so this is true exactly when
     * mapChar would return an encoded code; unlike mapChar it calls neither prepareCharMapping nor
     * onUnmappedChar.
     */
    @Override
    public boolean hasGlyph(final char ch) {
        return this.encoding.encodeChar(ch) > '\0';
    }

}
