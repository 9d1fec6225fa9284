/*
 * Hands out one font for every request: getFont and getFallbackFont ignore name and size and
 * return the same default CMap, held by one eagerly created shared instance.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class DefaultFontProvider implements FontManager
{
	private CMapSource defaultFont = CharacterUtil.createDefaultCMap();

	private static DefaultFontProvider instance = new DefaultFontProvider();
	
	private DefaultFontProvider()
	{
	}
	
	@Override
	public CMapSource getFont(String name, int size)
	{
		return defaultFont;
	}
	
	@Override
	public CMapSource getFallbackFont(String name, int size)
	{
		return defaultFont;
	}

	@Override
	public CMapSource deriveFont(CMapSource srcFont, int style, boolean bCreateNewGlyph)
	{
		return null;
	}
	
	@Override
	public FontMetrics2 createFont(String name, float size, int style)
	{
		// Only size and style come from the caller; the glyph map is always the shared default.
		return new FontMetrics2(size, style, defaultFont);
	}
	
	public static DefaultFontProvider getInstance()
	{
		return instance;
	}
}
