/*
 * Supplies fixed metrics for one bold oblique font face: an encoding name, scaled vertical and
 * horizontal measures, a 256-entry width table and glyph code lookup. The width table and the
 * alias list are static and built once when the class is initialized, so every instance reads the
 * same data. Each instance adds only its own encoding object. A caller maps a code point with
 * getGlyphCode, which falls back to 35 when the encoding has no entry, and then sizes that code
 * with glyphWidth. The kerning table is always empty, and every width the table sets is the same
 * value, 600.
 */
package com.belvovio.signature.internal.fonts9;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.encodings.FontEncoding;

public class CourierBoldObliqueMetrics extends FontMetricsBase
{
	/**
	 * Alias names for the face, filled in the static block with the single entry "Courier".
	 */
	private static final List<String> fontNames;
	/**
	 * Widths indexed by an 8-bit character code. Entries the static block never assigns stay 0, so
	 * such a code measures as zero width.
	 */
	private static final int[] glyphWidths;
	
	/**
	 * Delegates to the flag constructor with false.
	 */
	public CourierBoldObliqueMetrics()
	{
	    this(false);
	}
	
	/**
	 * The encoding field initializer runs before this body, so the encoding is set whichever
	 * constructor is used.
	 */
	public CourierBoldObliqueMetrics(boolean skipOpenTypeSupport)
	{
	}

    @Override
    public String getEncodingName()
	{
        // Same name the encoding field is loaded with, so the name reported here matches the table
        // used for code lookups.
        return "WinAnsiEncoding";
	}
	
    @Override
    public String getFontName()
	{
		return "Courier-BoldOblique";
	}

    @Override
    public String getFullName()
	{
        return "Courier Bold Oblique";
	}
	
    @Override
    public int scaleWidth(int value)
	{
		// Plain integer multiply with no division, e.g. scaleWidth(2) returns 1252.
		return value * 626;
	}

    @Override
    public int scaleHeight(int value)
	{
		// e.g. scaleHeight(10) returns 5620.
		return value * 562;
	}

    @Override
    public int scaleDescender(int value)
	{
		// The factor is negative, so a positive input gives a negative result: scaleDescender(10)
		// returns -1420.
		return value * -142;
	}

    @Override
    public int scaleCapHeight(int value)
	{
		// e.g. scaleCapHeight(10) returns 4390.
		return value * 439;
	}

    @Override
    public boolean isSymbolic()
	{
        return false;
	}

    @Override
    public int glyphWidth(int charCode, int fontSize)
	{
		// charCode must lie in 0..255 or the array access throws ArrayIndexOutOfBoundsException.
		// Example: glyphWidth('A', 12) is 12 * 600 = 7200, while an unassigned code gives 0. The
		// product is an int, so a fontSize above 3579139 overflows.
		return fontSize * glyphWidths[charCode];
	}

    @Override
    public Dictionary<Integer, Dictionary<Integer, Integer>> getKerningPairs()
	{
        // A new empty dictionary on each call, so changes a caller makes to it do not carry over
        // to later calls.
        return new Dictionary<>();
    }
    
