/*
 * Builds a single-byte code-to-glyph-name table for a simple font from its encoding entry (a named
 * base encoding, or encoding 2 when none is given, overlaid by any Differences array, with gaps
 * filled from encoding 0), then resolves character codes to glyphs. TrueType programs go through a
 * cmap mapper that is built on first lookup and cached; Type1, metric and OpenType programs are
 * looked up by glyph name; any other program yields glyph 0. Calling shouldUseCmap drops the
 * cached mapper so the next lookup rebuilds it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.DifferencesEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingCache;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.SingleByteEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 Simple font mapping.
*/

public class SimpleFont extends EncodingMapper
{
	/**
	 Initializes new instance of simple font.
	 
	 @param font Font.
	*/
	public SimpleFont(FontObject font)
	{
		super(font);
		this.initialize();
		this.initFallback();
	}
	
	/**
	 Cmap cache, created on the first glyph lookup of a TrueType font.
	*/
	private CmapBaseMapper fontCache = null;
	/**
	 * Returns the cached cmap mapper, which stays null until the first TrueType glyph lookup and
	 * again after shouldUseCmap clears it.
	 */
	public final CmapBaseMapper isCustomEncodingActive()
	{
		return fontCache;
	}
	
	/**
	 Initializes encoding based on embedded font, etc.
	*/
	@Override
	public void initialize()
	{
		super.initialize();
		
		String baseEncoding = null;
		PdfObjectList differences = null;
		
		{
			// One-element arrays act as out parameters, so readEncoding can return both the base
			// encoding name and the Differences array; either may stay null.
			String[] tempVar = new String[]{baseEncoding};
			PdfObjectList[] tempVar2 = new PdfObjectList[]{differences};
			this.readEncoding(this.getFontDict(), tempVar, tempVar2);
			baseEncoding = tempVar[0];
			differences = tempVar2[0];
		}
		
		if (baseEncoding != null)
		{
			// The parsed index picks the base table and is also kept in fontSize, which
			// supportsDirectMapping passes on.
			int encodingId = CharClassifier.parseIndex(baseEncoding);
			
			this.setFontData(EncodingCache.getEncoding(encodingId));
			this.fontSize = encodingId;
		}
		else
		{
			// With no base encoding, cmapPreferred is cleared and encoding 2 becomes the default
			// table.
			this.cmapPreferred = false;
			this.setFontData(EncodingCache.getEncoding(2));
		}
		
		if (differences != null)
		{
			// Differences wrap the current table, so they override base entries only for the codes
			// they list.
			this.setFontData(new DifferencesEncoding(this.getFontData(), differences));
			this.forceMapping = true;
		}
		
		
		// add code -> name mappings of encoding 0 for codes not covered by the encoding
		SingleByteEncoding encoding = EncodingCache.getEncoding(0);
		
		// Codes 0 to 255 are added only when the table lacks them and encoding 0 has them, so
		// existing entries, including Differences, are never overwritten.
		for (int c = 0; c < 256; c++)
		{
			if (!this.getFontData().containsCode(c) && encoding.containsCode(c))
			{
				this.getFontData().addEntry(c, encoding.getName(c));
			}
		}
	}
	
	/**
	 Gets glyph font object for specified character code.
	 
	 @param glyphCode Character code.
	 @param unicode Unicode flag.
	 @return Glyph font object,
	*/
	@Override
	public GlyphId getGlyphForCode(int glyphCode, boolean unicode)
	{
		if ((this.getFontDict().getIFont() instanceof TrueTypeFontProgram))
		{
			if (fontCache == null)
			{
				// Built once on first use and reused until shouldUseCmap resets it.
				fontCache = MapperFactory.create(this);
			}
			
			return fontCache.getGlyph(glyphCode);
		}
		else if ((this.getFontDict().getIFont() instanceof Type1Font) || (this.getFontDict().getIFont() instanceof MetricFont) || (this.getFontDict().getIFont() instanceof OpenTypeFont))
		{
			String name = this.getFontData().getName(glyphCode);
			
			return new GlyphName(name);
		}
		else
		{
			// unsupported font program
			return new LongObject(0L);
		}
	}
	
	/**
	 Clear internal cmap caches.
	*/
	public final void shouldUseCmap()
	{
		// Only TrueType programs use the cache, so only they have it cleared.
		if (TypeConverter.isInstance(this.getFontDict().getIFont(), TrueTypeFontProgram.class))
		{
			fontCache = null;
		}
	}
	
	@Override
	protected boolean supportsDirectMapping()
	{
		return EncodingMapper.isDirectMappable(this.getFontDict(), this.fontSize, this.getFontData());
	}
}
