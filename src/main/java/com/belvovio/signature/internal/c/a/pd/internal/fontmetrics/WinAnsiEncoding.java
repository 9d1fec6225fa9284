/*
 * Supplies fixed metrics for a monospaced oblique Type1 font under the WinAnsi encoding, and turns
 * characters into that encoding's codes. All names, vertical metrics and the 256-entry width table
 * are static, filled once at class load and shared by every instance. The scale methods multiply a
 * stored metric by the caller's scale, so results are in metric units times that scale. encodeChar
 * first marks the font as used, then asks the named encoder for a code, and records any character
 * the encoder cannot map before returning the escape code. canEncode asks the same encoder without
 * marking or recording anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/// <summary>
/// The latin WinAnsi encoded Courier-Oblique font.
/// </summary>
public class WinAnsiEncoding extends FontMetrics2 {
    /**
     * Each instance looks up its own encoder by name when it is constructed. encodeChar and
     * canEncode both consult only this encoder, so which characters are encodable depends on it
     * and not on the width table.
     */
    private Encoding3 encoder = Encoding3.forName("WinAnsiEncoding");

    @Override
    public String getEncodingName() {
        return encodingName;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    @Override
    public String getDefaultFontName() {
        // The default name is simply the font name, so changing fontName changes both.
        return getFontName();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public GenericList<String> getFontNames() {
        // Returns the shared static list itself, so anything a caller adds or removes is seen by
        // every instance.
        return fontNames;
    }

    @Override
    public FontType getEncodingKind() {
        return FontType.Type1;
    }

    @Override
    public int scaleAscent(int scale) {
        // The multiplication is plain int arithmetic and wraps on overflow. At scale 12 this gives
        // 12 * 629 = 7548.
        return scale * ascent;
    }

    @Override
    public int scaleCapHeight(int scale) {
        return scale * capHeight;
    }

    @Override
    public int scaleDescent(int scale) {
        // The stored descent is negative, so the result is negative for a positive scale. For
        // example, scale 12 gives 12 * -157 = -1884.
        return scale * descent;
    }

    @Override
    public int scaleXHeight(int scale) {
        return scale * xHeight;
    }

    @Override
    public int scaleLeading(int scale) {
        return scale * leading;
    }

    @Override
    public int scaleBoundingHeight(int scale) {
        return scale * boundingHeight;
    }

    public int getFirstChar() {
        return firstChar;
    }

    public int getLastChar() {
        return lastChar;
    }

    @Override
    public int scaleGlyphWidth(int code, int scale) {
        // A code outside 0..255 throws ArrayIndexOutOfBoundsException. A code in range that the
        // table never set returns 0. Every set entry is 600, so scale 10 gives 6000 for any of
        // them.
        return scale * glyphWidths[code];
    }

    /**
     * Returns the char widths indexed from the first to the last char code of the font.
     */
    @Override
    public int[] getWidths() {
        // The length covers firstChar through lastChar inclusive: 255 - 32 + 1 = 224 entries.
        int[] widths = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Copies glyphWidths[32..255] into widths[0..223], so widths[i] holds the width of code i
        // + 32. For example, widths[0] comes from glyphWidths[32], which is 600.
        ArrayHelper.copy(ArrayHelper.asArray(glyphWidths),
                this.getFirstChar(),
                ArrayHelper.asArray(widths),
                0,
                this.getLastChar() - this.getFirstChar() + 1);
        return widths;
    }

    @Override
    public boolean isSymbolFont() {
        return false;
    }

    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // The font has no kerning data. A new empty dictionary is built on each call, so a
        // caller's changes to it are not kept.
        return new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
    }

    public WinAnsiEncoding() {
        // Delegates with false so that both constructors share one path.
        this(false);
    }

    public WinAnsiEncoding(boolean symbolFont) {
    }

    /**
     * Encodes a character to the encoding's corresponding byte.
     * A character that is not in the encoding is recorded and replaced by the escape character.
     *
     * @param character The character
     * @return The byte corresponding to the character, or the escape character
     */
    @Override
    public char encodeChar(char character) {
        // The font is marked used before the lookup, so even a character that falls back to the
        // escape code counts as use.
        this.markUsed();

        char encodedChar = this.encoder.encodeChar(character);
        // A zero result from the encoder means the character has no code in this encoding.
        if ((int) encodedChar != 0) {
            return encodedChar;
        }

        // Unmapped characters are collected here so that callers can learn which input the font
        // could not represent.
        this.addUsedChar(character);

        // Every unmapped character gets the same escape code, so the caller cannot tell from the
        // output which character it replaced.
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    @Override
    public boolean canEncode(char character) {
        // A char is unsigned, so > 0 is the same test as the != 0 in encodeChar; the two methods
        // agree on every character. Unlike encodeChar, this check neither marks the font used nor
        // records the character.
        return this.encoder.encodeChar(character) > 0;
    }

    private static String fontName = "Courier-Oblique";
    private static String displayName = "Courier Oblique";
    private static GenericList<String> fontNames;

    static {
        // The list is built once in a static block so that every instance returns the same
        // single-entry list.
        fontNames = new GenericList<String>();
        fontNames.addItem("Courier");
    }

    private static String encodingName = "WinAnsiEncoding";
    private static int capHeight = 562;
    private static int xHeight = 426;
    private static int ascent = 629;
    /**
     * Descent is stored as a negative value below the baseline, while ascent and cap height are
     * positive.
     */
    private static int descent = -157;
    /**
     * firstChar and lastChar bound the range that getWidths copies out. Codes 0..31 stay in the
     * table but are left out of that array.
     */
    private static int firstChar = 32;
    private static int lastChar = 255;
    private static int boundingHeight = 865;
    private static int leading = 285;
    /**
     * The table is indexed by encoded code (0..255). Any entry that the following block does not
     * set keeps Java's default of 0.
     */
    private static int[] glyphWidths = new int[256];

    static {
        // This block must come after the array's declaration; the static initializers run in
        // textual order, so the array exists before the block fills it. Every assignment here
        // stores 600, giving the font one uniform advance width for each code it lists.
        glyphWidths[65] = 600;
        glyphWidths[198] = 600;
        glyphWidths[193] = 600;
        glyphWidths[194] = 600;
        glyphWidths[196] = 600;
        glyphWidths[192] = 600;
        glyphWidths[197] = 600;
        glyphWidths[195] = 600;
        glyphWidths[66] = 600;
        glyphWidths[67] = 600;
        glyphWidths[199] = 600;
        glyphWidths[68] = 600;
        glyphWidths[69] = 600;
        glyphWidths[201] = 600;
        glyphWidths[202] = 600;
        glyphWidths[203] = 600;
        glyphWidths[200] = 600;
        glyphWidths[208] = 600;
        glyphWidths[128] = 600;
        glyphWidths[70] = 600;
        glyphWidths[71] = 600;
        glyphWidths[72] = 600;
        glyphWidths[73] = 600;
        glyphWidths[205] = 600;
        glyphWidths[206] = 600;
        glyphWidths[207] = 600;
        glyphWidths[204] = 600;
        glyphWidths[74] = 600;
        glyphWidths[75] = 600;
        glyphWidths[76] = 600;
        glyphWidths[77] = 600;
        glyphWidths[78] = 600;
        glyphWidths[209] = 600;
        glyphWidths[79] = 600;
        glyphWidths[140] = 600;
        glyphWidths[211] = 600;
        glyphWidths[212] = 600;
        glyphWidths[214] = 600;
        glyphWidths[210] = 600;
        glyphWidths[216] = 600;
        glyphWidths[213] = 600;
        glyphWidths[80] = 600;
        glyphWidths[81] = 600;
        glyphWidths[82] = 600;
        glyphWidths[83] = 600;
        glyphWidths[138] = 600;
        glyphWidths[84] = 600;
        glyphWidths[222] = 600;
        glyphWidths[85] = 600;
        glyphWidths[218] = 600;
        glyphWidths[219] = 600;
        glyphWidths[220] = 600;
        glyphWidths[217] = 600;
        glyphWidths[86] = 600;
        glyphWidths[87] = 600;
        glyphWidths[88] = 600;
        glyphWidths[89] = 600;
        glyphWidths[221] = 600;
        glyphWidths[159] = 600;
        glyphWidths[90] = 600;
        glyphWidths[142] = 600;
        glyphWidths[97] = 600;
        glyphWidths[225] = 600;
        glyphWidths[226] = 600;
        glyphWidths[180] = 600;
        glyphWidths[228] = 600;
        glyphWidths[230] = 600;
        glyphWidths[224] = 600;
        glyphWidths[38] = 600;
        glyphWidths[229] = 600;
        glyphWidths[94] = 600;
        glyphWidths[126] = 600;
        glyphWidths[42] = 600;
        glyphWidths[64] = 600;
        glyphWidths[227] = 600;
        glyphWidths[98] = 600;
        glyphWidths[92] = 600;
        glyphWidths[124] = 600;
        glyphWidths[123] = 600;
        glyphWidths[125] = 600;
        glyphWidths[91] = 600;
        glyphWidths[93] = 600;
        glyphWidths[166] = 600;
        glyphWidths[149] = 600;
        glyphWidths[99] = 600;
        glyphWidths[231] = 600;
        glyphWidths[184] = 600;
        glyphWidths[162] = 600;
        glyphWidths[136] = 600;
        glyphWidths[58] = 600;
        glyphWidths[44] = 600;
        glyphWidths[169] = 600;
        glyphWidths[164] = 600;
        glyphWidths[100] = 600;
        glyphWidths[134] = 600;
        glyphWidths[135] = 600;
        glyphWidths[176] = 600;
        glyphWidths[168] = 600;
        glyphWidths[247] = 600;
        glyphWidths[36] = 600;
        glyphWidths[101] = 600;
        glyphWidths[233] = 600;
        glyphWidths[234] = 600;
        glyphWidths[235] = 600;
        glyphWidths[232] = 600;
        glyphWidths[56] = 600;
        glyphWidths[133] = 600;
        glyphWidths[151] = 600;
        glyphWidths[150] = 600;
        glyphWidths[61] = 600;
        glyphWidths[240] = 600;
        glyphWidths[33] = 600;
        glyphWidths[161] = 600;
        glyphWidths[102] = 600;
        glyphWidths[53] = 600;
        glyphWidths[131] = 600;
        glyphWidths[52] = 600;
        glyphWidths[103] = 600;
        glyphWidths[223] = 600;
        glyphWidths[96] = 600;
        glyphWidths[62] = 600;
        glyphWidths[171] = 600;
        glyphWidths[187] = 600;
        glyphWidths[139] = 600;
        glyphWidths[155] = 600;
        glyphWidths[104] = 600;
        glyphWidths[45] = 600;
        glyphWidths[105] = 600;
        glyphWidths[237] = 600;
        glyphWidths[238] = 600;
        glyphWidths[239] = 600;
        glyphWidths[236] = 600;
        glyphWidths[106] = 600;
        glyphWidths[107] = 600;
        glyphWidths[108] = 600;
        glyphWidths[60] = 600;
        glyphWidths[172] = 600;
        glyphWidths[109] = 600;
        glyphWidths[175] = 600;
        glyphWidths[181] = 600;
        glyphWidths[215] = 600;
        glyphWidths[110] = 600;
        glyphWidths[57] = 600;
        glyphWidths[241] = 600;
        glyphWidths[35] = 600;
        glyphWidths[111] = 600;
        glyphWidths[243] = 600;
        glyphWidths[244] = 600;
        glyphWidths[246] = 600;
        glyphWidths[156] = 600;
        glyphWidths[242] = 600;
        glyphWidths[49] = 600;
        glyphWidths[189] = 600;
        glyphWidths[188] = 600;
        glyphWidths[185] = 600;
        glyphWidths[170] = 600;
        glyphWidths[186] = 600;
        glyphWidths[248] = 600;
        glyphWidths[245] = 600;
        glyphWidths[112] = 600;
        glyphWidths[182] = 600;
        glyphWidths[40] = 600;
        glyphWidths[41] = 600;
        glyphWidths[37] = 600;
        glyphWidths[46] = 600;
        glyphWidths[183] = 600;
        glyphWidths[137] = 600;
        glyphWidths[43] = 600;
        glyphWidths[177] = 600;
        glyphWidths[113] = 600;
        glyphWidths[63] = 600;
        glyphWidths[191] = 600;
        glyphWidths[34] = 600;
        glyphWidths[132] = 600;
        glyphWidths[147] = 600;
        glyphWidths[148] = 600;
        glyphWidths[145] = 600;
        glyphWidths[146] = 600;
        glyphWidths[130] = 600;
        glyphWidths[39] = 600;
        glyphWidths[114] = 600;
        glyphWidths[174] = 600;
        glyphWidths[115] = 600;
        glyphWidths[154] = 600;
        glyphWidths[167] = 600;
        glyphWidths[59] = 600;
        glyphWidths[55] = 600;
        glyphWidths[54] = 600;
        glyphWidths[47] = 600;
        glyphWidths[32] = 600;
        glyphWidths[163] = 600;
        glyphWidths[116] = 600;
        glyphWidths[254] = 600;
        glyphWidths[51] = 600;
        glyphWidths[190] = 600;
        glyphWidths[179] = 600;
        glyphWidths[152] = 600;
        glyphWidths[153] = 600;
        glyphWidths[50] = 600;
        glyphWidths[178] = 600;
        glyphWidths[117] = 600;
        glyphWidths[250] = 600;
        glyphWidths[251] = 600;
        glyphWidths[252] = 600;
        glyphWidths[249] = 600;
        glyphWidths[95] = 600;
        glyphWidths[118] = 600;
        glyphWidths[119] = 600;
        glyphWidths[120] = 600;
        glyphWidths[121] = 600;
        glyphWidths[253] = 600;
        glyphWidths[255] = 600;
        glyphWidths[165] = 600;
        glyphWidths[122] = 600;
        glyphWidths[158] = 600;
        glyphWidths[48] = 600;
    }
}
