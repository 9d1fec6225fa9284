/*
 * Supplies fixed metrics for one font face keyed by single-byte codes: an advance width per code,
 * a nested table of signed pair adjustments, vertical measures and names. All tables and measures
 * are static and shared by every instance, and the static initializer at the end fills them once
 * when the class is initialized, before any method can run. An instance adds only its own encoding
 * object and a symbolic flag fixed at construction. Each scale method multiplies one stored value
 * by the given size and does not divide, so results grow linearly with the size. encodeChar sends
 * a char through the instance encoding and returns a placeholder glyph code for any char the
 * encoding cannot map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphCodes;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Inherits prepareEncoding and addMissingChar from FontMetrics2, and calls both only from
 * encodeChar; every other method here reads the static tables or the two instance fields and
 * changes nothing.
 */
public class HelveticaObliqueMetrics extends FontMetrics2 {
    /**
     * Returned unchanged by getFontName, and through it by getBaseFontName, so both methods give
     * the same string.
     */
    private static String fontName = "Helvetica-Oblique";
    private static String displayName = "Helvetica Oblique";
    private static GenericList<String> alternateNames;
    /**
     * Holds the same literal that the encoding field passes to Encoding3.getEncoding, but the two
     * are separate; editing one does not change the other, and getEncodingName reports only this
     * string.
     */
    private static String encodingName = "WinAnsiEncoding";
    /**
     * Each vertical measure is a plain int that the matching scale method multiplies by the size;
     * for example, a size of 10 turns this 718 into 7180.
     */
    private static int capHeight = 718;
    private static int xHeight = 523;
    private static int ascent = 718;
    /**
     * Negative, so scaleDescent returns a negative result for any positive size, for example 10 *
     * -207 = -2070; callers that want a distance must take the sign into account.
     */
    private static int descent = -207;
    /**
     * Together with lastChar this bounds the slice that getCharWidths returns: 255 - 32 + 1 = 224
     * entries, with index 0 holding code 32.
     */
    private static int firstChar = 32;
    private static int lastChar = 255;
    /**
     * Used only by scaleAverageWidth; it is stored separately and is not worked out from the
     * charWidths entries.
     */
    private static int avgCharWidth = 500;
    private static int stemThickness = 250;
    /**
     * Indexed directly by code, so codes 0 to 255 are all valid indexes. The static block sets
     * entries only from 32 upward, and codes such as 127, 129 and 160 are never assigned, so those
     * keep Java's default 0. Because this initializer appears above the static block, Java runs it
     * first, and the array exists before the block writes into it.
     */
    private static int[] charWidths = new int[256];
    /**
     * Each instance looks up its own encoding object when it is constructed, using a literal
     * rather than the encodingName field. encodeChar and hasGlyph both read it.
     */
    private Encoding3 encoding = Encoding3.getEncoding("WinAnsiEncoding");
    // kerning pairs: first char code -> (second char code -> adjustment)
    private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
    /**
     * Set only by a constructor and never changed afterwards; isSymbolic reports it, and nothing
     * else in this class reads it.
     */
    private boolean symbolic = false;

    
    /**
     * Delegates with false, so an instance made this way reports itself as not symbolic.
     */
    public HelveticaObliqueMetrics() {
        this(false);
    }
    
    /**
     * The flag is the only per-instance setting a caller chooses; widths, pairs and measures are
     * the same for every instance whatever is passed here.
     */
    public HelveticaObliqueMetrics(boolean symbolicFont) {
        this.symbolic = symbolicFont;
    }
    
    @Override
    public String getEncodingName() {
        // Returns the stored name string; it does not ask the encoding object for its name.
        return HelveticaObliqueMetrics.encodingName;
    }
    
    @Override
    public String getFontName() {
        return HelveticaObliqueMetrics.fontName;
    }
    
    @Override
    public String getBaseFontName() {
        // Gives the same value as getFontName; there is no separate base name for this face.
        return getFontName();
    }
    
    @Override
    public String getDisplayName() {
        return HelveticaObliqueMetrics.displayName;
    }
    
    @Override
    public GenericList<String> getAlternateNames() {
        // Returns the static list itself, which the static block fills with one entry, so a caller
        // that adds to or removes from it changes the list seen by every instance.
        return HelveticaObliqueMetrics.alternateNames;
    }
    
    @Override
    public FontType getFontFamily() {
        // Reports the family constant as a fixed value, whatever the symbolic flag says.
        return FontType.HELVETICA;
    }
    
    @Override
    public int scaleAscent(int fontSize) {
        // No rounding or division takes place here; a size of 12 gives 12 * 718 = 8616. Since this
        // is int multiplication, a size above roughly 2.99 million overflows and wraps silently.
        return fontSize * HelveticaObliqueMetrics.ascent;
    }
    
    @Override
    public int scaleCapHeight(int fontSize) {
        // Cap height and ascent are both 718, so this method and scaleAscent return equal results
        // for every size.
        return fontSize * HelveticaObliqueMetrics.capHeight;
    }
    
    @Override
    public int scaleDescent(int fontSize) {
        // The sign carries through: a size of 12 gives 12 * -207 = -2484, and a negative size
        // gives a positive result.
        return fontSize * HelveticaObliqueMetrics.descent;
    }
    
