/*
 * Supplies fixed metrics for an italic Times font to the FontMetrics2 machinery: names, the
 * WinAnsiEncoding name, vertical measurements, per-code advance widths and a kerning-pair table.
 * All measurements and tables are static and are filled once by the static initializer when the
 * class loads, so every instance shares them. An instance owns only its Encoding3 object and the
 * kerning flag chosen in the constructor. The scale methods and getGlyphWidth multiply an unscaled
 * table value by the requested size. encodeChar maps a Java char to a code through the encoding
 * and records characters it cannot map. getCharWidths and getKerningPairs hand the width range 32
 * to 255 and the pair table to callers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.encoding.AbstractEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.FontType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Holds the metric information for the standard Times Italic font used as
 * a standard Pdf font.
 */
public class TimesItalicMetrics extends FontMetrics2
{
    /**
     * Returned by getFontName and, through it, by getBaseName; it is static and not final, so a
     * change here would show up in every instance.
     */
    private static String fontName = "Times-Italic";
    private static String displayName = "Times Italic";
    /**
     * Filled with its only entry at the end of the static initializer; getAliases returns this
     * same shared list rather than a copy.
     */
    private static GenericList<String> aliasNames;
    /**
     * Serves as getEncodingName's answer and, when an instance is created, as the key passed to
     * Encoding3.getEncoding, so the reported name and the encoding in use come from one value.
     */
    private static String encodingName = "WinAnsiEncoding";
    /**
     * Vertical measurements are kept in unscaled units; each scale method returns size times one
     * of them, e.g. capHeight 653 at size 10 gives 6530.
     */
    private static int capHeight = 653;
    private static int xHeight = 441;
    private static int ascent = 683;
    /**
     * Negative because it lies below the baseline, so scaleDescent returns a negative value for
     * any positive size.
     */
    private static int descent = -205;
    /**
     * Bounds of the range that getCharWidths copies out, giving 255 - 32 + 1 = 224 entries.
     */
    private static int firstChar = 32;
    private static int lastChar = 255;
    private static int boundingBoxTop = 928;
    private static int stemWidth = 293;
    /**
     * Indexed directly by character code, so it has 256 slots although only codes 32 to 255 are
     * assigned. Codes below 32 and the skipped codes 127, 129, 141, 143, 144, 157, 160 and 173
     * keep Java's default of 0. The array is declared above the static block, so it exists before
     * the block fills it.
     */
    private static int[] charWidths = new int[256];
    /**
     * Created per instance during construction; encodeChar and hasGlyph both look characters up
     * through it.
     */
    private Encoding3 encoding = Encoding3.getEncoding(encodingName);
    /**
     * The outer key is the first character code of a pair, the inner key the second, and the value
     * the adjustment; it is built in the static block and shared by every instance.
     */
    private static Dictionary2<Integer, Dictionary2<Integer, Integer>> kerningPairs;
    /// <summary>
    /// Indicates if kerning is enabled
    /// </summary>
    private boolean kerning = false;

    /**
     * Gets the Encoding name.
     * This name indicates the particular encoding for this font with null
     * indicating the font uses internal encoding. 
     * For the TimesItalic font this will always be "WinAnsiEncoding"
     */
    @Override
    public String getEncodingName()
    {
        return encodingName;
    }

    /**
     * Gets the font name.
     * Does not include style information.
     * For the TimesItalic font this will always be "Times-Italic"
     */
    @Override
    public String getFontName()
    {
        return fontName;
    }

    /**
     * Gets the BaseName of this font for PDF use.
     * The BaseName differentiates between anything other than the normal case.
     * For this set of metrics it will be the same as FontName.
     */
    @Override
    public String getBaseName()
    {
        // Delegates instead of returning fontName directly, so a subclass that overrides
        // getFontName changes the base name as well.
        return getFontName();
    }

    /**
     * Gets the Display name.
     * Includes style information such as Italic
     * For the TimesItalic font this will always be "Times Italic"
     */
    @Override
    public String getDisplayName()
    {
        // Uses a space where the font name uses a hyphen; getBaseName does not use it.
        return displayName;
    }

    /**
     Gets the aliases that this font can be known by.
     */
    @Override
    public GenericList<String> getAliases()
    {
        // Returns the same static list object on every call, so adding to it changes the aliases
        // seen through all instances.
        return aliasNames;
    }

    /**
     * Gets the FontType for this set of metrics.
     * For the TimesItalic font this will always be "FontType.Standard"
     */
    @Override
    public FontType getFontType()
    {
        return FontType.Standard;
    }

    /**
     * Scales the ascent to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled ascent</RETURNS>
     */
    @Override
    public int scaleAscent(int size)
    {
        // Plain integer multiplication with no division, so the result keeps the table's unscaled
        // factor: size 12 gives 12 * 683 = 8196. A size above roughly 3.1 million would overflow
        // int.
        return size * ascent;
    }