	static
	{
        // Each char literal widens to its UTF-16 value. Every literal here is a Latin-1 character
        // below 256, so it is a valid index. Codes with no such literal are set by number.
        glyphWidths = new int[256];
		glyphWidths[(int)'A'] = 600;
		glyphWidths[(int)'Æ'] = 600;
		glyphWidths[(int)'Á'] = 600;
		glyphWidths[(int)'Â'] = 600;
		glyphWidths[(int)'Ä'] = 600;
		glyphWidths[(int)'À'] = 600;
		glyphWidths[(int)'Å'] = 600;
		glyphWidths[(int)'Ã'] = 600;
		glyphWidths[(int)'B'] = 600;
		glyphWidths[(int)'C'] = 600;
		glyphWidths[(int)'Ç'] = 600;
		glyphWidths[(int)'D'] = 600;
		glyphWidths[(int)'E'] = 600;
		glyphWidths[(int)'É'] = 600;
		glyphWidths[(int)'Ê'] = 600;
		glyphWidths[(int)'Ë'] = 600;
		glyphWidths[(int)'È'] = 600;
		glyphWidths[(int)'Ð'] = 600;
		glyphWidths[128] = 600;
		glyphWidths[(int)'F'] = 600;
		glyphWidths[(int)'G'] = 600;
		glyphWidths[(int)'H'] = 600;
		glyphWidths[(int)'I'] = 600;
		glyphWidths[(int)'Í'] = 600;
		glyphWidths[(int)'Î'] = 600;
		glyphWidths[(int)'Ï'] = 600;
		glyphWidths[(int)'Ì'] = 600;
		glyphWidths[(int)'J'] = 600;
		glyphWidths[(int)'K'] = 600;
		glyphWidths[(int)'L'] = 600;
		glyphWidths[(int)'M'] = 600;
		glyphWidths[(int)'N'] = 600;
		glyphWidths[(int)'Ñ'] = 600;
		glyphWidths[(int)'O'] = 600;
		glyphWidths[140] = 600;
		glyphWidths[(int)'Ó'] = 600;
		glyphWidths[(int)'Ô'] = 600;
		glyphWidths[(int)'Ö'] = 600;
		glyphWidths[(int)'Ò'] = 600;
		glyphWidths[(int)'Ø'] = 600;
		glyphWidths[(int)'Õ'] = 600;
		glyphWidths[(int)'P'] = 600;
		glyphWidths[(int)'Q'] = 600;
		glyphWidths[(int)'R'] = 600;
		glyphWidths[(int)'S'] = 600;
		glyphWidths[138] = 600;
		glyphWidths[(int)'T'] = 600;
		glyphWidths[(int)'Þ'] = 600;
		glyphWidths[(int)'U'] = 600;
		glyphWidths[(int)'Ú'] = 600;
		glyphWidths[(int)'Û'] = 600;
		glyphWidths[(int)'Ü'] = 600;
		glyphWidths[(int)'Ù'] = 600;
		glyphWidths[(int)'V'] = 600;
		glyphWidths[(int)'W'] = 600;
		glyphWidths[(int)'X'] = 600;
		glyphWidths[(int)'Y'] = 600;
		glyphWidths[(int)'Ý'] = 600;
		glyphWidths[159] = 600;
		glyphWidths[(int)'Z'] = 600;
		glyphWidths[142] = 600;
		glyphWidths[(int)'a'] = 600;
		glyphWidths[(int)'á'] = 600;
		glyphWidths[(int)'â'] = 600;
		glyphWidths[(int)'´'] = 600;
		glyphWidths[(int)'ä'] = 600;
		glyphWidths[(int)'æ'] = 600;
		glyphWidths[(int)'à'] = 600;
		glyphWidths[(int)'&'] = 600;
		glyphWidths[(int)'å'] = 600;
		glyphWidths[(int)'^'] = 600;
		glyphWidths[(int)'~'] = 600;
		glyphWidths[(int)'*'] = 600;
		glyphWidths[(int)'@'] = 600;
		glyphWidths[(int)'ã'] = 600;
		glyphWidths[(int)'b'] = 600;
		glyphWidths[(int)'\\'] = 600;
		glyphWidths[(int)'|'] = 600;
		glyphWidths[(int)'{'] = 600;
		glyphWidths[(int)'}'] = 600;
		glyphWidths[(int)'['] = 600;
		glyphWidths[(int)']'] = 600;
		glyphWidths[(int)'¦'] = 600;
		glyphWidths[149] = 600;
		glyphWidths[(int)'c'] = 600;
		glyphWidths[(int)'ç'] = 600;
		glyphWidths[(int)'¸'] = 600;
		glyphWidths[(int)'¢'] = 600;
		glyphWidths[136] = 600;
		glyphWidths[(int)':'] = 600;
		glyphWidths[(int)','] = 600;
		glyphWidths[(int)'©'] = 600;
		glyphWidths[(int)'¤'] = 600;
		glyphWidths[(int)'d'] = 600;
		glyphWidths[134] = 600;
		glyphWidths[135] = 600;
		glyphWidths[(int)'°'] = 600;
		glyphWidths[(int)'¨'] = 600;
		glyphWidths[(int)'÷'] = 600;
		glyphWidths[(int)'$'] = 600;
		glyphWidths[(int)'e'] = 600;
		glyphWidths[(int)'é'] = 600;
		glyphWidths[(int)'ê'] = 600;
		glyphWidths[(int)'ë'] = 600;
		glyphWidths[(int)'è'] = 600;
		glyphWidths[(int)'8'] = 600;
		glyphWidths[133] = 600;
		glyphWidths[151] = 600;
		glyphWidths[150] = 600;
		glyphWidths[(int)'='] = 600;
		glyphWidths[(int)'ð'] = 600;
		glyphWidths[(int)'!'] = 600;
		glyphWidths[(int)'¡'] = 600;
		glyphWidths[(int)'f'] = 600;
		glyphWidths[(int)'5'] = 600;
		glyphWidths[131] = 600;
		glyphWidths[(int)'4'] = 600;
		glyphWidths[(int)'g'] = 600;
		glyphWidths[(int)'ß'] = 600;
		glyphWidths[(int)'`'] = 600;
		glyphWidths[(int)'>'] = 600;
		glyphWidths[(int)'«'] = 600;
		glyphWidths[(int)'»'] = 600;
		glyphWidths[139] = 600;
		glyphWidths[155] = 600;
		glyphWidths[(int)'h'] = 600;
		glyphWidths[(int)'-'] = 600;
		glyphWidths[(int)'i'] = 600;
		glyphWidths[(int)'í'] = 600;
		glyphWidths[(int)'î'] = 600;
		glyphWidths[(int)'ï'] = 600;
		glyphWidths[(int)'ì'] = 600;
		glyphWidths[(int)'j'] = 600;
		glyphWidths[(int)'k'] = 600;
		glyphWidths[(int)'l'] = 600;
		glyphWidths[(int)'<'] = 600;
		glyphWidths[(int)'¬'] = 600;
		glyphWidths[(int)'m'] = 600;
		glyphWidths[(int)'¯'] = 600;
		glyphWidths[(int)'µ'] = 600;
		glyphWidths[(int)'×'] = 600;
		glyphWidths[(int)'n'] = 600;
		glyphWidths[(int)'9'] = 600;
		glyphWidths[(int)'ñ'] = 600;
		glyphWidths[(int)'#'] = 600;
		glyphWidths[(int)'o'] = 600;
		glyphWidths[(int)'ó'] = 600;
		glyphWidths[(int)'ô'] = 600;
		glyphWidths[(int)'ö'] = 600;
		glyphWidths[156] = 600;
		glyphWidths[(int)'ò'] = 600;
		glyphWidths[(int)'1'] = 600;
		glyphWidths[(int)'½'] = 600;
		glyphWidths[(int)'¼'] = 600;
		glyphWidths[(int)'¹'] = 600;
		glyphWidths[(int)'ª'] = 600;
		glyphWidths[(int)'º'] = 600;
		glyphWidths[(int)'ø'] = 600;
		glyphWidths[(int)'õ'] = 600;
		glyphWidths[(int)'p'] = 600;
		glyphWidths[(int)'¶'] = 600;
		glyphWidths[(int)'('] = 600;
		glyphWidths[(int)')'] = 600;
		glyphWidths[(int)'%'] = 600;
		glyphWidths[(int)'.'] = 600;
		glyphWidths[(int)'·'] = 600;
		glyphWidths[137] = 600;
		glyphWidths[(int)'+'] = 600;
		glyphWidths[(int)'±'] = 600;
		glyphWidths[(int)'q'] = 600;
		glyphWidths[(int)'?'] = 600;
		glyphWidths[(int)'¿'] = 600;
		glyphWidths[(int)'"'] = 600;
		glyphWidths[132] = 600;
		glyphWidths[147] = 600;
		glyphWidths[148] = 600;
		glyphWidths[145] = 600;
		glyphWidths[146] = 600;
		glyphWidths[130] = 600;
		glyphWidths[(int)'\''] = 600;
		glyphWidths[(int)'r'] = 600;
		glyphWidths[(int)'®'] = 600;
		glyphWidths[(int)'s'] = 600;
		glyphWidths[154] = 600;
		glyphWidths[(int)'§'] = 600;
		glyphWidths[(int)';'] = 600;
		glyphWidths[(int)'7'] = 600;
		glyphWidths[(int)'6'] = 600;
		glyphWidths[(int)'/'] = 600;
		glyphWidths[(int)' '] = 600;
		glyphWidths[(int)'£'] = 600;
		glyphWidths[(int)'t'] = 600;
		glyphWidths[(int)'þ'] = 600;
		glyphWidths[(int)'3'] = 600;
		glyphWidths[(int)'¾'] = 600;
		glyphWidths[(int)'³'] = 600;
		glyphWidths[152] = 600;
		glyphWidths[153] = 600;
		glyphWidths[(int)'2'] = 600;
		glyphWidths[(int)'²'] = 600;
		glyphWidths[(int)'u'] = 600;
		glyphWidths[(int)'ú'] = 600;
		glyphWidths[(int)'û'] = 600;
		glyphWidths[(int)'ü'] = 600;
		glyphWidths[(int)'ù'] = 600;
		glyphWidths[(int)'_'] = 600;
		glyphWidths[(int)'v'] = 600;
		glyphWidths[(int)'w'] = 600;
		glyphWidths[(int)'x'] = 600;
		glyphWidths[(int)'y'] = 600;
		glyphWidths[(int)'ý'] = 600;
		glyphWidths[(int)'ÿ'] = 600;
		glyphWidths[(int)'¥'] = 600;
		glyphWidths[(int)'z'] = 600;
		glyphWidths[158] = 600;
		glyphWidths[(int)'0'] = 600;
        
        // Assigned in the same static block, because a static final field must be set exactly once
        // during class initialization.
        fontNames = new List<String>();
        fontNames.addItem("Courier");
    }
    
    /**
     * Instance field, set on construction before either constructor body runs. Both getGlyphCode
     * and isEncodable read it.
     */
    private final FontEncoding encoding = FontEncoding.byName("WinAnsiEncoding");
	
	@Override
	public int getGlyphCode(int codePoint)
	{
        // Runs the base type step on every call, before the encoding is consulted.
        ensureLoaded();
		int code = this.encoding.lookupCode(codePoint);
		// A result of 0 counts as no mapping. Any other code, including a negative one, is
		// returned unchanged.
		if (code != 0) return code;
		
        // Recorded on each call that misses, not just the first. The caller then gets 35 rather
        // than 0.
        recordMissingGlyph(codePoint);
		// map to octothorpe '#'
		return 35;
    }

    @Override
    public boolean isEncodable(char c)
    {
        // Uses codeOf, not lookupCode, and needs a strictly positive result. A character whose
        // code is 0 or negative reports false.
        return this.encoding.codeOf(c) > 0;
	}
}