    @Override
    public int scaleXHeight(int fontSize) {
        // For example, a size of 10 gives 10 * 523 = 5230; the result scales linearly in the same
        // way as the other scale methods.
        return fontSize * HelveticaObliqueMetrics.xHeight;
    }
    
    @Override
    public int scaleStemThickness(int fontSize) {
        // Multiplies the stored 250 by the size; for example, a size of 8 gives 2000.
        return fontSize * HelveticaObliqueMetrics.stemThickness;
    }
    
    @Override
    public int scaleAverageWidth(int fontSize) {
        // Uses the fixed 500 rather than any average of the charWidths table; a size of 10 gives
        // 5000.
        return fontSize * HelveticaObliqueMetrics.avgCharWidth;
    }
    
    /**
     * Plain accessors for the static bounds; getCharWidths calls these to size and place its
     * slice, so changing either bound changes both the length and the starting code of that array.
     */
    public int getFirstChar() {
        return HelveticaObliqueMetrics.firstChar;
    }
    
    public int getLastChar() {
        return HelveticaObliqueMetrics.lastChar;
    }
    
    @Override
    public int scaleCharWidth(int charCode, int fontSize) {
        // Looks up the code's width and multiplies it by the size; for example, code 65 at size 10
        // gives 667 * 10 = 6670. Codes 0 to 31, and codes that are never assigned, give 0. A code
        // below 0 or above 255 throws ArrayIndexOutOfBoundsException, because the index is not
        // checked first.
        return fontSize * HelveticaObliqueMetrics.charWidths[charCode];
    }
    
    @Override
    public int[] getCharWidths() {
        // Allocates a new array of 255 - 32 + 1 = 224 slots on every call, so the returned array
        // is never the static table itself.
        int[] arr = new int[this.getLastChar() - this.getFirstChar() + 1];
        // Asks ArrayHelper to copy 224 entries from the table, starting at code 32, into the new
        // array starting at index 0. Index i then corresponds to code i + 32; for example, index 0
        // is code 32 (278) and index 223 is code 255 (500).
        ArrayHelper.copy(ArrayHelper.wrap(HelveticaObliqueMetrics.charWidths), this.getFirstChar(), ArrayHelper.wrap(arr), 0, this.getLastChar() - this.getFirstChar() + 1);
        return arr;
    }
    