    /**
     * Scales the CapHeight to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled CapHeight</RETURNS>
     */
    @Override
    public int scaleCapHeight(int size)
    {
        // Example: size 12 gives 12 * 653 = 7836.
        return size * capHeight;
    }

    /**
     * Scales the descent to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled descent</RETURNS>
     */
    @Override
    public int scaleDescent(int size)
    {
        // Example: size 12 gives 12 * -205 = -2460.
        return size * descent;
    }

    /**
     * Scales the XHeight to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled XHeight</RETURNS>
     */
    @Override
    public int scaleXHeight(int size)
    {
        // Example: size 10 gives 10 * 441 = 4410.
        return size * xHeight;
    }

    /**
     * Gets the first character represented in the charWidth table.
     * For the TimesItalic font this will always be 32
     */
    public int getFirstChar()
    {
        // getCharWidths reads the range through this method and getLastChar rather than through
        // the fields.
        return firstChar;
    }

    /**
     * Gets the last character represented in the charWidth table.
     * For the TimesItalic font this will always be 255
     */
    public int getLastChar()
    {
        return lastChar;
    }

    /**
     * Gets the width of the specified character.
     * <PARAM name="glyphCode">The code of the character to use</PARAM>
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>The width of the glyph</RETURNS>
     */
    @Override
    public int getGlyphWidth(int glyphCode, int size)
    {
        // glyphCode indexes charWidths directly, so it must lie in 0 to 255 or Java throws
        // ArrayIndexOutOfBoundsException. Codes that were never assigned, such as 10 or 127, give
        // 0 at any size. Example: 'W' (87) at size 10 gives 10 * 833 = 8330.
        return size * charWidths[glyphCode];
    }

    /**
     * Scales the StemWidth to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled StemWidth</RETURNS>
     */
    @Override
    public int scaleStemWidth(int size)
    {
        // Example: size 10 gives 10 * 293 = 2930.
        return size * stemWidth;
    }

    /**
     * Scales the BoundingBox top to the actual font size.
     * <PARAM name="size">Font size</PARAM>
     * <RETURNS>Scaled BoundingBox top</RETURNS>
     */
    @Override
    public int scaleBoundingBoxTop(int size)
    {
        // Example: size 12 gives 12 * 928 = 11136.
        return size * boundingBoxTop;
    }

    /**
     * Returns all character widths.
     * <RETURNS>All character widths</RETURNS>
     */
    @Override
    public int[] getCharWidths()
    {
        // Sized from the first and last character instead of 256, so with 32 and 255 the result
        // has 224 slots, and slot 0 stands for code 32.
        int[] widths = new int[getLastChar() - getFirstChar() + 1];
        // Asks ArrayHelper to copy that many entries, starting at charWidths[32], to the start of
        // the result, passing boxed forms of both int arrays. No font size is applied here, so the
        // copied widths are unscaled.
        ArrayHelper.copy(ArrayHelper.box(charWidths), getFirstChar(), ArrayHelper.box(widths), 0, getLastChar() - getFirstChar() + 1);
        // Each call returns a newly allocated array, so a caller that edits it leaves charWidths
        // untouched.
        return widths;
    }

    /**
     * Indicates if kerning is enabled on these font metrics
     */
    @Override
    public boolean isKerning()
    {
        // Only reports the flag given to the constructor; getKerningPairs returns the table
        // whether or not this is true, so applying kerning is up to the caller.
        return kerning;
    }

    /**
     * Gets the kerning pairs for this font
     * The outer key is the first character in the pair,
     * the inner key is the second character in the pair
     */
    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs()
    {
        // Returns the shared static map itself, including pairs whose adjustment is 0, so a pair
        // being present does not mean it changes spacing. Example: first 'A' (65), second 'V' (86)
        // looks up -105.
        return kerningPairs;
    }

    /**
     * Encodes a character into a byte to be used by this font.
     * Characters the encoding cannot represent are reported and replaced by the default escape.
     * <PARAM name="ch">The character to encode</PARAM>
     * <RETURNS>The character encoded into a byte</RETURNS>
     */
    @Override
    public char encodeChar(char ch)
    {
        // The inherited preparation step runs before every lookup.
        prepareEncoding();
        char result = encoding.encode(ch);
        // A result of 0 is treated as no mapping; any nonzero code is returned unchanged.
        if (result != 0)
            return result;
        // Records the unmappable character through the inherited registerMissingChar before
        // falling back, so the caller still receives a usable code.
        registerMissingChar(ch);
        // Every unmappable character becomes this same escape value, so distinct missing
        // characters cannot be told apart in the output.
        return AbstractEncoding.defaultEscape;
    }

    /**
     * Indicates if the font contains a glyph for the specified character code.
     * <RETURNS>true if a glyph is present; otherwise, false</RETURNS>
     */
    @Override
    public boolean hasGlyph(char ch)
    {
        // Uses the same zero-means-unmapped rule as encodeChar; because char is unsigned, > 0 is
        // the same test as != 0. Unlike encodeChar, it records nothing for an unmapped character.
        return encoding.encode(ch) > 0;
    }

