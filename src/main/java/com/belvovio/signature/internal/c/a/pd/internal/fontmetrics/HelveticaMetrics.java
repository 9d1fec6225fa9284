/*
 * Supplies fixed measurements for a Type 1 font named "Helvetica" under a WinAnsiEncoding mapping:
 * vertical metrics, a per-code glyph width table and a table of pairwise kerning adjustments. All
 * of these live in static fields that the static initializer fills once per class load, and every
 * instance shares them. Each instance adds only its own Encoding3 object and a symbolic flag. The
 * measuring methods multiply a stored integer by the caller's size. encodeChar passes characters
 * through the encoding and hands unmapped ones to the inherited used-character bookkeeping before
 * returning an escape code. The width and kerning tables are keyed by codes in the range 0 to 255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Extends FontMetrics2 and overrides its getters with values from the static tables below. Two
 * instances differ only in their symbolic flag and their separate encoding objects, so they always
 * report identical measurements. The markUsed and addUsedChar calls in encodeChar work on state
 * held by the base class, not here.
 */
public class HelveticaMetrics extends FontMetrics2 {
    /**
     * Set to "Helvetica" in the static initializer. It is returned by getFontName and, through
     * that, by getDisplayName.
     */
    private static String fontName;
    /**
     * Holds the same text as fontName. The two are separate fields, so changing one does not
     * change the other.
     */
    private static String fallbackFontName;
    /**
     * Built last in the static initializer with a single entry. getStandardNames returns this list
     * itself, so an entry added by any caller is seen by every instance.
     */
    private static GenericList<String> standardNames;
    /**
     * Names the same encoding that each constructor looks up by name. If the name changes in one
     * place, it must change in the other, or getEncodingName will describe an encoding the
     * instance does not use.
     */
    private static String encodingName;
    /**
     * The unscaled vertical metrics. capHeight and ascender are both 718. descender is -207, so
     * scaled descender results are negative for positive sizes.
     */
    private static int capHeight;
    private static int xHeight;
    private static int ascender;
    private static int descender;
    /**
     * firstChar (32) and lastChar (255) bound only the slice that getWidths copies.
     * getScaledCharWidth ignores them and indexes the full 256-entry table directly.
     */
    private static int firstChar;
    private static int lastChar;
    /**
     * averageWidth (500) is a fixed value and is not computed from glyphWidths.
     */
    private static int averageWidth;
    private static int spaceWidth;
    /**
     * Has 256 entries, indexed directly by character code. Any index the static initializer does
     * not assign keeps Java's default of 0, including every code below 32.
     */
    private static int[] glyphWidths;
    /**
     * Built per instance from the encoding name. It is the only mapping that encodeChar and
     * hasGlyph consult.
     */
    private Encoding3 encoding;
    /**
     * The outer key is the first code of a pair, the inner key is the code that follows it, and
     * the value is the stored adjustment. Pairs that were never added are simply absent.
     */
    private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
    /**
     * Reported by isSymbolic. No other member reads it: the encoding, the font type and every
     * metric stay the same whichever value it holds.
     */
    private boolean symbolic;

    /**
     * Delegates with false, so the no-argument form is the non-symbolic case.
     */
    public HelveticaMetrics() {
        this(false);
    }
    public HelveticaMetrics(boolean symbolic) {
        // Each instance looks its encoding up by name. The name passed here matches the static
        // encodingName field, which getEncodingName reports.
        this.encoding = Encoding3.forName("WinAnsiEncoding");
        this.symbolic = false;
        // The flag ends up holding exactly the argument, and nothing in the constructor depends on
        // its value.
        this.symbolic = symbolic;
    }

