package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * A Type1Font that supplies metrics only. The char map and glyph accessors always throw
 * FontDataException2.
 */
public class MetricFont extends Type1Font
{
	/**
	 Initializes a new instance of the <see cref="MetricFont"/> class.
	
	 @param font The font.
	*/
	public MetricFont(FontDescriptor font)
	{
		super(font);
	}

	/**
	 Gets the char map.
	
	 @return The char map.
	*/
	public FontProgram getCharMap()
	{
		throw new FontDataException2("Metric font doesn't support glyphs retrieval");
	}

	/**
	 Gets the char string decoder.
	
	 @return The char string decoder.
	*/
	public GlyphMap getCharStringDecoder()
	{
		return super.getCharStringDecoder();
	}

	/**
	 Gets the name of the font.
	
	 @return The name of the font.
	*/
	public String getFontName()
	{
		// The path source must be a FontMetrics2, or this cast throws ClassCastException.
		return ((FontMetrics2) getPathSource()).getFontName();
	}

	/**
	 Gets the glyph by name.
	
	 @param name The name.
	 @return The glyph.
	*/
	public ShapeObject getGlyphByName(String name)
	{
		throw new FontDataException2("Metric font doesn't support glyphs retrieval");
	}

	/**
	 Gets the glyph by id.
	
	 @param unicodeId The unicode id.
	 @return The glyph.
	*/
	public ShapeObject getGlyphById(Token unicodeId)
	{
		throw new FontDataException2("Metric font doesn't support glyphs retrieval");
	}
}
