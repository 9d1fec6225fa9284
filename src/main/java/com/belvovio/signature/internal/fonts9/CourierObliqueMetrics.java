package com.belvovio.signature.internal.fonts9;

import com.belvovio.signature.internal.core.engine.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.engine.slides.Collections.Generic.List;
import com.belvovio.signature.internal.core.engine.slides.internal.metrics.Encoding;

/**
 * Courier oblique font metrics
 */
public class CourierObliqueMetrics extends FontMetricsBase
{

	/**
	 * Indexed by character code 0 to 255, with the glyph name in the trailing comment. Every
	 * listed code is 600 wide, so the font is fixed-pitch. Codes not listed, such as 0 to 31, keep
	 * width 0. The table is shared by all instances and filled once at class load.
	 */
	private final static int[] glyphWidths = new int[256];
	private final static List<String> fontFamilies;
	/**
	 * The name must stay in step with the string returned by getEncodingName.
	 */
	private final Encoding encoding = Encoding.forName("WinAnsiEncoding");

    static
    {
		glyphWidths[65]=600; // A
		glyphWidths[198]=600; // AE
		glyphWidths[193]=600; // Aacute
		glyphWidths[194]=600; // Acircumflex
		glyphWidths[196]=600; // Adieresis
		glyphWidths[192]=600; // Agrave
		glyphWidths[197]=600; // Aring
		glyphWidths[195]=600; // Atilde
		glyphWidths[66]=600; // B
		glyphWidths[67]=600; // C
		glyphWidths[199]=600; // Ccedilla
		glyphWidths[68]=600; // D
		glyphWidths[69]=600; // E
		glyphWidths[201]=600; // Eacute
		glyphWidths[202]=600; // Ecircumflex
		glyphWidths[203]=600; // Edieresis
		glyphWidths[200]=600; // Egrave
		glyphWidths[208]=600; // Eth
		glyphWidths[128]=600; // Euro
		glyphWidths[70]=600; // F
		glyphWidths[71]=600; // G
		glyphWidths[72]=600; // H
		glyphWidths[73]=600; // I
		glyphWidths[205]=600; // Iacute
		glyphWidths[206]=600; // Icircumflex
		glyphWidths[207]=600; // Idieresis
		glyphWidths[204]=600; // Igrave
		glyphWidths[74]=600; // J
		glyphWidths[75]=600; // K
		glyphWidths[76]=600; // L
		glyphWidths[77]=600; // M
		glyphWidths[78]=600; // N
		glyphWidths[209]=600; // Ntilde
		glyphWidths[79]=600; // O
		glyphWidths[140]=600; // OE
		glyphWidths[211]=600; // Oacute
		glyphWidths[212]=600; // Ocircumflex
		glyphWidths[214]=600; // Odieresis
		glyphWidths[210]=600; // Ograve
		glyphWidths[216]=600; // Oslash
		glyphWidths[213]=600; // Otilde
		glyphWidths[80]=600; // P
		glyphWidths[81]=600; // Q
		glyphWidths[82]=600; // R
		glyphWidths[83]=600; // S
		glyphWidths[138]=600; // Scaron
		glyphWidths[84]=600; // T
		glyphWidths[222]=600; // Thorn
		glyphWidths[85]=600; // U
		glyphWidths[218]=600; // Uacute
		glyphWidths[219]=600; // Ucircumflex
		glyphWidths[220]=600; // Udieresis
		glyphWidths[217]=600; // Ugrave
		glyphWidths[86]=600; // V
		glyphWidths[87]=600; // W
		glyphWidths[88]=600; // X
		glyphWidths[89]=600; // Y
		glyphWidths[221]=600; // Yacute
		glyphWidths[159]=600; // Ydieresis
		glyphWidths[90]=600; // Z
		glyphWidths[142]=600; // Zcaron
		glyphWidths[97]=600; // a
		glyphWidths[225]=600; // aacute
		glyphWidths[226]=600; // acircumflex
		glyphWidths[180]=600; // acute
		glyphWidths[228]=600; // adieresis
		glyphWidths[230]=600; // ae
		glyphWidths[224]=600; // agrave
		glyphWidths[38]=600; // ampersand
		glyphWidths[229]=600; // aring
		glyphWidths[94]=600; // asciicircum
		glyphWidths[126]=600; // asciitilde
		glyphWidths[42]=600; // asterisk
		glyphWidths[64]=600; // at
		glyphWidths[227]=600; // atilde
		glyphWidths[98]=600; // b
		glyphWidths[92]=600; // backslash
		glyphWidths[124]=600; // bar
		glyphWidths[123]=600; // braceleft
		glyphWidths[125]=600; // braceright
		glyphWidths[91]=600; // bracketleft
		glyphWidths[93]=600; // bracketright
		glyphWidths[166]=600; // brokenbar
		glyphWidths[149]=600; // bullet
		glyphWidths[99]=600; // c
		glyphWidths[231]=600; // ccedilla
		glyphWidths[184]=600; // cedilla
		glyphWidths[162]=600; // cent
		glyphWidths[136]=600; // circumflex
		glyphWidths[58]=600; // colon
		glyphWidths[44]=600; // comma
		glyphWidths[169]=600; // copyright
		glyphWidths[164]=600; // currency
		glyphWidths[100]=600; // d
		glyphWidths[134]=600; // dagger
		glyphWidths[135]=600; // daggerdbl
		glyphWidths[176]=600; // degree
		glyphWidths[168]=600; // dieresis
		glyphWidths[247]=600; // divide
		glyphWidths[36]=600; // dollar
		glyphWidths[101]=600; // e
		glyphWidths[233]=600; // eacute
		glyphWidths[234]=600; // ecircumflex
		glyphWidths[235]=600; // edieresis
		glyphWidths[232]=600; // egrave
		glyphWidths[56]=600; // eight
		glyphWidths[133]=600; // ellipsis
		glyphWidths[151]=600; // emdash
		glyphWidths[150]=600; // endash
		glyphWidths[61]=600; // equal
		glyphWidths[240]=600; // eth
		glyphWidths[33]=600; // exclam
		glyphWidths[161]=600; // exclamdown
		glyphWidths[102]=600; // f
		glyphWidths[53]=600; // five
		glyphWidths[131]=600; // florin
		glyphWidths[52]=600; // four
		glyphWidths[103]=600; // g
		glyphWidths[223]=600; // germandbls
		glyphWidths[96]=600; // grave
		glyphWidths[62]=600; // greater
		glyphWidths[171]=600; // guillemotleft
		glyphWidths[187]=600; // guillemotright
		glyphWidths[139]=600; // guilsinglleft
		glyphWidths[155]=600; // guilsinglright
		glyphWidths[104]=600; // h
		glyphWidths[45]=600; // hyphen
		glyphWidths[105]=600; // i
		glyphWidths[237]=600; // iacute
		glyphWidths[238]=600; // icircumflex
		glyphWidths[239]=600; // idieresis
		glyphWidths[236]=600; // igrave
		glyphWidths[106]=600; // j
		glyphWidths[107]=600; // k
		glyphWidths[108]=600; // l
		glyphWidths[60]=600; // less
		glyphWidths[172]=600; // logicalnot
		glyphWidths[109]=600; // m
		glyphWidths[175]=600; // macron
		glyphWidths[181]=600; // mu
		glyphWidths[215]=600; // multiply
		glyphWidths[110]=600; // n
		glyphWidths[57]=600; // nine
		glyphWidths[241]=600; // ntilde
		glyphWidths[35]=600; // numbersign
		glyphWidths[111]=600; // o
		glyphWidths[243]=600; // oacute
		glyphWidths[244]=600; // ocircumflex
		glyphWidths[246]=600; // odieresis
		glyphWidths[156]=600; // oe
		glyphWidths[242]=600; // ograve
		glyphWidths[49]=600; // one
		glyphWidths[189]=600; // onehalf
		glyphWidths[188]=600; // onequarter
		glyphWidths[185]=600; // onesuperior
		glyphWidths[170]=600; // ordfeminine
		glyphWidths[186]=600; // ordmasculine
		glyphWidths[248]=600; // oslash
		glyphWidths[245]=600; // otilde
		glyphWidths[112]=600; // p
		glyphWidths[182]=600; // paragraph
		glyphWidths[40]=600; // parenleft
		glyphWidths[41]=600; // parenright
		glyphWidths[37]=600; // percent
		glyphWidths[46]=600; // period
		glyphWidths[183]=600; // periodcentered
		glyphWidths[137]=600; // perthousand
		glyphWidths[43]=600; // plus
		glyphWidths[177]=600; // plusminus
		glyphWidths[113]=600; // q
		glyphWidths[63]=600; // question
		glyphWidths[191]=600; // questiondown
		glyphWidths[34]=600; // quotedbl
		glyphWidths[132]=600; // quotedblbase
		glyphWidths[147]=600; // quotedblleft
		glyphWidths[148]=600; // quotedblright
		glyphWidths[145]=600; // quoteleft
		glyphWidths[146]=600; // quoteright
		glyphWidths[130]=600; // quotesinglbase
		glyphWidths[39]=600; // quotesingle
		glyphWidths[114]=600; // r
		glyphWidths[174]=600; // registered
		glyphWidths[115]=600; // s
		glyphWidths[154]=600; // scaron
		glyphWidths[167]=600; // section
		glyphWidths[59]=600; // semicolon
		glyphWidths[55]=600; // seven
		glyphWidths[54]=600; // six
		glyphWidths[47]=600; // slash
		glyphWidths[32]=600; // space
		glyphWidths[163]=600; // sterling
		glyphWidths[116]=600; // t
		glyphWidths[254]=600; // thorn
		glyphWidths[51]=600; // three
		glyphWidths[190]=600; // threequarters
		glyphWidths[179]=600; // threesuperior
		glyphWidths[152]=600; // tilde
		glyphWidths[153]=600; // trademark
		glyphWidths[50]=600; // two
		glyphWidths[178]=600; // twosuperior
		glyphWidths[117]=600; // u
		glyphWidths[250]=600; // uacute
		glyphWidths[251]=600; // ucircumflex
		glyphWidths[252]=600; // udieresis
		glyphWidths[249]=600; // ugrave
		glyphWidths[95]=600; // underscore
		glyphWidths[118]=600; // v
		glyphWidths[119]=600; // w
		glyphWidths[120]=600; // x
		glyphWidths[121]=600; // y
		glyphWidths[253]=600; // yacute
		glyphWidths[255]=600; // ydieresis
		glyphWidths[165]=600; // yen
		glyphWidths[122]=600; // z
		glyphWidths[158]=600; // zcaron
		glyphWidths[48]=600; // zero

		fontFamilies = new List<String>();
		fontFamilies.addItem("Courier");
    }