    @Override
    public String getEncodingName() {
        return HelveticaMetrics.encodingName;
    }
    @Override
    public String getFontName() {
        return HelveticaMetrics.fontName;
    }
    /**
     * Delegates to getFontName instead of reading the field, so a subclass that overrides
     * getFontName changes both results.
     */
    @Override
    public String getDisplayName() {
        return this.getFontName();
    }
    @Override
    public String getFallbackFontName() {
        return HelveticaMetrics.fallbackFontName;
    }
    /**
     * Returns the shared static list itself rather than a copy.
     */
    @Override
    public GenericList<String> getStandardNames() {
        return HelveticaMetrics.standardNames;
    }
    /**
     * Returns TYPE1 whether or not the instance was built as symbolic.
     */
    @Override
    public FontType getFontType() {
        return FontType.TYPE1;
    }
    /**
     * Multiplies the size by the unscaled ascender. For example, size 12 gives 12 * 718 = 8616.
     * The product is plain int arithmetic, so sizes above about 2.99 million overflow and wrap.
     */
    @Override
    public int getScaledAscender(int size) {
        return size * HelveticaMetrics.ascender;
    }
    /**
     * capHeight equals ascender (718), so for any size this returns the same value as
     * getScaledAscender.
     */
    @Override
    public int getScaledCapHeight(int size) {
        return size * HelveticaMetrics.capHeight;
    }
    /**
     * Keeps the sign of the stored descender. For example, size 12 gives 12 * -207 = -2484, and a
     * size of 0 gives 0.
     */
    @Override
    public int getScaledDescender(int size) {
        return size * HelveticaMetrics.descender;
    }
    @Override
    public int getScaledXHeight(int size) {
        return size * HelveticaMetrics.xHeight;
    }
    /**
     * Reads spaceWidth (250), which is a separate value from the glyph width table's entry at code
     * 32 (278). For example, size 10 gives 2500 here but 2780 from getScaledCharWidth(32, 10).
     */
    @Override
    public int getScaledSpaceWidth(int size) {
        return size * HelveticaMetrics.spaceWidth;
    }
    /**
     * Scales the fixed averageWidth. For example, size 12 gives 6000.
     */
    @Override
    public int getScaledAverageWidth(int size) {
        return size * HelveticaMetrics.averageWidth;
    }
    /**
     * Returns 32. getWidths uses it as the offset of the first copied entry.
     */
    public int getFirstChar() {
        return HelveticaMetrics.firstChar;
    }
    /**
     * Returns 255. Together with getFirstChar it sets the slice length 255 - 32 + 1 = 224.
     */
    public int getLastChar() {
        return HelveticaMetrics.lastChar;
    }
    /**
     * Indexes the width table directly with the given code and applies no encoding step, so the
     * code must already be an encoded byte value. For example, code 65 with scale 12 gives 12 *
     * 667 = 8004. A code in range that has no assigned width returns 0. A code below 0 or above
     * 255 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getScaledCharWidth(int code, int scale) {
        return scale * HelveticaMetrics.glyphWidths[code];
    }
    /**
     * Builds a new array on every call, so the caller may change it without touching the shared
     * table. Its length is 224. widths[0] comes from glyphWidths[32] (278), and widths[223] comes
     * from glyphWidths[255] (500).
     */
    @Override
    public int[] getWidths() {
        int[] widths = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Copies the same number of entries computed on the previous line, starting at index
        // firstChar in glyphWidths and placing them from position 0 in the new array.
        ArrayHelper.copy(ArrayHelper.fromJava(HelveticaMetrics.glyphWidths), this.getFirstChar(), ArrayHelper.fromJava(widths), 0, this.getLastChar() - this.getFirstChar() + 1);
        return widths;
    }
    @Override
    public boolean isSymbolic() {
        return this.symbolic;
    }
    /**
     * Returns the shared nested dictionary itself. For example, looking up outer key 65 and then
     * inner key 84 yields -120, as added in the static initializer.
     */
    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        return HelveticaMetrics.kerningPairs;
    }
    @Override
    public char encodeChar(char ch) {
        // Marks the font as used on every call, before the mapping is known, so even unmapped
        // characters mark it.
        this.markUsed();
        // A result of '\0' is treated as "no mapping in this encoding". Any other result is
        // returned unchanged as the encoded character.
        char mapped = this.encoding.mapChar(ch);
        if (mapped == '\0') {
            // not in the encoding: remember the character and emit the escape code
            this.addUsedChar(ch);
            return AbstractEncoding.DEFAULT_ESCAPE;
        }
        return mapped;
    }
    @Override
    public boolean hasGlyph(char ch) {
        // Uses the same zero test as encodeChar. Because char is unsigned, "greater than '\0'"
        // means "non-zero". Unlike encodeChar, it calls neither markUsed nor addUsedChar, so
        // asking whether a glyph exists does not change the used-character state.
        return this.encoding.mapChar(ch) > '\0';
    }

    // Records a kerning adjustment for a character pair, creating the inner table on first use.
    private static void addNestedKerning(Dictionary2<Integer, Dictionary2<Integer, Integer>> table, int first, int second, int kerning) {
        // The containsKey check makes every pair with the same first code share one inner
        // dictionary. For example, the first call with first code 79 creates its inner table, and
        // the next seven calls with 79 add to that table.
        if (!table.containsKey(first)) {
            table.addItem(Integer.valueOf(first), new Dictionary2<Integer, Integer>());
        }
        // After the check above, get_Item always finds an inner dictionary for this first code.
        // The adjustment is stored with the sign it was given.
        table.get_Item(first).addItem(Integer.valueOf(second), Integer.valueOf(kerning));
    }

    static {
        // Runs once when the class is initialized, before any instance method can read these
        // fields. It touches only static state, so the instance constructors do not repeat any of
        // this work.
        HelveticaMetrics.fontName = "Helvetica";
        HelveticaMetrics.fallbackFontName = "Helvetica";
        HelveticaMetrics.encodingName = "WinAnsiEncoding";
        HelveticaMetrics.capHeight = 718;
        HelveticaMetrics.xHeight = 523;
        HelveticaMetrics.ascender = 718;
        HelveticaMetrics.descender = -207;
        HelveticaMetrics.firstChar = 32;
        HelveticaMetrics.lastChar = 255;
        HelveticaMetrics.averageWidth = 500;
        HelveticaMetrics.spaceWidth = 250;
        // Creates all 256 slots at 0. Only the assignments that follow give slots non-zero widths.
        HelveticaMetrics.glyphWidths = new int[256];
        // Each assignment writes one code's width on its own, so their order has no effect unless
        // an index is written twice, in which case the later value wins.
        HelveticaMetrics.glyphWidths[65] = 667;
        HelveticaMetrics.glyphWidths[198] = 1000;
        HelveticaMetrics.glyphWidths[193] = 667;
        HelveticaMetrics.glyphWidths[194] = 667;
        HelveticaMetrics.glyphWidths[196] = 667;
        HelveticaMetrics.glyphWidths[192] = 667;
        HelveticaMetrics.glyphWidths[197] = 667;
        HelveticaMetrics.glyphWidths[195] = 667;
        HelveticaMetrics.glyphWidths[66] = 667;
        HelveticaMetrics.glyphWidths[67] = 722;
        HelveticaMetrics.glyphWidths[199] = 722;
        HelveticaMetrics.glyphWidths[68] = 722;
        HelveticaMetrics.glyphWidths[69] = 667;
        HelveticaMetrics.glyphWidths[201] = 667;
        HelveticaMetrics.glyphWidths[202] = 667;
        HelveticaMetrics.glyphWidths[203] = 667;
        HelveticaMetrics.glyphWidths[200] = 667;
        HelveticaMetrics.glyphWidths[208] = 722;
        HelveticaMetrics.glyphWidths[128] = 556;
        HelveticaMetrics.glyphWidths[70] = 611;
        HelveticaMetrics.glyphWidths[71] = 778;
        HelveticaMetrics.glyphWidths[72] = 722;
        HelveticaMetrics.glyphWidths[73] = 278;
        HelveticaMetrics.glyphWidths[205] = 278;
        HelveticaMetrics.glyphWidths[206] = 278;
        HelveticaMetrics.glyphWidths[207] = 278;
        HelveticaMetrics.glyphWidths[204] = 278;
        HelveticaMetrics.glyphWidths[74] = 500;
        HelveticaMetrics.glyphWidths[75] = 667;
        HelveticaMetrics.glyphWidths[76] = 556;
        HelveticaMetrics.glyphWidths[77] = 833;
        HelveticaMetrics.glyphWidths[78] = 722;
        HelveticaMetrics.glyphWidths[209] = 722;
        HelveticaMetrics.glyphWidths[79] = 778;
        HelveticaMetrics.glyphWidths[140] = 1000;
        HelveticaMetrics.glyphWidths[211] = 778;
        HelveticaMetrics.glyphWidths[212] = 778;
        HelveticaMetrics.glyphWidths[214] = 778;
        HelveticaMetrics.glyphWidths[210] = 778;
        HelveticaMetrics.glyphWidths[216] = 778;
        HelveticaMetrics.glyphWidths[213] = 778;
        HelveticaMetrics.glyphWidths[80] = 667;
        HelveticaMetrics.glyphWidths[81] = 778;
        HelveticaMetrics.glyphWidths[82] = 722;
        HelveticaMetrics.glyphWidths[83] = 667;
        HelveticaMetrics.glyphWidths[138] = 667;
        HelveticaMetrics.glyphWidths[84] = 611;
        HelveticaMetrics.glyphWidths[222] = 667;
        HelveticaMetrics.glyphWidths[85] = 722;
        HelveticaMetrics.glyphWidths[218] = 722;
        HelveticaMetrics.glyphWidths[219] = 722;
        HelveticaMetrics.glyphWidths[220] = 722;
        HelveticaMetrics.glyphWidths[217] = 722;
        HelveticaMetrics.glyphWidths[86] = 667;
        HelveticaMetrics.glyphWidths[87] = 944;
        HelveticaMetrics.glyphWidths[88] = 667;
        HelveticaMetrics.glyphWidths[89] = 667;
        HelveticaMetrics.glyphWidths[221] = 667;
        HelveticaMetrics.glyphWidths[159] = 667;
        HelveticaMetrics.glyphWidths[90] = 611;
        HelveticaMetrics.glyphWidths[142] = 611;
        HelveticaMetrics.glyphWidths[97] = 556;
        HelveticaMetrics.glyphWidths[225] = 556;
        HelveticaMetrics.glyphWidths[226] = 556;
        HelveticaMetrics.glyphWidths[180] = 333;
        HelveticaMetrics.glyphWidths[228] = 556;
        HelveticaMetrics.glyphWidths[230] = 889;
        HelveticaMetrics.glyphWidths[224] = 556;
        HelveticaMetrics.glyphWidths[38] = 667;
        HelveticaMetrics.glyphWidths[229] = 556;
        HelveticaMetrics.glyphWidths[94] = 469;
        HelveticaMetrics.glyphWidths[126] = 584;
        HelveticaMetrics.glyphWidths[42] = 389;
        HelveticaMetrics.glyphWidths[64] = 1015;
        HelveticaMetrics.glyphWidths[227] = 556;
        HelveticaMetrics.glyphWidths[98] = 556;
        HelveticaMetrics.glyphWidths[92] = 278;
        HelveticaMetrics.glyphWidths[124] = 260;
        HelveticaMetrics.glyphWidths[123] = 334;
        HelveticaMetrics.glyphWidths[125] = 334;
        HelveticaMetrics.glyphWidths[91] = 278;
        HelveticaMetrics.glyphWidths[93] = 278;
        HelveticaMetrics.glyphWidths[166] = 260;
        HelveticaMetrics.glyphWidths[149] = 350;
        HelveticaMetrics.glyphWidths[99] = 500;
        HelveticaMetrics.glyphWidths[231] = 500;
        HelveticaMetrics.glyphWidths[184] = 333;
        HelveticaMetrics.glyphWidths[162] = 556;
        HelveticaMetrics.glyphWidths[136] = 333;
        HelveticaMetrics.glyphWidths[58] = 278;
        HelveticaMetrics.glyphWidths[44] = 278;
        HelveticaMetrics.glyphWidths[169] = 737;
        HelveticaMetrics.glyphWidths[164] = 556;
        HelveticaMetrics.glyphWidths[100] = 556;
        HelveticaMetrics.glyphWidths[134] = 556;
        HelveticaMetrics.glyphWidths[135] = 556;
        HelveticaMetrics.glyphWidths[176] = 400;
        HelveticaMetrics.glyphWidths[168] = 333;
        HelveticaMetrics.glyphWidths[247] = 584;
        HelveticaMetrics.glyphWidths[36] = 556;
        HelveticaMetrics.glyphWidths[101] = 556;
        HelveticaMetrics.glyphWidths[233] = 556;
        HelveticaMetrics.glyphWidths[234] = 556;
        HelveticaMetrics.glyphWidths[235] = 556;
        HelveticaMetrics.glyphWidths[232] = 556;
        HelveticaMetrics.glyphWidths[56] = 556;
        HelveticaMetrics.glyphWidths[133] = 1000;
        HelveticaMetrics.glyphWidths[151] = 1000;
        HelveticaMetrics.glyphWidths[150] = 556;
        HelveticaMetrics.glyphWidths[61] = 584;
        HelveticaMetrics.glyphWidths[240] = 556;
        HelveticaMetrics.glyphWidths[33] = 278;
        HelveticaMetrics.glyphWidths[161] = 333;
        HelveticaMetrics.glyphWidths[102] = 278;
        HelveticaMetrics.glyphWidths[53] = 556;
        HelveticaMetrics.glyphWidths[131] = 556;
        HelveticaMetrics.glyphWidths[52] = 556;
        HelveticaMetrics.glyphWidths[103] = 556;
        HelveticaMetrics.glyphWidths[223] = 611;
        HelveticaMetrics.glyphWidths[96] = 333;
        HelveticaMetrics.glyphWidths[62] = 584;
        HelveticaMetrics.glyphWidths[171] = 556;
        HelveticaMetrics.glyphWidths[187] = 556;
        HelveticaMetrics.glyphWidths[139] = 333;
        HelveticaMetrics.glyphWidths[155] = 333;
        HelveticaMetrics.glyphWidths[104] = 556;
        HelveticaMetrics.glyphWidths[45] = 333;
        HelveticaMetrics.glyphWidths[105] = 222;
        HelveticaMetrics.glyphWidths[237] = 278;
        HelveticaMetrics.glyphWidths[238] = 278;
        HelveticaMetrics.glyphWidths[239] = 278;
        HelveticaMetrics.glyphWidths[236] = 278;
        HelveticaMetrics.glyphWidths[106] = 222;
        HelveticaMetrics.glyphWidths[107] = 500;
        HelveticaMetrics.glyphWidths[108] = 222;
        HelveticaMetrics.glyphWidths[60] = 584;
        HelveticaMetrics.glyphWidths[172] = 584;
        HelveticaMetrics.glyphWidths[109] = 833;
        HelveticaMetrics.glyphWidths[175] = 333;
        HelveticaMetrics.glyphWidths[181] = 556;
        HelveticaMetrics.glyphWidths[215] = 584;
        HelveticaMetrics.glyphWidths[110] = 556;
        HelveticaMetrics.glyphWidths[57] = 556;
        HelveticaMetrics.glyphWidths[241] = 556;
        HelveticaMetrics.glyphWidths[35] = 556;
        HelveticaMetrics.glyphWidths[111] = 556;
        HelveticaMetrics.glyphWidths[243] = 556;
        HelveticaMetrics.glyphWidths[244] = 556;
        HelveticaMetrics.glyphWidths[246] = 556;
        HelveticaMetrics.glyphWidths[156] = 944;
        HelveticaMetrics.glyphWidths[242] = 556;
        HelveticaMetrics.glyphWidths[49] = 556;
        HelveticaMetrics.glyphWidths[189] = 834;
        HelveticaMetrics.glyphWidths[188] = 834;
        HelveticaMetrics.glyphWidths[185] = 333;
        HelveticaMetrics.glyphWidths[170] = 370;
        HelveticaMetrics.glyphWidths[186] = 365;
        HelveticaMetrics.glyphWidths[248] = 611;
        HelveticaMetrics.glyphWidths[245] = 556;
        HelveticaMetrics.glyphWidths[112] = 556;
        HelveticaMetrics.glyphWidths[182] = 537;
        HelveticaMetrics.glyphWidths[40] = 333;
        HelveticaMetrics.glyphWidths[41] = 333;
        HelveticaMetrics.glyphWidths[37] = 889;
        HelveticaMetrics.glyphWidths[46] = 278;
        HelveticaMetrics.glyphWidths[183] = 278;
        HelveticaMetrics.glyphWidths[137] = 1000;
        HelveticaMetrics.glyphWidths[43] = 584;
        HelveticaMetrics.glyphWidths[177] = 584;
        HelveticaMetrics.glyphWidths[113] = 556;
        HelveticaMetrics.glyphWidths[63] = 556;
        HelveticaMetrics.glyphWidths[191] = 611;
        HelveticaMetrics.glyphWidths[34] = 355;
        HelveticaMetrics.glyphWidths[132] = 333;
        HelveticaMetrics.glyphWidths[147] = 333;
        HelveticaMetrics.glyphWidths[148] = 333;
        HelveticaMetrics.glyphWidths[145] = 222;
        HelveticaMetrics.glyphWidths[146] = 222;
        HelveticaMetrics.glyphWidths[130] = 222;
        HelveticaMetrics.glyphWidths[39] = 191;
        HelveticaMetrics.glyphWidths[114] = 333;
        HelveticaMetrics.glyphWidths[174] = 737;
        HelveticaMetrics.glyphWidths[115] = 500;
        HelveticaMetrics.glyphWidths[154] = 500;
        HelveticaMetrics.glyphWidths[167] = 556;
        HelveticaMetrics.glyphWidths[59] = 278;
        HelveticaMetrics.glyphWidths[55] = 556;
        HelveticaMetrics.glyphWidths[54] = 556;
        HelveticaMetrics.glyphWidths[47] = 278;
        HelveticaMetrics.glyphWidths[32] = 278;
        HelveticaMetrics.glyphWidths[163] = 556;
        HelveticaMetrics.glyphWidths[116] = 278;
        HelveticaMetrics.glyphWidths[254] = 556;
        HelveticaMetrics.glyphWidths[51] = 556;
        HelveticaMetrics.glyphWidths[190] = 834;
        HelveticaMetrics.glyphWidths[179] = 333;
        HelveticaMetrics.glyphWidths[152] = 333;
        HelveticaMetrics.glyphWidths[153] = 1000;
        HelveticaMetrics.glyphWidths[50] = 556;
        HelveticaMetrics.glyphWidths[178] = 333;
        HelveticaMetrics.glyphWidths[117] = 556;
        HelveticaMetrics.glyphWidths[250] = 556;
        HelveticaMetrics.glyphWidths[251] = 556;
        HelveticaMetrics.glyphWidths[252] = 556;
        HelveticaMetrics.glyphWidths[249] = 556;
        HelveticaMetrics.glyphWidths[95] = 556;
        HelveticaMetrics.glyphWidths[118] = 500;
        HelveticaMetrics.glyphWidths[119] = 722;
        HelveticaMetrics.glyphWidths[120] = 500;
        HelveticaMetrics.glyphWidths[121] = 500;
        HelveticaMetrics.glyphWidths[253] = 500;
        HelveticaMetrics.glyphWidths[255] = 500;
        HelveticaMetrics.glyphWidths[165] = 556;
        HelveticaMetrics.glyphWidths[122] = 500;
        HelveticaMetrics.glyphWidths[158] = 500;
        HelveticaMetrics.glyphWidths[48] = 556;
        // Must run before any of the addNestedKerning calls below. With a null table, the first
        // containsKey call would throw NullPointerException.
        HelveticaMetrics.kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        // Adds the pair (107, 111) with adjustment -20. The next line adds a second inner entry to
        // the same table for first code 107.
        addNestedKerning(HelveticaMetrics.kerningPairs, 107, 111, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 107, 101, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 65, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 87, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 89, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 84, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 46, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 86, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 88, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 79, 44, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 104, 121, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 111, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 45, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 79, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 97, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 65, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 117, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 121, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 46, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 101, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 87, 44, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 99, 107, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 99, 44, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 112, 121, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 112, 46, -35);
        addNestedKerning(HelveticaMetrics.kerningPairs, 112, 44, -35);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 111, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 97, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 65, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 46, -180);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 101, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 80, 44, -180);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 111, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 45, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 79, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 58, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 97, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 65, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 117, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 46, -125);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 71, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 101, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 59, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 86, 44, -125);
        addNestedKerning(HelveticaMetrics.kerningPairs, 118, 111, -25);
        addNestedKerning(HelveticaMetrics.kerningPairs, 118, 97, -25);
        addNestedKerning(HelveticaMetrics.kerningPairs, 118, 46, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 118, 101, -25);
        addNestedKerning(HelveticaMetrics.kerningPairs, 118, 44, -80);
        // Some codes appear both as a first code and as a following code. For example, 32 follows
        // 59 here and leads its own group on the next lines, and each role has its own separate
        // entry.
        addNestedKerning(HelveticaMetrics.kerningPairs, 59, 32, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 87, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 147, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 89, -90);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 84, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 145, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 32, 86, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 97, 119, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 97, 121, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 97, 118, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 79, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 119, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 87, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 67, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 81, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 71, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 86, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 118, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 85, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 117, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 89, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 84, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 65, 121, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 111, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 114, -45);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 97, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 65, -80);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 46, -150);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 101, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 70, 44, -150);
        addNestedKerning(HelveticaMetrics.kerningPairs, 85, 65, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 85, 46, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 85, 44, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 115, 119, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 115, 46, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 115, 44, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 122, 111, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 122, 101, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 83, 46, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 83, 44, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 119, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 121, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 46, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 120, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 118, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 111, 44, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 65, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 87, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 89, -90);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 46, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 86, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 68, 44, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 146, 100, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 146, 32, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 146, 146, -57);
        addNestedKerning(HelveticaMetrics.kerningPairs, 146, 114, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 146, 115, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 79, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 87, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 85, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 89, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 84, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 82, 86, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 75, 111, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 75, 79, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 75, 117, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 75, 121, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 75, 101, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 119, 111, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 119, 97, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 119, 46, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 119, 101, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 119, 44, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 58, 32, -50);
        // The group for first code 114 mixes positive values (15 to 40) with negative ones (-50
        // and -10). Callers receive them exactly as stored.
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 107, 15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 58, 30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 112, 30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 108, 15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 118, 30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 44, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 59, 30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 105, 15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 109, 25);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 97, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 117, 15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 116, 40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 121, 30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 46, -50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 114, 110, 25);
        addNestedKerning(HelveticaMetrics.kerningPairs, 67, 46, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 67, 44, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 145, 145, -57);
        addNestedKerning(HelveticaMetrics.kerningPairs, 103, 114, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 66, 85, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 66, 46, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 66, 44, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 81, 85, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 148, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 146, -160);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 87, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 89, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 121, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 84, -110);
        addNestedKerning(HelveticaMetrics.kerningPairs, 76, 86, -110);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 117, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 121, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 46, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 108, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 98, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 118, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 98, 44, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 44, 148, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 44, 146, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 148, 32, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 109, 117, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 109, 121, -15);
        // First code 248 has the largest group: 28 consecutive calls with values from -55 to -95,
        // all in one inner dictionary.
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 107, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 104, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 99, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 112, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 113, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 118, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 105, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 97, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 117, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 116, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 106, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 115, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 122, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 100, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 111, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 119, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 114, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 103, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 108, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 98, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 44, -95);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 109, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 102, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 121, -70);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 46, -95);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 110, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 120, -85);
        addNestedKerning(HelveticaMetrics.kerningPairs, 248, 101, -55);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 148, 60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 111, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 146, 50);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 97, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 46, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 101, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 102, 44, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 74, 97, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 74, 65, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 74, 117, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 74, 46, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 74, 44, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 111, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 45, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 105, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 79, -85);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 58, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 97, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 65, -110);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 117, -110);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 46, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 101, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 59, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 89, 44, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 121, 111, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 121, 97, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 121, 46, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 121, 101, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 121, 44, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 111, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 79, -40);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 58, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 119, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 114, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 44, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 59, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 45, -140);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 65, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 97, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 117, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 121, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 46, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 84, 101, -120);
        addNestedKerning(HelveticaMetrics.kerningPairs, 46, 148, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 46, 32, -60);
        addNestedKerning(HelveticaMetrics.kerningPairs, 46, 146, -100);
        addNestedKerning(HelveticaMetrics.kerningPairs, 110, 117, -10);
        addNestedKerning(HelveticaMetrics.kerningPairs, 110, 121, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 110, 118, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 120, 101, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 119, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 121, -20);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 46, -15);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 120, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 118, -30);
        addNestedKerning(HelveticaMetrics.kerningPairs, 101, 44, -15);
        // Built after the kerning table. It ends with the single entry "Helvetica", the same text
        // as fontName.
        HelveticaMetrics.standardNames = new GenericList<String>();
        HelveticaMetrics.standardNames.addItem("Helvetica");
    }
}
