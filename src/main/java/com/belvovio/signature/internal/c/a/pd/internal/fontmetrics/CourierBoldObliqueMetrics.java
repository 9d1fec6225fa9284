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

public class CourierBoldObliqueMetrics extends FontMetrics2 {
    private static String fontName = "Courier-BoldOblique";
    private static String displayName = "Courier Bold Oblique";
    private static GenericList<String> aliases;
    private static String encodingName = "WinAnsiEncoding";
    private static int ascent = 562;
    private static int capHeight = 439;
    private static int boundsTop = 626;
    private static int descent = -142;
    private static int firstChar = 32;
    private static int lastChar = 255;
    private static int boundsLeft = 865;
    private static int boundsRight = 285;
    /**
     * Widths are indexed directly by the one-byte WinAnsiEncoding code, in thousandths of the em
     * as in an AFM file. Codes never assigned below (127, 129, 141, 143, 144, 157, 160 and 173)
     * keep the Java default of 0. Every assigned glyph is 600 wide, but width lookups for those
     * codes return 0, not 600.
     */
    private static int[] glyphWidths = new int[256];

    static {
        // Entries follow the glyph names in the trailing comments, not the code order. Each index
        // is written once, so reordering the lines has no effect. A new glyph needs its
        // WinAnsiEncoding code as the index.
        glyphWidths[65] = 600; //A
        glyphWidths[198] = 600; //AE
        glyphWidths[193] = 600; //Aacute
        glyphWidths[194] = 600; //Acircumflex
        glyphWidths[196] = 600; //Adieresis
        glyphWidths[192] = 600; //Agrave
        glyphWidths[197] = 600; //Aring
        glyphWidths[195] = 600; //Atilde
        glyphWidths[66] = 600; //B
        glyphWidths[67] = 600; //C
        glyphWidths[199] = 600; //Ccedilla
        glyphWidths[68] = 600; //D
        glyphWidths[69] = 600; //E
        glyphWidths[201] = 600; //Eacute
        glyphWidths[202] = 600; //Ecircumflex
        glyphWidths[203] = 600; //Edieresis
        glyphWidths[200] = 600; //Egrave
        glyphWidths[208] = 600; //Eth
        glyphWidths[128] = 600; //Euro
        glyphWidths[70] = 600; //F
        glyphWidths[71] = 600; //G
        glyphWidths[72] = 600; //H
        glyphWidths[73] = 600; //I
        glyphWidths[205] = 600; //Iacute
        glyphWidths[206] = 600; //Icircumflex
        glyphWidths[207] = 600; //Idieresis
        glyphWidths[204] = 600; //Igrave
        glyphWidths[74] = 600; //J
        glyphWidths[75] = 600; //K
        glyphWidths[76] = 600; //L
        glyphWidths[77] = 600; //M
        glyphWidths[78] = 600; //N
        glyphWidths[209] = 600; //Ntilde
        glyphWidths[79] = 600; //O
        glyphWidths[140] = 600; //OE
        glyphWidths[211] = 600; //Oacute
        glyphWidths[212] = 600; //Ocircumflex
        glyphWidths[214] = 600; //Odieresis
        glyphWidths[210] = 600; //Ograve
        glyphWidths[216] = 600; //Oslash
        glyphWidths[213] = 600; //Otilde
        glyphWidths[80] = 600; //P
        glyphWidths[81] = 600; //Q
        glyphWidths[82] = 600; //R
        glyphWidths[83] = 600; //S
        glyphWidths[138] = 600; //Scaron
        glyphWidths[84] = 600; //T
        glyphWidths[222] = 600; //Thorn
        glyphWidths[85] = 600; //U
        glyphWidths[218] = 600; //Uacute
        glyphWidths[219] = 600; //Ucircumflex
        glyphWidths[220] = 600; //Udieresis
        glyphWidths[217] = 600; //Ugrave
        glyphWidths[86] = 600; //V
        glyphWidths[87] = 600; //W
        glyphWidths[88] = 600; //X
        glyphWidths[89] = 600; //Y
        glyphWidths[221] = 600; //Yacute
        glyphWidths[159] = 600; //Ydieresis
        glyphWidths[90] = 600; //Z
        glyphWidths[142] = 600; //Zcaron
        glyphWidths[97] = 600; //a
        glyphWidths[225] = 600; //aacute
        glyphWidths[226] = 600; //acircumflex
        glyphWidths[180] = 600; //acute
        glyphWidths[228] = 600; //adieresis
        glyphWidths[230] = 600; //ae
        glyphWidths[224] = 600; //agrave
        glyphWidths[38] = 600; //ampersand
        glyphWidths[229] = 600; //aring
        glyphWidths[94] = 600; //asciicircum
        glyphWidths[126] = 600; //asciitilde
        glyphWidths[42] = 600; //asterisk
        glyphWidths[64] = 600; //at
        glyphWidths[227] = 600; //atilde
        glyphWidths[98] = 600; //b
        glyphWidths[92] = 600; //backslash
        glyphWidths[124] = 600; //bar
        glyphWidths[123] = 600; //braceleft
        glyphWidths[125] = 600; //braceright
        glyphWidths[91] = 600; //bracketleft
        glyphWidths[93] = 600; //bracketright
        glyphWidths[166] = 600; //brokenbar
        glyphWidths[149] = 600; //bullet
        glyphWidths[99] = 600; //c
        glyphWidths[231] = 600; //ccedilla
        glyphWidths[184] = 600; //cedilla
        glyphWidths[162] = 600; //cent
        glyphWidths[136] = 600; //circumflex
        glyphWidths[58] = 600; //colon
        glyphWidths[44] = 600; //comma
        glyphWidths[169] = 600; //copyright
        glyphWidths[164] = 600; //currency
        glyphWidths[100] = 600; //d
        glyphWidths[134] = 600; //dagger
        glyphWidths[135] = 600; //daggerdbl
        glyphWidths[176] = 600; //degree
        glyphWidths[168] = 600; //dieresis
        glyphWidths[247] = 600; //divide
        glyphWidths[36] = 600; //dollar
        glyphWidths[101] = 600; //e
        glyphWidths[233] = 600; //eacute
        glyphWidths[234] = 600; //ecircumflex
        glyphWidths[235] = 600; //edieresis
        glyphWidths[232] = 600; //egrave
        glyphWidths[56] = 600; //eight
        glyphWidths[133] = 600; //ellipsis
        glyphWidths[151] = 600; //emdash
        glyphWidths[150] = 600; //endash
        glyphWidths[61] = 600; //equal
        glyphWidths[240] = 600; //eth
        glyphWidths[33] = 600; //exclam
        glyphWidths[161] = 600; //exclamdown
        glyphWidths[102] = 600; //f
        glyphWidths[53] = 600; //five
        glyphWidths[131] = 600; //florin
        glyphWidths[52] = 600; //four
        glyphWidths[103] = 600; //g
        glyphWidths[223] = 600; //germandbls
        glyphWidths[96] = 600; //grave
        glyphWidths[62] = 600; //greater
        glyphWidths[171] = 600; //guillemotleft
        glyphWidths[187] = 600; //guillemotright
        glyphWidths[139] = 600; //guilsinglleft
        glyphWidths[155] = 600; //guilsinglright
        glyphWidths[104] = 600; //h
        glyphWidths[45] = 600; //hyphen
        glyphWidths[105] = 600; //i
        glyphWidths[237] = 600; //iacute
        glyphWidths[238] = 600; //icircumflex
        glyphWidths[239] = 600; //idieresis
        glyphWidths[236] = 600; //igrave
        glyphWidths[106] = 600; //j
        glyphWidths[107] = 600; //k
        glyphWidths[108] = 600; //l
        glyphWidths[60] = 600; //less
        glyphWidths[172] = 600; //logicalnot
        glyphWidths[109] = 600; //m
        glyphWidths[175] = 600; //macron
        glyphWidths[181] = 600; //mu
        glyphWidths[215] = 600; //multiply
        glyphWidths[110] = 600; //n
        glyphWidths[57] = 600; //nine
        glyphWidths[241] = 600; //ntilde
        glyphWidths[35] = 600; //numbersign
        glyphWidths[111] = 600; //o
        glyphWidths[243] = 600; //oacute
        glyphWidths[244] = 600; //ocircumflex
        glyphWidths[246] = 600; //odieresis
        glyphWidths[156] = 600; //oe
        glyphWidths[242] = 600; //ograve
        glyphWidths[49] = 600; //one
        glyphWidths[189] = 600; //onehalf
        glyphWidths[188] = 600; //onequarter
        glyphWidths[185] = 600; //onesuperior
        glyphWidths[170] = 600; //ordfeminine
        glyphWidths[186] = 600; //ordmasculine
        glyphWidths[248] = 600; //oslash
        glyphWidths[245] = 600; //otilde
        glyphWidths[112] = 600; //p
        glyphWidths[182] = 600; //paragraph
        glyphWidths[40] = 600; //parenleft
        glyphWidths[41] = 600; //parenright
        glyphWidths[37] = 600; //percent
        glyphWidths[46] = 600; //period
        glyphWidths[183] = 600; //periodcentered
        glyphWidths[137] = 600; //perthousand
        glyphWidths[43] = 600; //plus
        glyphWidths[177] = 600; //plusminus
        glyphWidths[113] = 600; //q
        glyphWidths[63] = 600; //question
        glyphWidths[191] = 600; //questiondown
        glyphWidths[34] = 600; //quotedbl
        glyphWidths[132] = 600; //quotedblbase
        glyphWidths[147] = 600; //quotedblleft
        glyphWidths[148] = 600; //quotedblright
        glyphWidths[145] = 600; //quoteleft
        glyphWidths[146] = 600; //quoteright
        glyphWidths[130] = 600; //quotesinglbase
        glyphWidths[39] = 600; //quotesingle
        glyphWidths[114] = 600; //r
        glyphWidths[174] = 600; //registered
        glyphWidths[115] = 600; //s
        glyphWidths[154] = 600; //scaron
        glyphWidths[167] = 600; //section
        glyphWidths[59] = 600; //semicolon
        glyphWidths[55] = 600; //seven
        glyphWidths[54] = 600; //six
        glyphWidths[47] = 600; //slash
        glyphWidths[32] = 600; //space
        glyphWidths[163] = 600; //sterling
        glyphWidths[116] = 600; //t
        glyphWidths[254] = 600; //thorn
        glyphWidths[51] = 600; //three
        glyphWidths[190] = 600; //threequarters
        glyphWidths[179] = 600; //threesuperior
        glyphWidths[152] = 600; //tilde
        glyphWidths[153] = 600; //trademark
        glyphWidths[50] = 600; //two
        glyphWidths[178] = 600; //twosuperior
        glyphWidths[117] = 600; //u
        glyphWidths[250] = 600; //uacute
        glyphWidths[251] = 600; //ucircumflex
        glyphWidths[252] = 600; //udieresis
        glyphWidths[249] = 600; //ugrave
        glyphWidths[95] = 600; //underscore
        glyphWidths[118] = 600; //v
        glyphWidths[119] = 600; //w
        glyphWidths[120] = 600; //x
        glyphWidths[121] = 600; //y
        glyphWidths[253] = 600; //yacute
        glyphWidths[255] = 600; //ydieresis
        glyphWidths[165] = 600; //yen
        glyphWidths[122] = 600; //z
        glyphWidths[158] = 600; //zcaron
        glyphWidths[48] = 600; //zero
        // The alias list is built once in the static block, and getAliases returns this same
        // instance. An item a caller adds is seen by every instance and every other caller.
        aliases = new GenericList<>();
        aliases.addItem("Courier");
    }