	public CourierObliqueMetrics()
	{
		// Same result as passing false.
		this(false);
	}

    public CourierObliqueMetrics(boolean symbf)
    {
    }

    /**
     * Encoding name
     */
    @Override
    public String getEncodingName()
    {
        return "WinAnsiEncoding";
    }

    /**
     * Font name
     */
    @Override
    public String getFontName()
    {
        return "Courier-Oblique";
    }

    /**
     * Font display name
     */
    @Override
    public String getDisplayName()
    {
        return "Courier Oblique";
    }

    /**
     * Maximum height of any glyphs above the baseline.
     */
    @Override
    public int getAscender(int fontSize)
    {
        // Scales linearly with fontSize; 10 gives 6290.
        return 629 * fontSize;
    }

    /**
     * Maximum depth of any glyphs below the baseline.
     */
    @Override
    public int getDescender(int fontSize)
    {
        // Returned as a positive value; fontSize 10 gives 5620.
        return 562 * fontSize;
    }

    @Override
    public int getCapHeight(int fontSize)
    {
        // Negative for any positive fontSize; 10 gives -1570.
        return -157 * fontSize;
    }

    @Override
    public int getStemWidth(int fontSize)
    {
        // fontSize 10 gives 4260.
        return 426 * fontSize;
    }