    /**
     * Creates a TimesItalic font.
     */
    public TimesItalicMetrics()
    {
        // Kerning is off by default.
        this(false);
    }

    /**
     * Creates a TimesItalic font that may use kerning on strings
     * <PARAM name="useKerning">true to auto kern the strings; otherwise, false</PARAM>
     */
    public TimesItalicMetrics(boolean useKerning)
    {
        // Only this flag is per instance; widths and pairs come from the static tables either way.
        kerning = useKerning;
    }
    
    /**
     * Runs once at class load, after the earlier static field initializers because Java runs them
     * in textual order, so charWidths already exists. It fills the widths by character code, then
     * builds the kerning table, then the alias list. Each width comment names the glyph at that
     * code.
     */
    static
    {
        // space
        charWidths[32] = 250;
        // !
        charWidths[33] = 333;
        // "
        charWidths[34] = 420;
        // #
        charWidths[35] = 500;
        // $
        charWidths[36] = 500;
        // %
        charWidths[37] = 833;
        // &
        charWidths[38] = 778;
        // '
        charWidths[39] = 214;
        // (
        charWidths[40] = 333;
        // )
        charWidths[41] = 333;
        // *
        charWidths[42] = 500;
        // +
        charWidths[43] = 675;
        // ,
        charWidths[44] = 250;
        // -
        charWidths[45] = 333;
        // .
        charWidths[46] = 250;
        // /
        charWidths[47] = 278;
        // 0
        charWidths[48] = 500;
        // 1
        charWidths[49] = 500;
        // 2
        charWidths[50] = 500;
        // 3
        charWidths[51] = 500;
        // 4
        charWidths[52] = 500;
        // 5
        charWidths[53] = 500;
        // 6
        charWidths[54] = 500;
        // 7
        charWidths[55] = 500;
        // 8
        charWidths[56] = 500;
        // 9
        charWidths[57] = 500;
        // :
        charWidths[58] = 333;
        // ;
        charWidths[59] = 333;
        // <
        charWidths[60] = 675;
        // =
        charWidths[61] = 675;
        // >
        charWidths[62] = 675;
        // ?
        charWidths[63] = 500;
        // @
        charWidths[64] = 920;
        // A
        charWidths[65] = 611;
        // B
        charWidths[66] = 611;
        // C
        charWidths[67] = 667;
        // D
        charWidths[68] = 722;
        // E
        charWidths[69] = 611;
        // F
        charWidths[70] = 611;
        // G
        charWidths[71] = 722;
        // H
        charWidths[72] = 722;
        // I
        charWidths[73] = 333;
        // J
        charWidths[74] = 444;
        // K
        charWidths[75] = 667;
        // L
        charWidths[76] = 556;
        // M
        charWidths[77] = 833;
        // N
        charWidths[78] = 667;
        // O
        charWidths[79] = 722;
        // P
        charWidths[80] = 611;
        // Q
        charWidths[81] = 722;
        // R
        charWidths[82] = 611;
        // S
        charWidths[83] = 500;
        // T
        charWidths[84] = 556;
        // U
        charWidths[85] = 722;
        // V
        charWidths[86] = 611;
        // W
        charWidths[87] = 833;
        // X
        charWidths[88] = 611;
        // Y
        charWidths[89] = 556;
        // Z
        charWidths[90] = 556;
        // [
        charWidths[91] = 389;
        // \
        charWidths[92] = 278;
        // ]
        charWidths[93] = 389;
        // ^
        charWidths[94] = 422;
        // _
        charWidths[95] = 500;
        // `
        charWidths[96] = 333;
        // a
        charWidths[97] = 500;
        // b
        charWidths[98] = 500;
        // c
        charWidths[99] = 444;
        // d
        charWidths[100] = 500;
        // e
        charWidths[101] = 444;
        // f
        charWidths[102] = 278;
        // g
        charWidths[103] = 500;
        // h
        charWidths[104] = 500;
        // i
        charWidths[105] = 278;
        // j
        charWidths[106] = 278;
        // k
        charWidths[107] = 444;
        // l
        charWidths[108] = 278;
        // m
        charWidths[109] = 722;
        // n
        charWidths[110] = 500;
        // o
        charWidths[111] = 500;
        // p
        charWidths[112] = 500;
        // q
        charWidths[113] = 500;
        // r
        charWidths[114] = 389;
        // s
        charWidths[115] = 389;
        // t
        charWidths[116] = 278;
        // u
        charWidths[117] = 500;
        // v
        charWidths[118] = 444;
        // w
        charWidths[119] = 667;
        // x
        charWidths[120] = 444;
        // y
        charWidths[121] = 444;
        // z
        charWidths[122] = 389;
        // {
        charWidths[123] = 400;
        // |
        charWidths[124] = 275;
        // }
        charWidths[125] = 400;
        // ~
        charWidths[126] = 541;
        
        // euro
        charWidths[128] = 500;
        // quotesinglbase
        charWidths[130] = 333;
        // florin
        charWidths[131] = 500;
        // quotedblbase
        charWidths[132] = 556;
        // ellipsis
        charWidths[133] = 889;
        // dagger
        charWidths[134] = 500;
        // daggerdbl
        charWidths[135] = 500;
        // circumflex
        charWidths[136] = 333;
        // perthousand
        charWidths[137] = 1000;
        // Scaron
        charWidths[138] = 500;
        // guilsinglleft
        charWidths[139] = 333;
        // OE
        charWidths[140] = 944;
        // Zcaron
        charWidths[142] = 556;
        // quoteleft
        charWidths[145] = 333;
        // quoteright
        charWidths[146] = 333;
        // quotedblleft
        charWidths[147] = 556;
        // quotedblright
        charWidths[148] = 556;
        // bullet
        charWidths[149] = 350;
        // endash
        charWidths[150] = 500;
        // emdash
        charWidths[151] = 889;
        // tilde
        charWidths[152] = 333;
        // trademark
        charWidths[153] = 980;
        // scaron
        charWidths[154] = 389;
        // guilsinglright
        charWidths[155] = 333;
        // oe
        charWidths[156] = 667;
        // zcaron
        charWidths[158] = 389;
        // Ydieresis
        charWidths[159] = 556;
        // exclamdown
        charWidths[161] = 389;
        // cent
        charWidths[162] = 500;
        // sterling
        charWidths[163] = 500;
        // currency
        charWidths[164] = 500;
        // yen
        charWidths[165] = 500;
        // brokenbar
        charWidths[166] = 275;
        // section
        charWidths[167] = 500;
        // dieresis
        charWidths[168] = 333;
        // copyright
        charWidths[169] = 760;
        // ordfeminine
        charWidths[170] = 276;
        // guillemotleft
        charWidths[171] = 500;
        // logicalnot
        charWidths[172] = 675;
        // registered
        charWidths[174] = 760;
        // macron
        charWidths[175] = 333;
        // degree
        charWidths[176] = 400;
        // plusminus
        charWidths[177] = 675;
        // twosuperior
        charWidths[178] = 300;
        // threesuperior
        charWidths[179] = 300;
        // acute
        charWidths[180] = 333;
        // mu
        charWidths[181] = 500;
        // paragraph
        charWidths[182] = 523;
        // periodcentered
        charWidths[183] = 250;
        // cedilla
        charWidths[184] = 333;
        // onesuperior
        charWidths[185] = 300;
        // ordmasculine
        charWidths[186] = 310;
        // guillemotright
        charWidths[187] = 500;
        // onequarter
        charWidths[188] = 750;
        // onehalf
        charWidths[189] = 750;
        // threequarters
        charWidths[190] = 750;
        // questiondown
        charWidths[191] = 500;
        // Agrave
        charWidths[192] = 611;
        // Aacute
        charWidths[193] = 611;
        // Acircumflex
        charWidths[194] = 611;
        // Atilde
        charWidths[195] = 611;
        // Adieresis
        charWidths[196] = 611;
        // Aring
        charWidths[197] = 611;
        // AE
        charWidths[198] = 889;
        // Ccedilla
        charWidths[199] = 667;
        // Egrave
        charWidths[200] = 611;
        // Eacute
        charWidths[201] = 611;
        // Ecircumflex
        charWidths[202] = 611;
        // Edieresis
        charWidths[203] = 611;
        // Igrave
        charWidths[204] = 333;
        // Iacute
        charWidths[205] = 333;
        // Icircumflex
        charWidths[206] = 333;
        // Idieresis
        charWidths[207] = 333;
        // Eth
        charWidths[208] = 722;
        // Ntilde
        charWidths[209] = 667;
        // Ograve
        charWidths[210] = 722;
        // Oacute
        charWidths[211] = 722;
        // Ocircumflex
        charWidths[212] = 722;
        // Otilde
        charWidths[213] = 722;
        // Odieresis
        charWidths[214] = 722;
        // multiply
        charWidths[215] = 675;
        // Oslash
        charWidths[216] = 722;
        // Ugrave
        charWidths[217] = 722;
        // Uacute
        charWidths[218] = 722;
        // Ucircumflex
        charWidths[219] = 722;
        // Udieresis
        charWidths[220] = 722;
        // Yacute
        charWidths[221] = 556;
        // Thorn
        charWidths[222] = 611;
        // germandbls
        charWidths[223] = 500;
        // agrave
        charWidths[224] = 500;
        // aacute
        charWidths[225] = 500;
        // acircumflex
        charWidths[226] = 500;
        // atilde
        charWidths[227] = 500;
        // adieresis
        charWidths[228] = 500;
        // aring
        charWidths[229] = 500;
        // ae
        charWidths[230] = 667;
        // ccedilla
        charWidths[231] = 444;
        // egrave
        charWidths[232] = 444;
        // eacute
        charWidths[233] = 444;
        // ecircumflex
        charWidths[234] = 444;
        // edieresis
        charWidths[235] = 444;
        // igrave
        charWidths[236] = 278;
        // iacute
        charWidths[237] = 278;
        // icircumflex
        charWidths[238] = 278;
        // idieresis
        charWidths[239] = 278;
        // eth
        charWidths[240] = 500;
        // ntilde
        charWidths[241] = 500;
        // ograve
        charWidths[242] = 500;
        // oacute
        charWidths[243] = 500;
        // ocircumflex
        charWidths[244] = 500;
        // otilde
        charWidths[245] = 500;
        // odieresis
        charWidths[246] = 500;
        // divide
        charWidths[247] = 675;
        // oslash
        charWidths[248] = 500;
        // ugrave
        charWidths[249] = 500;
        // uacute
        charWidths[250] = 500;
        // ucircumflex
        charWidths[251] = 500;
        // udieresis
        charWidths[252] = 500;
        // yacute
        charWidths[253] = 444;
        // thorn
        charWidths[254] = 500;
        // ydieresis
        charWidths[255] = 444;

        // kerning pairs: first character -> (second character -> adjustment)
        kerningPairs = new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        // Reused as a handle on the inner map of whichever first character is currently being
        // filled.
        Dictionary2<Integer, Integer> k1;
        // Creates an inner map only when the first character has none yet, so a repeated first
        // character would extend its existing inner map instead of replacing it.
        if (!kerningPairs.containsKey(79))
            kerningPairs.addItem(79, new Dictionary2<Integer, Integer>());
        // Fetches the inner map after the possible insert, so the addItem calls that follow go
        // into the map held by kerningPairs.
        k1 = kerningPairs.get_Item(79);
        // Pairs beginning with 'O' (79); for example "OA" gets -55.
        k1.addItem(65, -55);
        k1.addItem(87, -50);
        k1.addItem(89, -50);
        k1.addItem(84, -40);
        // Zero adjustments are stored like any other, so a lookup finds the pair but applies no
        // change.
        k1.addItem(46, 0);
        k1.addItem(86, -50);
        k1.addItem(88, -40);
        k1.addItem(44, 0);

        // Pairs beginning with 'k' (107): "ko", "ky" and "ke" each get -10.
        if (!kerningPairs.containsKey(107))
            kerningPairs.addItem(107, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(107);
        k1.addItem(111, -10);
        k1.addItem(121, -10);
        k1.addItem(101, -10);

        // Pairs beginning with 'p' (112); its only entry, "py", is 0.
        if (!kerningPairs.containsKey(112))
            kerningPairs.addItem(112, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(112);
        k1.addItem(121, 0);

        // Pairs beginning with 'P' (80): "P." and "P," each get -135 and "PA" gets -90.
        if (!kerningPairs.containsKey(80))
            kerningPairs.addItem(80, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(80);
        k1.addItem(111, -80);
        k1.addItem(97, -80);
        k1.addItem(65, -90);
        k1.addItem(46, -135);
        k1.addItem(101, -80);
        k1.addItem(44, -135);

        if (!kerningPairs.containsKey(86))
            kerningPairs.addItem(86, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(86);
        // Pairs beginning with 'V' (86); "Vo", "Va" and "Ve" each get -111.
        k1.addItem(111, -111);
        k1.addItem(79, -30);
        k1.addItem(58, -65);
        k1.addItem(71, 0);
        k1.addItem(44, -129);
        k1.addItem(59, -74);
        k1.addItem(45, -55);
        k1.addItem(105, -74);
        k1.addItem(65, -60);
        k1.addItem(97, -111);
        k1.addItem(117, -74);
        k1.addItem(46, -129);
        k1.addItem(101, -111);

        // Pairs beginning with 'v' (118): only the period and comma entries are nonzero, at -74.
        if (!kerningPairs.containsKey(118))
            kerningPairs.addItem(118, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(118);
        k1.addItem(111, 0);
        k1.addItem(97, 0);
        k1.addItem(46, -74);
        k1.addItem(101, 0);
        k1.addItem(44, -74);

        // Space (32) as the first character: space followed by 'Y' gets -75.
        if (!kerningPairs.containsKey(32))
            kerningPairs.addItem(32, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(32);
        k1.addItem(65, -18);
        k1.addItem(87, -40);
        // Codes 147 and 145 are the left double and single quotes named in the width table; both
        // pairs here hold 0.
        k1.addItem(147, 0);
        k1.addItem(89, -75);
        k1.addItem(84, -18);
        k1.addItem(145, 0);
        k1.addItem(86, -35);

        // Pairs beginning with 'a' (97); only "ag" is nonzero, at -10.
        if (!kerningPairs.containsKey(97))
            kerningPairs.addItem(97, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(97);
        k1.addItem(119, 0);
        k1.addItem(116, 0);
        k1.addItem(121, 0);
        k1.addItem(112, 0);
        k1.addItem(103, -10);
        k1.addItem(98, 0);
        k1.addItem(118, 0);

        // Pairs beginning with 'F' (70): "FA" gets -115, and "F." and "F," each get -135.
        if (!kerningPairs.containsKey(70))
            kerningPairs.addItem(70, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(70);
        k1.addItem(111, -105);
        k1.addItem(105, -45);
        k1.addItem(114, -55);
        k1.addItem(97, -75);
        k1.addItem(65, -115);
        k1.addItem(46, -135);
        k1.addItem(101, -75);
        k1.addItem(44, -135);

        // Pairs beginning with 'U' (85): "UA" gets -40.
        if (!kerningPairs.containsKey(85))
            kerningPairs.addItem(85, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(85);
        k1.addItem(65, -40);
        k1.addItem(46, -25);
        k1.addItem(44, -25);

        // Pairs beginning with 'd' (100); every entry is 0.
        if (!kerningPairs.containsKey(100))
            kerningPairs.addItem(100, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(100);
        k1.addItem(100, 0);
        k1.addItem(119, 0);
        k1.addItem(121, 0);
        k1.addItem(46, 0);
        k1.addItem(118, 0);
        k1.addItem(44, 0);

        if (!kerningPairs.containsKey(83))
            kerningPairs.addItem(83, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(83);
        k1.addItem(46, 0);
        k1.addItem(44, 0);

        if (!kerningPairs.containsKey(122))
            kerningPairs.addItem(122, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(122);
        k1.addItem(111, 0);
        k1.addItem(101, 0);

        // Pairs beginning with 'D' (68): "DA" gets -35, and 'W', 'Y' and 'V' each get -40.
        if (!kerningPairs.containsKey(68))
            kerningPairs.addItem(68, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(68);
        k1.addItem(65, -35);
        k1.addItem(87, -40);
        k1.addItem(89, -40);
        k1.addItem(46, 0);
        k1.addItem(86, -40);
        k1.addItem(44, 0);

        // Right single quote (146) as the first character: followed by itself or by a space, it
        // gets -111.
        if (!kerningPairs.containsKey(146))
            kerningPairs.addItem(146, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(146);
        k1.addItem(148, 0);
        k1.addItem(100, -25);
        k1.addItem(32, -111);
        k1.addItem(146, -111);
        k1.addItem(114, -25);
        k1.addItem(116, -30);
        k1.addItem(108, 0);
        k1.addItem(115, -40);
        k1.addItem(118, -10);

        if (!kerningPairs.containsKey(58))
            kerningPairs.addItem(58, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(58);
        // Colon followed by space, stored with 0.
        k1.addItem(32, 0);

        // Pairs beginning with 'w' (119): "w." and "w," each get -74.
        if (!kerningPairs.containsKey(119))
            kerningPairs.addItem(119, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(119);
        k1.addItem(111, 0);
        k1.addItem(97, 0);
        k1.addItem(104, 0);
        k1.addItem(46, -74);
        k1.addItem(101, 0);
        k1.addItem(44, -74);

        // Pairs beginning with 'K' (75): "KO" gets -50.
        if (!kerningPairs.containsKey(75))
            kerningPairs.addItem(75, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(75);
        k1.addItem(111, -40);
        k1.addItem(79, -50);
        k1.addItem(117, -40);
        k1.addItem(121, -40);
        k1.addItem(101, -35);

        // Pairs beginning with 'R' (82): "RO" and "RU" each get -40.
        if (!kerningPairs.containsKey(82))
            kerningPairs.addItem(82, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(82);
        k1.addItem(79, -40);
        k1.addItem(87, -18);
        k1.addItem(85, -40);
        k1.addItem(89, -18);
        k1.addItem(84, 0);
        k1.addItem(86, -18);

        // Left single quote (145) as the first character: followed by itself, it gets -111.
        if (!kerningPairs.containsKey(145))
            kerningPairs.addItem(145, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(145);
        k1.addItem(65, 0);
        k1.addItem(145, -111);

        // Pairs beginning with 'g' (103): "g." gets -15, while "gg", "ge" and "g," each get -10.
        if (!kerningPairs.containsKey(103))
            kerningPairs.addItem(103, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(103);
        k1.addItem(111, 0);
        k1.addItem(105, 0);
        k1.addItem(114, 0);
        k1.addItem(97, 0);
        k1.addItem(121, 0);
        k1.addItem(46, -15);
        k1.addItem(103, -10);
        k1.addItem(101, -10);
        k1.addItem(44, -10);

        if (!kerningPairs.containsKey(66))
            kerningPairs.addItem(66, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(66);
        k1.addItem(65, -25);
        k1.addItem(85, -10);
        k1.addItem(46, 0);
        k1.addItem(44, 0);

        // Pairs beginning with 'b' (98): "b." gets -40 and "bu" gets -20.
        if (!kerningPairs.containsKey(98))
            kerningPairs.addItem(98, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(98);
        k1.addItem(117, -20);
        k1.addItem(121, 0);
        k1.addItem(46, -40);
        k1.addItem(108, 0);
        k1.addItem(98, 0);
        k1.addItem(118, 0);
        k1.addItem(44, 0);

        if (!kerningPairs.containsKey(81))
            kerningPairs.addItem(81, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(81);
        k1.addItem(85, -10);
        k1.addItem(46, 0);
        k1.addItem(44, 0);

        // Comma as the first character: followed by the right double quote (148) or the right
        // single quote (146), it gets -140.
        if (!kerningPairs.containsKey(44))
            kerningPairs.addItem(44, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(44);
        k1.addItem(148, -140);
        k1.addItem(32, 0);
        k1.addItem(146, -140);

        if (!kerningPairs.containsKey(102))
            kerningPairs.addItem(102, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(102);
        k1.addItem(148, 0);
        k1.addItem(111, 0);
        k1.addItem(105, -20);
        // A positive adjustment, 'f' followed by the right single quote gets +92, the opposite
        // sign from the negative adjustments around it.
        k1.addItem(146, 92);
        k1.addItem(97, 0);
        k1.addItem(102, -18);
        k1.addItem(46, -15);
        k1.addItem(108, 0);
        k1.addItem(101, 0);
        k1.addItem(44, -10);

        // Pairs beginning with 'T' (84): "To", "Ta" and "Te" each get -92.
        if (!kerningPairs.containsKey(84))
            kerningPairs.addItem(84, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(84);
        k1.addItem(111, -92);
        k1.addItem(79, -18);
        k1.addItem(119, -74);
        k1.addItem(58, -55);
        k1.addItem(114, -55);
        k1.addItem(104, 0);
        k1.addItem(44, -74);
        k1.addItem(59, -65);
        k1.addItem(45, -74);
        k1.addItem(105, -55);
        k1.addItem(65, -50);
        k1.addItem(97, -92);
        k1.addItem(117, -55);
        k1.addItem(121, -74);
        k1.addItem(46, -74);
        k1.addItem(101, -92);

        // Pairs beginning with 'y' (121): "y." and "y," each get -55.
        if (!kerningPairs.containsKey(121))
            kerningPairs.addItem(121, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(121);
        k1.addItem(111, 0);
        k1.addItem(97, 0);
        k1.addItem(46, -55);
        k1.addItem(101, 0);
        k1.addItem(44, -55);

        if (!kerningPairs.containsKey(120))
            kerningPairs.addItem(120, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(120);
        k1.addItem(101, 0);

        // Pairs beginning with 'e' (101): "eg" gets -40 and "ey" gets -30.
        if (!kerningPairs.containsKey(101))
            kerningPairs.addItem(101, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(101);
        k1.addItem(119, -15);
        k1.addItem(121, -30);
        k1.addItem(112, 0);
        k1.addItem(46, -15);
        k1.addItem(103, -40);
        k1.addItem(98, 0);
        k1.addItem(120, -20);
        k1.addItem(118, -15);
        k1.addItem(44, -10);

        // Pairs beginning with 'c' (99): "ck" gets -20 and "ch" gets -15.
        if (!kerningPairs.containsKey(99))
            kerningPairs.addItem(99, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(99);
        k1.addItem(107, -20);
        k1.addItem(104, -15);
        k1.addItem(121, 0);
        k1.addItem(46, 0);
        k1.addItem(108, 0);
        k1.addItem(44, 0);

        // Pairs beginning with 'W' (87): 'o', 'a', 'e', the period and the comma each get -92.
        if (!kerningPairs.containsKey(87))
            kerningPairs.addItem(87, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(87);
        k1.addItem(111, -92);
        k1.addItem(79, -25);
        k1.addItem(58, -65);
        k1.addItem(104, 0);
        k1.addItem(44, -92);
        k1.addItem(59, -65);
        k1.addItem(45, -37);
        k1.addItem(105, -55);
        k1.addItem(65, -60);
        k1.addItem(97, -92);
        k1.addItem(117, -55);
        k1.addItem(121, -70);
        k1.addItem(46, -92);
        k1.addItem(101, -92);

        if (!kerningPairs.containsKey(104))
            kerningPairs.addItem(104, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(104);
        k1.addItem(121, 0);

        if (!kerningPairs.containsKey(71))
            kerningPairs.addItem(71, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(71);
        k1.addItem(46, 0);
        k1.addItem(44, 0);

        if (!kerningPairs.containsKey(105))
            kerningPairs.addItem(105, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(105);
        k1.addItem(118, 0);

        if (!kerningPairs.containsKey(65))
            kerningPairs.addItem(65, new Dictionary2<Integer, Integer>());
        // Pairs beginning with 'A' (65): "AV" gets -105 while "VA" above gets -60, because each
        // pair is keyed in its own order.
        k1 = kerningPairs.get_Item(65);
        k1.addItem(79, -40);
        k1.addItem(146, -37);
        k1.addItem(119, -55);
        k1.addItem(87, -95);
        k1.addItem(67, -30);
        k1.addItem(112, 0);
        k1.addItem(81, -40);
        k1.addItem(71, -35);
        k1.addItem(86, -105);
        k1.addItem(118, -55);
        k1.addItem(148, 0);
        k1.addItem(85, -50);
        k1.addItem(117, -20);
        k1.addItem(89, -55);
        k1.addItem(121, -55);
        k1.addItem(84, -37);

        // Left double quote (147) as the first character; both of its entries are 0.
        if (!kerningPairs.containsKey(147))
            kerningPairs.addItem(147, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(147);
        k1.addItem(65, 0);
        k1.addItem(145, 0);

        // Pairs beginning with 'N' (78): "NA" gets -27.
        if (!kerningPairs.containsKey(78))
            kerningPairs.addItem(78, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(78);
        k1.addItem(65, -27);
        k1.addItem(46, 0);
        k1.addItem(44, 0);

        if (!kerningPairs.containsKey(115))
            kerningPairs.addItem(115, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(115);
        k1.addItem(119, 0);

        // Pairs beginning with 'o' (111): "og" and "ov" each get -10.
        if (!kerningPairs.containsKey(111))
            kerningPairs.addItem(111, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(111);
        k1.addItem(119, 0);
        k1.addItem(121, 0);
        k1.addItem(103, -10);
        k1.addItem(120, 0);
        k1.addItem(118, -10);

        if (!kerningPairs.containsKey(114))
            kerningPairs.addItem(114, new Dictionary2<Integer, Integer>());
        // Pairs beginning with 'r' (114), the longest inner map here: "r." and "r," each get -111,
        // and "ro" gets -45.
        k1 = kerningPairs.get_Item(114);
        k1.addItem(111, -45);
        k1.addItem(100, -37);
        k1.addItem(107, 0);
        k1.addItem(114, 0);
        k1.addItem(99, -37);
        k1.addItem(112, 0);
        k1.addItem(103, -37);
        k1.addItem(108, 0);
        k1.addItem(113, -37);
        k1.addItem(118, 0);
        k1.addItem(44, -111);
        k1.addItem(45, -20);
        k1.addItem(105, 0);
        k1.addItem(109, 0);
        k1.addItem(97, -15);
        k1.addItem(117, 0);
        k1.addItem(116, 0);
        k1.addItem(121, 0);
        k1.addItem(46, -111);
        k1.addItem(110, 0);
        k1.addItem(115, -10);
        k1.addItem(101, -37);

        if (!kerningPairs.containsKey(108))
            kerningPairs.addItem(108, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(108);
        k1.addItem(119, 0);
        k1.addItem(121, 0);

        // Pairs beginning with 'L' (76): 'L' followed by the right single quote gets -37, and "LW"
        // and "LV" each get -55.
        if (!kerningPairs.containsKey(76))
            kerningPairs.addItem(76, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(76);
        k1.addItem(148, 0);
        k1.addItem(146, -37);
        k1.addItem(87, -55);
        k1.addItem(89, -20);
        k1.addItem(121, -30);
        k1.addItem(84, -20);
        k1.addItem(86, -55);

        // Right double quote (148) as the first character; its only entry, followed by a space, is
        // 0.
        if (!kerningPairs.containsKey(148))
            kerningPairs.addItem(148, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(148);
        k1.addItem(32, 0);

        if (!kerningPairs.containsKey(109))
            kerningPairs.addItem(109, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(109);
        k1.addItem(117, 0);
        k1.addItem(121, 0);

        // Pairs beginning with 'Y' (89): 'o', 'a', 'u', 'e', the period and the comma each get
        // -92.
        if (!kerningPairs.containsKey(89))
            kerningPairs.addItem(89, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(89);
        k1.addItem(111, -92);
        k1.addItem(45, -74);
        k1.addItem(105, -74);
        k1.addItem(79, -15);
        k1.addItem(58, -65);
        k1.addItem(97, -92);
        k1.addItem(65, -50);
        k1.addItem(117, -92);
        k1.addItem(46, -92);
        k1.addItem(101, -92);
        k1.addItem(59, -65);
        k1.addItem(44, -92);

        // Pairs beginning with 'J' (74): "JA" gets -40, and "Ja" and "Ju" each get -35.
        if (!kerningPairs.containsKey(74))
            kerningPairs.addItem(74, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(74);
        k1.addItem(111, -25);
        k1.addItem(97, -35);
        k1.addItem(65, -40);
        k1.addItem(117, -35);
        k1.addItem(46, -25);
        k1.addItem(101, -25);
        k1.addItem(44, -25);

        // Period as the first character, with the same -140 as the comma before closing quotes.
        if (!kerningPairs.containsKey(46))
            kerningPairs.addItem(46, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(46);
        k1.addItem(148, -140);
        k1.addItem(146, -140);

        if (!kerningPairs.containsKey(110))
            kerningPairs.addItem(110, new Dictionary2<Integer, Integer>());
        k1 = kerningPairs.get_Item(110);
        k1.addItem(117, 0);
        k1.addItem(121, 0);
        // Last pair block: "nv" gets -40.
        k1.addItem(118, -40);

        // Built after the kerning table; getAliases returns this list object.
        aliasNames = new GenericList<String>();
        // The list holds this one alias.
        aliasNames.addItem("Times");
    }
}