    private com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding3 encoding;

    public CourierBoldObliqueMetrics() {
        this(false);
    }

    /**
     * The encoding is looked up by name once per instance and reused by both toGlyphCode and
     * hasGlyph.
     */
    public CourierBoldObliqueMetrics(boolean cached) {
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
        // This scales by multiplying, not dividing, so the result is in thousandths of the size
        // unit: size 12 gives 626 * 12 = 7512. Int multiplication wraps past Integer.MAX_VALUE for
        // sizes above about 3.4 million.
        return boundsTop * size;
    }


    @Override
    public int scaleAscent(int size) {
        return ascent * size;
    }


    @Override
    public int scaleDescent(int size) {
        // descent is negative, so the result lies below the baseline: size 10 gives -142 * 10 =
        // -1420.
        return descent * size;
    }


    @Override
    public int scaleCapHeight(int size) {
        return capHeight * size;
    }


    @Override
    public int scaleBoundsRight(int size) {
        return boundsRight * size;
    }


    @Override
    public int scaleBoundsLeft(int size) {
        return boundsLeft * size;
    }


    public int getFirstChar() {
        return firstChar;
    }


    public int getLastChar() {
        return lastChar;
    }


    @Override
    public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningPairs() {
        // A new empty dictionary is returned on each call, because this font has no kerning pairs.
        // A caller that fills the returned map changes no other caller's result.
        return new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
    }