    /**
     * Gets the glyph's width for the given character code, scaled by the second parameter.
     */
    @Override
    public int getCharWidth(int charIndex, int kerningParam)
    {
        // A code outside 0 to 255 throws ArrayIndexOutOfBoundsException. Code 65 with 12 gives
        // 7200, and an unlisted code gives 0.
        return glyphWidths[charIndex] * kerningParam;
    }

    /**
     * Font is symbolic
     */
    @Override
    public boolean isSymbolic()
    {
        return false;
    }

    /**
     * Kerning pairs
     */
    @Override
    public Dictionary<Integer, Dictionary<Integer, Integer>> getKerningPairs()
    {
        // A new empty dictionary on every call, so the font has no kerning pairs and changes made
        // by a caller are not kept.
        return new Dictionary<Integer, Dictionary<Integer, Integer>>();
    }

	@Override
	public int getGlyphIndex(int unicodePoint)
	{
		// Font data is loaded before the encoding lookup.
		ensureLoaded();
		int result = encoding.codeOf(unicodePoint);
		// A code of 0 counts as unmapped.
		if (result != 0)
		{
			return result;
		}
		// An unmapped code point is reported, then 35 is returned so the caller still gets an
		// index that has a width in the table.
		reportMissingGlyph(unicodePoint);

		return 35;
	}
	
	/**
	 * Checks if the character can be represented using font
	 */
	@Override
	public boolean hasGlyph(char c)
	{
		// Only a positive code counts as present.
		return encoding.codeOf(c) > 0;
	}

}