    @Override
    public boolean isSymbolic() {
        // Gives back whatever the constructor stored; the no-argument constructor stores false.
        return this.symbolic;
    }
    
    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // Returns the static nested map itself. The outer key is the first code and the inner key
        // is the second code, so a lookup takes two steps, for example the entry for 80 and then
        // 46 gives -180. Changes made through the returned map are seen by every instance.
        return HelveticaObliqueMetrics.kerningPairs;
    }
    
    @Override
    public char encodeChar(char charCode) {
        // Runs the inherited preparation step before the lookup on every call, so the encoding is
        // used only after that step has had its turn.
        this.prepareEncoding();
        // The encoding's result is used directly as the output code; '\0' is the only result
        // treated as a failure.
        char tempVar = this.encoding.encode(charCode);
        if (tempVar != '\0') {
            return tempVar;
        }
        // not in the encoding: record it and fall back to the undefined glyph code
        addMissingChar(charCode);
        // An unmapped char therefore never comes back as '\0'; callers always get either a code
        // from the encoding or the placeholder code.
        return GlyphCodes.NOTDEF;
    }
    
    @Override
    public boolean hasGlyph(char charCode) {
        // Because char is unsigned, > '\0' holds exactly when the result is not '\0', which is the
        // same test encodeChar uses. Unlike encodeChar, it records nothing about chars it cannot
        // map.
        return this.encoding.encode(charCode) > '\0';
    }
    
    static {
        // Fills the width table one slot at a time. The assignments are not in code order, and
        // each code is written only once, so the order of these lines has no effect. Every value
        // is a plain int that scaleCharWidth multiplies by the size, and getCharWidths exposes the
        // slice from 32 to 255.
        HelveticaObliqueMetrics.charWidths[65] = 667;
        HelveticaObliqueMetrics.charWidths[198] = 1000;
        HelveticaObliqueMetrics.charWidths[193] = 667;
        HelveticaObliqueMetrics.charWidths[194] = 667;
        HelveticaObliqueMetrics.charWidths[196] = 667;
        HelveticaObliqueMetrics.charWidths[192] = 667;
        HelveticaObliqueMetrics.charWidths[197] = 667;
        HelveticaObliqueMetrics.charWidths[195] = 667;
        HelveticaObliqueMetrics.charWidths[66] = 667;
        HelveticaObliqueMetrics.charWidths[67] = 722;
        HelveticaObliqueMetrics.charWidths[199] = 722;
        HelveticaObliqueMetrics.charWidths[68] = 722;
        HelveticaObliqueMetrics.charWidths[69] = 667;
        HelveticaObliqueMetrics.charWidths[201] = 667;
        HelveticaObliqueMetrics.charWidths[202] = 667;
        HelveticaObliqueMetrics.charWidths[203] = 667;
        HelveticaObliqueMetrics.charWidths[200] = 667;
        HelveticaObliqueMetrics.charWidths[208] = 722;
        // Assignments outside the 32 to 126 block start appearing here, mixed in with the rest;
        // the table has room for them because it holds all 256 codes.
        HelveticaObliqueMetrics.charWidths[128] = 556;
        HelveticaObliqueMetrics.charWidths[70] = 611;
        HelveticaObliqueMetrics.charWidths[71] = 778;
        HelveticaObliqueMetrics.charWidths[72] = 722;
        HelveticaObliqueMetrics.charWidths[73] = 278;
        HelveticaObliqueMetrics.charWidths[205] = 278;
        HelveticaObliqueMetrics.charWidths[206] = 278;
        HelveticaObliqueMetrics.charWidths[207] = 278;
        HelveticaObliqueMetrics.charWidths[204] = 278;
        HelveticaObliqueMetrics.charWidths[74] = 500;
        HelveticaObliqueMetrics.charWidths[75] = 667;
        HelveticaObliqueMetrics.charWidths[76] = 556;
        HelveticaObliqueMetrics.charWidths[77] = 833;
        HelveticaObliqueMetrics.charWidths[78] = 722;
        HelveticaObliqueMetrics.charWidths[209] = 722;
        HelveticaObliqueMetrics.charWidths[79] = 778;
        HelveticaObliqueMetrics.charWidths[140] = 1000;
        HelveticaObliqueMetrics.charWidths[211] = 778;
        HelveticaObliqueMetrics.charWidths[212] = 778;
        HelveticaObliqueMetrics.charWidths[214] = 778;
        HelveticaObliqueMetrics.charWidths[210] = 778;
        HelveticaObliqueMetrics.charWidths[216] = 778;
        HelveticaObliqueMetrics.charWidths[213] = 778;
        HelveticaObliqueMetrics.charWidths[80] = 667;
        HelveticaObliqueMetrics.charWidths[81] = 778;
        HelveticaObliqueMetrics.charWidths[82] = 722;
        HelveticaObliqueMetrics.charWidths[83] = 667;
        HelveticaObliqueMetrics.charWidths[138] = 667;
        HelveticaObliqueMetrics.charWidths[84] = 611;
        HelveticaObliqueMetrics.charWidths[222] = 667;
        HelveticaObliqueMetrics.charWidths[85] = 722;
        HelveticaObliqueMetrics.charWidths[218] = 722;
        HelveticaObliqueMetrics.charWidths[219] = 722;
        HelveticaObliqueMetrics.charWidths[220] = 722;
        HelveticaObliqueMetrics.charWidths[217] = 722;
        HelveticaObliqueMetrics.charWidths[86] = 667;
        HelveticaObliqueMetrics.charWidths[87] = 944;
        HelveticaObliqueMetrics.charWidths[88] = 667;
        HelveticaObliqueMetrics.charWidths[89] = 667;
        HelveticaObliqueMetrics.charWidths[221] = 667;
        HelveticaObliqueMetrics.charWidths[159] = 667;
        HelveticaObliqueMetrics.charWidths[90] = 611;
        HelveticaObliqueMetrics.charWidths[142] = 611;
        HelveticaObliqueMetrics.charWidths[97] = 556;
        HelveticaObliqueMetrics.charWidths[225] = 556;
        HelveticaObliqueMetrics.charWidths[226] = 556;
        HelveticaObliqueMetrics.charWidths[180] = 333;
        HelveticaObliqueMetrics.charWidths[228] = 556;
        HelveticaObliqueMetrics.charWidths[230] = 889;
        HelveticaObliqueMetrics.charWidths[224] = 556;
        HelveticaObliqueMetrics.charWidths[38] = 667;
        HelveticaObliqueMetrics.charWidths[229] = 556;
        HelveticaObliqueMetrics.charWidths[94] = 469;
        HelveticaObliqueMetrics.charWidths[126] = 584;
        HelveticaObliqueMetrics.charWidths[42] = 389;
        // 1015 is the largest width in the table; at size 12, scaleCharWidth gives 12180 for this
        // code.
        HelveticaObliqueMetrics.charWidths[64] = 1015;
        HelveticaObliqueMetrics.charWidths[227] = 556;
        HelveticaObliqueMetrics.charWidths[98] = 556;
        HelveticaObliqueMetrics.charWidths[92] = 278;
        HelveticaObliqueMetrics.charWidths[124] = 260;
        HelveticaObliqueMetrics.charWidths[123] = 334;
        HelveticaObliqueMetrics.charWidths[125] = 334;
        HelveticaObliqueMetrics.charWidths[91] = 278;
        HelveticaObliqueMetrics.charWidths[93] = 278;
        // Codes 166 and 124 share the width 260; equal widths here are simply set one by one, and
        // no code copies its width from another.
        HelveticaObliqueMetrics.charWidths[166] = 260;
        HelveticaObliqueMetrics.charWidths[149] = 350;
        HelveticaObliqueMetrics.charWidths[99] = 500;
        HelveticaObliqueMetrics.charWidths[231] = 500;
        HelveticaObliqueMetrics.charWidths[184] = 333;
        HelveticaObliqueMetrics.charWidths[162] = 556;
        HelveticaObliqueMetrics.charWidths[136] = 333;
        HelveticaObliqueMetrics.charWidths[58] = 278;
        HelveticaObliqueMetrics.charWidths[44] = 278;
        HelveticaObliqueMetrics.charWidths[169] = 737;
        HelveticaObliqueMetrics.charWidths[164] = 556;
        HelveticaObliqueMetrics.charWidths[100] = 556;
        HelveticaObliqueMetrics.charWidths[134] = 556;
        HelveticaObliqueMetrics.charWidths[135] = 556;
        HelveticaObliqueMetrics.charWidths[176] = 400;
        HelveticaObliqueMetrics.charWidths[168] = 333;
        HelveticaObliqueMetrics.charWidths[247] = 584;
        HelveticaObliqueMetrics.charWidths[36] = 556;
        HelveticaObliqueMetrics.charWidths[101] = 556;
        HelveticaObliqueMetrics.charWidths[233] = 556;
        HelveticaObliqueMetrics.charWidths[234] = 556;
        HelveticaObliqueMetrics.charWidths[235] = 556;
        HelveticaObliqueMetrics.charWidths[232] = 556;
        HelveticaObliqueMetrics.charWidths[56] = 556;
        HelveticaObliqueMetrics.charWidths[133] = 1000;
        HelveticaObliqueMetrics.charWidths[151] = 1000;
        HelveticaObliqueMetrics.charWidths[150] = 556;
        HelveticaObliqueMetrics.charWidths[61] = 584;
        HelveticaObliqueMetrics.charWidths[240] = 556;
        HelveticaObliqueMetrics.charWidths[33] = 278;
        HelveticaObliqueMetrics.charWidths[161] = 333;
        HelveticaObliqueMetrics.charWidths[102] = 278;
        HelveticaObliqueMetrics.charWidths[53] = 556;
        HelveticaObliqueMetrics.charWidths[131] = 556;
        HelveticaObliqueMetrics.charWidths[52] = 556;
        HelveticaObliqueMetrics.charWidths[103] = 556;
        HelveticaObliqueMetrics.charWidths[223] = 611;
        HelveticaObliqueMetrics.charWidths[96] = 333;
        HelveticaObliqueMetrics.charWidths[62] = 584;
        HelveticaObliqueMetrics.charWidths[171] = 556;
        HelveticaObliqueMetrics.charWidths[187] = 556;
        HelveticaObliqueMetrics.charWidths[139] = 333;
        HelveticaObliqueMetrics.charWidths[155] = 333;
        HelveticaObliqueMetrics.charWidths[104] = 556;
        HelveticaObliqueMetrics.charWidths[45] = 333;
        HelveticaObliqueMetrics.charWidths[105] = 222;
        HelveticaObliqueMetrics.charWidths[237] = 278;
        HelveticaObliqueMetrics.charWidths[238] = 278;
        HelveticaObliqueMetrics.charWidths[239] = 278;
        HelveticaObliqueMetrics.charWidths[236] = 278;
        HelveticaObliqueMetrics.charWidths[106] = 222;
        HelveticaObliqueMetrics.charWidths[107] = 500;
        HelveticaObliqueMetrics.charWidths[108] = 222;
        HelveticaObliqueMetrics.charWidths[60] = 584;
        HelveticaObliqueMetrics.charWidths[172] = 584;
        HelveticaObliqueMetrics.charWidths[109] = 833;
        HelveticaObliqueMetrics.charWidths[175] = 333;
        HelveticaObliqueMetrics.charWidths[181] = 556;
        HelveticaObliqueMetrics.charWidths[215] = 584;
        HelveticaObliqueMetrics.charWidths[110] = 556;
        HelveticaObliqueMetrics.charWidths[57] = 556;
        HelveticaObliqueMetrics.charWidths[241] = 556;
        HelveticaObliqueMetrics.charWidths[35] = 556;
        HelveticaObliqueMetrics.charWidths[111] = 556;
        HelveticaObliqueMetrics.charWidths[243] = 556;
        HelveticaObliqueMetrics.charWidths[244] = 556;
        HelveticaObliqueMetrics.charWidths[246] = 556;
        HelveticaObliqueMetrics.charWidths[156] = 944;
        HelveticaObliqueMetrics.charWidths[242] = 556;
        HelveticaObliqueMetrics.charWidths[49] = 556;
        // Codes 188, 189 and 190 each get 834, which is one more than the 833 given to codes 77
        // and 109.
        HelveticaObliqueMetrics.charWidths[189] = 834;
        HelveticaObliqueMetrics.charWidths[188] = 834;
        HelveticaObliqueMetrics.charWidths[185] = 333;
        HelveticaObliqueMetrics.charWidths[170] = 370;
        HelveticaObliqueMetrics.charWidths[186] = 365;
        HelveticaObliqueMetrics.charWidths[248] = 611;
        HelveticaObliqueMetrics.charWidths[245] = 556;
        HelveticaObliqueMetrics.charWidths[112] = 556;
        HelveticaObliqueMetrics.charWidths[182] = 537;
        HelveticaObliqueMetrics.charWidths[40] = 333;
        HelveticaObliqueMetrics.charWidths[41] = 333;
        HelveticaObliqueMetrics.charWidths[37] = 889;
        HelveticaObliqueMetrics.charWidths[46] = 278;
        HelveticaObliqueMetrics.charWidths[183] = 278;
        HelveticaObliqueMetrics.charWidths[137] = 1000;
        HelveticaObliqueMetrics.charWidths[43] = 584;
        HelveticaObliqueMetrics.charWidths[177] = 584;
        HelveticaObliqueMetrics.charWidths[113] = 556;
        HelveticaObliqueMetrics.charWidths[63] = 556;
        HelveticaObliqueMetrics.charWidths[191] = 611;
        HelveticaObliqueMetrics.charWidths[34] = 355;
        HelveticaObliqueMetrics.charWidths[132] = 333;
        HelveticaObliqueMetrics.charWidths[147] = 333;
        HelveticaObliqueMetrics.charWidths[148] = 333;
        HelveticaObliqueMetrics.charWidths[145] = 222;
        HelveticaObliqueMetrics.charWidths[146] = 222;
        HelveticaObliqueMetrics.charWidths[130] = 222;
        // 191 is the smallest nonzero width in the table; at size 10 this code scales to 1910.
        HelveticaObliqueMetrics.charWidths[39] = 191;
        HelveticaObliqueMetrics.charWidths[114] = 333;
        HelveticaObliqueMetrics.charWidths[174] = 737;
        HelveticaObliqueMetrics.charWidths[115] = 500;
        HelveticaObliqueMetrics.charWidths[154] = 500;
        HelveticaObliqueMetrics.charWidths[167] = 556;
        HelveticaObliqueMetrics.charWidths[59] = 278;
        HelveticaObliqueMetrics.charWidths[55] = 556;
        HelveticaObliqueMetrics.charWidths[54] = 556;
        HelveticaObliqueMetrics.charWidths[47] = 278;
        // Code 32 is getFirstChar, so this 278 becomes element 0 of the array that getCharWidths
        // returns.
        HelveticaObliqueMetrics.charWidths[32] = 278;
        HelveticaObliqueMetrics.charWidths[163] = 556;
        HelveticaObliqueMetrics.charWidths[116] = 278;
        HelveticaObliqueMetrics.charWidths[254] = 556;
        HelveticaObliqueMetrics.charWidths[51] = 556;
        HelveticaObliqueMetrics.charWidths[190] = 834;
        HelveticaObliqueMetrics.charWidths[179] = 333;
        HelveticaObliqueMetrics.charWidths[152] = 333;
        HelveticaObliqueMetrics.charWidths[153] = 1000;
        HelveticaObliqueMetrics.charWidths[50] = 556;
        HelveticaObliqueMetrics.charWidths[178] = 333;
        HelveticaObliqueMetrics.charWidths[117] = 556;
        HelveticaObliqueMetrics.charWidths[250] = 556;
        HelveticaObliqueMetrics.charWidths[251] = 556;
        HelveticaObliqueMetrics.charWidths[252] = 556;
        HelveticaObliqueMetrics.charWidths[249] = 556;
        HelveticaObliqueMetrics.charWidths[95] = 556;
        HelveticaObliqueMetrics.charWidths[118] = 500;
        HelveticaObliqueMetrics.charWidths[119] = 722;
        HelveticaObliqueMetrics.charWidths[120] = 500;
        HelveticaObliqueMetrics.charWidths[121] = 500;
        HelveticaObliqueMetrics.charWidths[253] = 500;
        // Code 255 is getLastChar, so this 500 becomes the last element, index 223, of the slice
        // that getCharWidths returns.
        HelveticaObliqueMetrics.charWidths[255] = 500;
        HelveticaObliqueMetrics.charWidths[165] = 556;
        HelveticaObliqueMetrics.charWidths[122] = 500;
        HelveticaObliqueMetrics.charWidths[158] = 500;
        HelveticaObliqueMetrics.charWidths[48] = 556;
        // The pair map exists only from this point; the field has no initializer, so it stays null
        // until the static block reaches this line. Each group below follows the same three steps:
        // choose a first code, make sure an inner map exists for it, then add the second codes
        // with their adjustments.
        kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        // Each group gets its own local variable, here and below, so that one group's key cannot
        // leak into the next group by mistake.
        int kbNumber = 107;
        // Every first code in this block is distinct and the outer map starts empty, so this test
        // is true for each group and creates a fresh inner map each time. It would only find an
        // existing entry if a later group reused a first code, and then that group's pairs would
        // go into the same inner map.
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber, kbPair);
        }
        {
            // Fetching the map back after the guard works whether the inner map was just created
            // or already existed, so the additions below do not depend on which branch ran.
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber);
            // Adjustments are signed ints stored as they are written; nothing here scales them by
            // size, unlike the width methods.
            kbPair.addItem(111, -20);
            kbPair.addItem(101, -20);
        }
        int kbNumber2 = 79;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber2)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber2, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber2);
            // Eight second codes for first code 79; a lookup of 79 and then 89 gives -70, the
            // largest in this group.
            kbPair.addItem(65, -20);
            kbPair.addItem(87, -30);
            kbPair.addItem(89, -70);
            kbPair.addItem(84, -40);
            kbPair.addItem(46, -40);
            kbPair.addItem(86, -50);
            kbPair.addItem(88, -60);
            kbPair.addItem(44, -40);
        }
        int kbNumber3 = 104;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber3)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber3, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber3);
            // A group can hold a single pair; first code 104 adjusts only before code 121.
            kbPair.addItem(121, -30);
        }
        int kbNumber4 = 87;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber4)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber4, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber4);
            // Ten pairs for first code 87. The largest adjustments, -80, go to second codes 46 and
            // 44, the same value for both.
            kbPair.addItem(111, -30);
            kbPair.addItem(45, -40);
            kbPair.addItem(79, -20);
            kbPair.addItem(97, -40);
            kbPair.addItem(65, -50);
            kbPair.addItem(117, -30);
            kbPair.addItem(121, -20);
            kbPair.addItem(46, -80);
            kbPair.addItem(101, -30);
            kbPair.addItem(44, -80);
        }
        int kbNumber5 = 99;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber5)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber5, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber5);
            kbPair.addItem(107, -20);
            kbPair.addItem(44, -15);
        }
        int kbNumber6 = 112;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber6)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber6, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber6);
            kbPair.addItem(121, -30);
            kbPair.addItem(46, -35);
            kbPair.addItem(44, -35);
        }
        int kbNumber7 = 80;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber7)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber7, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber7);
            kbPair.addItem(111, -50);
            kbPair.addItem(97, -40);
            // First code 80 holds the most negative values in the whole table: -180 before codes
            // 46 and 44, and -120 before code 65.
            kbPair.addItem(65, -120);
            kbPair.addItem(46, -180);
            kbPair.addItem(101, -50);
            kbPair.addItem(44, -180);
        }
        int kbNumber8 = 86;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber8)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber8, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber8);
            // Twelve pairs for first code 86, ranging from -40 (codes 79, 58, 71, 59) to -125
            // (codes 46 and 44).
            kbPair.addItem(111, -80);
            kbPair.addItem(45, -80);
            kbPair.addItem(79, -40);
            kbPair.addItem(58, -40);
            kbPair.addItem(97, -70);
            kbPair.addItem(65, -80);
            kbPair.addItem(117, -70);
            kbPair.addItem(46, -125);
            kbPair.addItem(71, -40);
            kbPair.addItem(101, -80);
            kbPair.addItem(59, -40);
            kbPair.addItem(44, -125);
        }
        int kbNumber9 = 118;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber9)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber9, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber9);
            kbPair.addItem(111, -25);
            kbPair.addItem(97, -25);
            kbPair.addItem(46, -80);
            kbPair.addItem(101, -25);
            kbPair.addItem(44, -80);
        }
        int kbNumber10 = 59;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber10)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber10, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber10);
            // First codes 59 and 58 each have exactly one pair, both with second code 32 and both
            // -50.
            kbPair.addItem(32, -50);
        }
        int kbNumber11 = 32;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber11)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber11, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber11);
            // First code 32 also appears as a second code in other groups, so one code can be a
            // key at both levels of the map.
            kbPair.addItem(87, -40);
            kbPair.addItem(147, -30);
            kbPair.addItem(89, -90);
            kbPair.addItem(84, -50);
            kbPair.addItem(145, -60);
            kbPair.addItem(86, -50);
        }
        int kbNumber12 = 97;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber12)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber12, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber12);
            kbPair.addItem(119, -20);
            kbPair.addItem(121, -30);
            kbPair.addItem(118, -20);
        }
        int kbNumber13 = 65;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber13)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber13, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber13);
            // Thirteen pairs for first code 65; the most negative is -120 before code 84, and the
            // least negative is -30, shared by several second codes.
            kbPair.addItem(79, -30);
            kbPair.addItem(119, -40);
            kbPair.addItem(87, -50);
            kbPair.addItem(67, -30);
            kbPair.addItem(81, -30);
            kbPair.addItem(71, -30);
            kbPair.addItem(86, -70);
            kbPair.addItem(118, -40);
            kbPair.addItem(85, -50);
            kbPair.addItem(117, -30);
            kbPair.addItem(89, -100);
            kbPair.addItem(84, -120);
            kbPair.addItem(121, -40);
        }
        int kbNumber14 = 70;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber14)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber14, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber14);
            // First code 70 adjusts before code 114 by -45, which is not a multiple of ten, unlike
            // most values in this block.
            kbPair.addItem(111, -30);
            kbPair.addItem(114, -45);
            kbPair.addItem(97, -50);
            kbPair.addItem(65, -80);
            kbPair.addItem(46, -150);
            kbPair.addItem(101, -30);
            kbPair.addItem(44, -150);
        }
        int kbNumber15 = 85;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber15)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber15, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber15);
            kbPair.addItem(65, -40);
            kbPair.addItem(46, -40);
            kbPair.addItem(44, -40);
        }
        int kbNumber16 = 115;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber16)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber16, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber16);
            kbPair.addItem(119, -30);
            kbPair.addItem(46, -15);
            kbPair.addItem(44, -15);
        }
        int kbNumber17 = 122;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber17)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber17, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber17);
            kbPair.addItem(111, -15);
            kbPair.addItem(101, -15);
        }
        int kbNumber18 = 83;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber18)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber18, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber18);
            kbPair.addItem(46, -20);
            kbPair.addItem(44, -20);
        }
        int kbNumber19 = 111;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber19)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber19, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber19);
            kbPair.addItem(119, -15);
            kbPair.addItem(121, -30);
            kbPair.addItem(46, -40);
            kbPair.addItem(120, -30);
            kbPair.addItem(118, -15);
            kbPair.addItem(44, -40);
        }
        int kbNumber20 = 68;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber20)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber20, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber20);
            kbPair.addItem(65, -40);
            kbPair.addItem(87, -40);
            kbPair.addItem(89, -90);
            kbPair.addItem(46, -70);
            kbPair.addItem(86, -70);
            kbPair.addItem(44, -70);
        }
        int kbNumber21 = 146;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber21)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber21, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber21);
            // First code 146 is a code above 127, which shows that keys are not limited to the
            // lower half of the code range. It also pairs with itself at -57.
            kbPair.addItem(100, -50);
            kbPair.addItem(32, -70);
            kbPair.addItem(146, -57);
            kbPair.addItem(114, -50);
            kbPair.addItem(115, -50);
        }
        int kbNumber22 = 82;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber22)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber22, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber22);
            kbPair.addItem(79, -20);
            kbPair.addItem(87, -30);
            kbPair.addItem(85, -40);
            kbPair.addItem(89, -50);
            kbPair.addItem(84, -30);
            kbPair.addItem(86, -50);
        }
        int kbNumber23 = 75;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber23)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber23, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber23);
            kbPair.addItem(111, -40);
            kbPair.addItem(79, -50);
            kbPair.addItem(117, -30);
            kbPair.addItem(121, -50);
            kbPair.addItem(101, -40);
        }
        int kbNumber24 = 119;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber24)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber24, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber24);
            kbPair.addItem(111, -10);
            kbPair.addItem(97, -15);
            kbPair.addItem(46, -60);
            kbPair.addItem(101, -10);
            kbPair.addItem(44, -60);
        }
        int kbNumber25 = 58;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber25)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber25, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber25);
            kbPair.addItem(32, -50);
        }
        int kbNumber26 = 114;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber26)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber26, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber26);
            // Unlike most groups, first code 114 is mostly positive: twelve of its fifteen values
            // are above zero (from 15 up to 40 before code 116), and only codes 44, 97 and 46 have
            // negative values. Any code that sums adjustments must therefore allow them to push
            // glyphs apart as well as together.
            kbPair.addItem(107, 15);
            kbPair.addItem(58, 30);
            kbPair.addItem(112, 30);
            kbPair.addItem(108, 15);
            kbPair.addItem(118, 30);
            kbPair.addItem(44, -50);
            kbPair.addItem(59, 30);
            kbPair.addItem(105, 15);
            kbPair.addItem(109, 25);
            kbPair.addItem(97, -10);
            kbPair.addItem(117, 15);
            kbPair.addItem(116, 40);
            kbPair.addItem(121, 30);
            kbPair.addItem(46, -50);
            kbPair.addItem(110, 25);
        }
        int kbNumber27 = 67;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber27)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber27, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber27);
            kbPair.addItem(46, -30);
            kbPair.addItem(44, -30);
        }
        int kbNumber28 = 145;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber28)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber28, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber28);
            // A one-entry group in which first and second code are the same; looking up 145 and
            // then 145 gives -57, the same value as the 146 to 146 pair in the earlier group.
            kbPair.addItem(145, -57);
        }
        int kbNumber29 = 103;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber29)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber29, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber29);
            kbPair.addItem(114, -10);
        }
        int kbNumber30 = 66;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber30)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber30, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber30);
            kbPair.addItem(85, -10);
            kbPair.addItem(46, -20);
            kbPair.addItem(44, -20);
        }
        int kbNumber31 = 81;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber31)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber31, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber31);
            kbPair.addItem(85, -10);
        }
        int kbNumber32 = 76;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber32)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber32, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber32);
            // First code 76 has large values before codes 146 (-160) and 148 (-140), both above
            // 127, as well as before codes 89, 84 and 86.
            kbPair.addItem(148, -140);
            kbPair.addItem(146, -160);
            kbPair.addItem(87, -70);
            kbPair.addItem(89, -140);
            kbPair.addItem(121, -30);
            kbPair.addItem(84, -110);
            kbPair.addItem(86, -110);
        }
        int kbNumber33 = 98;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber33)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber33, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber33);
            kbPair.addItem(117, -20);
            kbPair.addItem(121, -20);
            kbPair.addItem(46, -40);
            kbPair.addItem(108, -20);
            kbPair.addItem(98, -10);
            kbPair.addItem(118, -20);
            kbPair.addItem(44, -40);
        }
        int kbNumber34 = 44;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber34)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber34, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber34);
            // First codes 44 and 46 both pair with codes 148 and 146 at -100; group 46 further
            // below also adds code 32.
            kbPair.addItem(148, -100);
            kbPair.addItem(146, -100);
        }
        int kbNumber35 = 148;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber35)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber35, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber35);
            kbPair.addItem(32, -40);
        }
        int kbNumber36 = 109;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber36)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber36, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber36);
            kbPair.addItem(117, -10);
            kbPair.addItem(121, -15);
        }
        int kbNumber37 = 248;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber37)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber37, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber37);
            // First code 248 has the largest group, 28 pairs. Most values are -55, with -70 for
            // codes 118, 119 and 121, -85 for code 120, and -95 for codes 44 and 46.
            kbPair.addItem(107, -55);
            kbPair.addItem(104, -55);
            kbPair.addItem(99, -55);
            kbPair.addItem(112, -55);
            kbPair.addItem(113, -55);
            kbPair.addItem(118, -70);
            kbPair.addItem(105, -55);
            kbPair.addItem(97, -55);
            kbPair.addItem(117, -55);
            kbPair.addItem(116, -55);
            kbPair.addItem(106, -55);
            kbPair.addItem(115, -55);
            kbPair.addItem(122, -55);
            kbPair.addItem(100, -55);
            kbPair.addItem(111, -55);
            kbPair.addItem(119, -70);
            kbPair.addItem(114, -55);
            kbPair.addItem(103, -55);
            kbPair.addItem(108, -55);
            kbPair.addItem(98, -55);
            kbPair.addItem(44, -95);
            kbPair.addItem(109, -55);
            kbPair.addItem(102, -55);
            kbPair.addItem(121, -70);
            kbPair.addItem(46, -95);
            kbPair.addItem(110, -55);
            kbPair.addItem(120, -85);
            kbPair.addItem(101, -55);
        }
        int kbNumber38 = 102;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber38)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber38, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber38);
            // First code 102 mixes signs: +60 before code 148 and +50 before code 146, but -30
            // before each of its other five second codes.
            kbPair.addItem(148, 60);
            kbPair.addItem(111, -30);
            kbPair.addItem(146, 50);
            kbPair.addItem(97, -30);
            kbPair.addItem(46, -30);
            kbPair.addItem(101, -30);
            kbPair.addItem(44, -30);
        }
        int kbNumber39 = 74;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber39)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber39, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber39);
            kbPair.addItem(97, -20);
            kbPair.addItem(65, -20);
            kbPair.addItem(117, -20);
            kbPair.addItem(46, -30);
            kbPair.addItem(44, -30);
        }
        int kbNumber40 = 89;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber40)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber40, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber40);
            // Twelve pairs for first code 89, reaching -140 before codes 111, 45, 97, 46, 101 and
            // 44, with the smallest change, -20, before code 105.
            kbPair.addItem(111, -140);
            kbPair.addItem(45, -140);
            kbPair.addItem(105, -20);
            kbPair.addItem(79, -85);
            kbPair.addItem(58, -60);
            kbPair.addItem(97, -140);
            kbPair.addItem(65, -110);
            kbPair.addItem(117, -110);
            kbPair.addItem(46, -140);
            kbPair.addItem(101, -140);
            kbPair.addItem(59, -60);
            kbPair.addItem(44, -140);
        }
        int kbNumber41 = 121;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber41)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber41, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber41);
            kbPair.addItem(111, -20);
            kbPair.addItem(97, -20);
            kbPair.addItem(46, -100);
            kbPair.addItem(101, -20);
            kbPair.addItem(44, -100);
        }
        int kbNumber42 = 84;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber42)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber42, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber42);
            // Fourteen pairs for first code 84. Most of them are -120, with -140 before code 45
            // and -20 before codes 58 and 59.
            kbPair.addItem(111, -120);
            kbPair.addItem(79, -40);
            kbPair.addItem(58, -20);
            kbPair.addItem(119, -120);
            kbPair.addItem(114, -120);
            kbPair.addItem(44, -120);
            kbPair.addItem(59, -20);
            kbPair.addItem(45, -140);
            kbPair.addItem(65, -120);
            kbPair.addItem(97, -120);
            kbPair.addItem(117, -120);
            kbPair.addItem(121, -120);
            kbPair.addItem(46, -120);
            kbPair.addItem(101, -120);
        }
        int kbNumber43 = 46;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber43)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber43, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber43);
            // Pairs from first code 46 to codes 148 and 146 match the values in group 44 above,
            // and this group also adds code 32 at -60.
            kbPair.addItem(148, -100);
            kbPair.addItem(32, -60);
            kbPair.addItem(146, -100);
        }
        int kbNumber44 = 110;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber44)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber44, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber44);
            kbPair.addItem(117, -10);
            kbPair.addItem(121, -15);
            kbPair.addItem(118, -20);
        }
        int kbNumber45 = 120;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber45)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber45, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber45);
            // First code 120 adjusts only before code 101. Group 101, which follows, is the last
            // group; after it the map holds 46 first codes.
            kbPair.addItem(101, -30);
        }
        int kbNumber46 = 101;
        if (!HelveticaObliqueMetrics.kerningPairs.containsKey(kbNumber46)) {
            Dictionary2<Integer, Integer> kbPair = new Dictionary2<Integer, Integer>();
            HelveticaObliqueMetrics.kerningPairs.addItem(kbNumber46, kbPair);
        }
        {
            Dictionary2<Integer, Integer> kbPair = HelveticaObliqueMetrics.kerningPairs.get_Item(kbNumber46);
            kbPair.addItem(119, -20);
            kbPair.addItem(121, -20);
            kbPair.addItem(46, -15);
            kbPair.addItem(120, -30);
            kbPair.addItem(118, -30);
            kbPair.addItem(44, -15);
        }
        // Assigned last in the initializer; the list ends up holding the single name "Helvetica",
        // which getAlternateNames returns as the same shared list object.
        HelveticaObliqueMetrics.alternateNames = new GenericList<>();
        HelveticaObliqueMetrics.alternateNames.addItem("Helvetica");
    }
}