    @Override
    public int getGlyphWidth(int charCode, int emSize) {
        // charCode must lie in 0..255, or the array access throws ArrayIndexOutOfBoundsException.
        // Assigned codes all give 600 * emSize, so emSize 12 gives 7200. Unassigned codes give 0.
        return emSize * glyphWidths[charCode];
    }


    @Override
    public int[] getWidths() {
        // This builds 224 entries for codes 32 to 255, where result[i] is the width of code 32 +
        // i. For example, result[33] is the width of code 65. The array is freshly copied, so
        // changing it leaves glyphWidths untouched.
        int[] result = new int[(getLastChar() - getFirstChar()) + 1];
        ArrayHelper.copy(ArrayHelper.wrap(glyphWidths), getFirstChar(), ArrayHelper.wrap(result), 0, ((getLastChar() - getFirstChar()) + 1));
        return result;
    }

    //Maps a Unicode character code to the code in the font's glyph implementation.
    @Override
    public char toGlyphCode(char unicode) {
        prepareGlyphLookup();
        char glyphCode = this.encoding.encode(unicode);
        // An encoded value of 0 means WinAnsiEncoding has no code for this character.
        if (glyphCode != 0) {
            return glyphCode;
        }
        // A missing character is reported and replaced by the escape code instead of failing the
        // call. The text is still laid out, but with a substitute glyph.
        reportMissingGlyph(unicode);
        return AbstractEncoding.DEFAULT_ESCAPE;
    }

    @Override
    public boolean hasGlyph(char c) {
        // This uses the same zero test as toGlyphCode, but it neither calls prepareGlyphLookup nor
        // reports the character as missing. Callers can probe characters with it before choosing a
        // font.
        return this.encoding.encode(c) > 0;
    }
}
