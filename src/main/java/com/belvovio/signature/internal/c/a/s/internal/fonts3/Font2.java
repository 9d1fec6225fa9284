/*
 * Abstract base for parsed fonts. load builds a font from a FontDescriptor through the renderer
 * chosen by its flags, and create and createWrapped are thin entry points onto load and
 * TrueTypeFont.createSubset. After rendering, load peeks at the first four bytes of the first
 * subtable. For an OTTO signature it rebuilds the font through toType(0), which copies glyphs,
 * names and header metrics into a new TrueTypeFont, saves it to memory and parses those bytes
 * again. Subclasses supply the glyph map, font program and source, and toTokens and save build on
 * them.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class Font2 implements TransformContext
{
    static {
        // Runs once at class initialization, so the static load and every instance log errors
        // through this one formatter.
        log = FontEnvironment.getInstance().getFontStore().getFormatter();
    }
    
	/**
	 * Created with the instance and never replaced, so getCache always hands out this same object.
	 */
	private final RenderContext2 cache = new RenderContext2();
	private static final FloatFormatter log;
    private static final PatternCompiler subsetPattern = new PatternCompiler("([A-Z]{6})\\+(.*)");

	/**
	 * Loads the specified font from source.
	 *
	 * @param fontSource Source of the font.
	 *
	 * @return Parsed version of font.
	 */
	public static Font2 load(FontDescriptor fontSource)
	{
	    Font2 font;
	    
		try
		{
		    // The renderer is picked from the descriptor's flags, and its result is returned
		    // unless the signature check below replaces it.
		    font = RendererFactory.create(fontSource.getFlags()).render(fontSource);
		    
		    // Only the first subtable is inspected, and the stream is moved to that subtable's
		    // recorded offset before the four signature bytes are read.
		    Stream2 stream = fontSource.getSubtables()[0].getValue().getStream();
		    stream.setPosition((int)fontSource.getSubtables()[0].getValue().getOffset());
		    
		    byte[] check = new byte[4];
		    stream.read(check, 0, 4);
		    
		    // OTTO is the OpenType signature for fonts with CFF outlines. Such fonts go through
		    // toType(0), which casts this font to TrueTypeFont, so on this path the renderer must
		    // have produced one.
		    if ("OTTO".equals(Encoding2.getAscii().getString(check, 0, 4)))
		        font = font.toType(0);
		    
			return font;
		}
		catch (RuntimeException ex)
		{
			// Only RuntimeException is caught. The descriptor is formatted into the log message
			// and the same exception is rethrown, so callers still see the original failure.
			log.error(StringHelper.format("Could not create font. \r\nFont definition: \r\n{0}", new Object[] { FontInfoFormatter.format(fontSource) }), ex);
			throw ex;
		}
	}

	/**
	 * Creates the specified type of font.
	 *
	 * @param type Font type to be used.
	 * @param source Font source.
	 *
	 * @return Newly created font.
	 */
	public static Font2 create(int type, TableRecord2 source)
	{
	    // The table record is wrapped into a descriptor with the requested type, so fonts made
	    // here pass through the same signature check and logging as load.
	    QualifiedName qn = new QualifiedName(source);
	    FontDescriptor fs = new FontDescriptor(type, qn);
		return Font2.load(fs);
	}
    /**
	 * Creates a font that wraps the specified font.
	 *
	 * @param fontType The font type.
	 * @param wrapped Which font should wrapped.
	 * @param subsets Subsets to be used for wrapped font.
	 * @return             Wrapped font.
	 */
    public static Font2 createWrapped( int fontType, Font2 wrapped, FlagHolder subsets )
    {
        Font2 result = null;
        // Type 0 is the only supported wrapper and yields a TrueType subset. Any other type throws
        // FontException, so the null default is never returned.
        if ( fontType == 0 )
        {
            result = TrueTypeFont.createSubset( wrapped, subsets );
        }
        else
        {
            throw new FontException();
        }
        return result;
    }

	public abstract FontRendererContext getFontProgram();

	@Override
	public void save(Stream2 stream)
	{
	    // Serialization is delegated to a FontSaver built for this font, and toType relies on it
	    // to turn a rebuilt font into bytes.
	    FontSaver.create(this, stream).save();
	}
	
	@Override
	public abstract GlyphMap getGlyphMap();
	
	public abstract FontDescriptor getFontSource(  );

	/**
	 * Gets the cache.
	 *
	 */
	public final RenderContext2 getCache()
	{
		return cache;
	}
	
	@Override
	public Token[] toTokens(String text)
	{
	    List<Token> result = new List<Token>();
	    
	    for (int i = 0; i < text.length(); i++)
	    {
	        int symbol = text.charAt(i);
	        if (CharHelper.isHighSurrogate(text.charAt(i)))
	        {
	            symbol = CharHelper.toUtf32(text.charAt(i), text.charAt(i + 1));
	            i++;
	        }
	        
            // Tokens are added in text order, so token i belongs to the i-th code point.
            Token t = getGlyphMap().getGlyph(symbol);
            result.addItem(t);
	    }
	    
		return result.toArray(new Token[0]);
	}
	
    public Font2 toType(int fontType)
    {
        // Anything but type 0 throws before this font is read.
        if (fontType != 0)
        {
            throw new FontException();
        }
        else
        {
            TrueTypeFont newFont = new TrueTypeFont();
            TrueTypeFont ttfSource = (TrueTypeFont)this;
            
            // Setup font properties
            String family = ttfSource.getFamilyName();
            String[] variants = ttfSource.getPanoseTable().getFamilyNames();
            // Keeps the longest of the family name and the panose table's family names. With
            // family "Sans" and variants {"Sans", "Sans Bold"} the result is "Sans Bold"; on equal
            // length the earlier name stays, because the test is strict.
            for ( int i = 0; i < variants.length; i ++ )
            {
                if ( family.length() < variants[i].length() )
                {
                    family = variants[i];
                }
            }
            newFont.setFullName(ttfSource.getFullName());
            newFont.setFamilyName(family);
            newFont.setSubfamilyName(ttfSource.getSubfamilyName());
            
            Dictionary<Integer, Integer> mapping = new Dictionary<Integer, Integer>();
            
            // Copy glyphs from one face to another            
            int glyphCount = ttfSource.getFontFile().getMaxProfile().getGlyphCount() & 0xFFFF;
            // For each old glyph id up to the unsigned 16-bit glyph count, the shape is written
            // into the new font. The index it returns then receives the old glyph's char and is
            // recorded in mapping against the old id.
            for ( int i = 0; i < glyphCount; i ++ )
            {
                GlyphId glyphId = new GlyphId( i );
                ShapeObject glyph = ttfSource.getGlyphShape( glyphId );
                
                // Check for char
                char chr = ttfSource.getGlyphMap().getChar( glyphId );
                
                // Write to output
                int index = newFont.writeTableData( glyph );
                newFont.getGlyphMap().setChar( index, chr );
                mapping.addItem(index, i);
            }

            // Copy metric values
            newFont.getFontFile().getHorizontalHeader().setAscender( ttfSource.getFontFile().getHorizontalHeader().getAscender() );
            newFont.getFontFile().getHorizontalHeader().setDescender( ttfSource.getFontFile().getHorizontalHeader().getDescender() );
            newFont.getFontFile().getHorizontalHeader().setLineGap( ttfSource.getFontFile().getHorizontalHeader().getLineGap() );
            newFont.getFontFile().getHorizontalHeader().setAdvanceWidthMax( ttfSource.getFontFile().getHorizontalHeader().getAdvanceWidthMax() );
            newFont.getFontFile().getHorizontalHeader().setMinLeftSideBearing( ttfSource.getFontFile().getHorizontalHeader().getMinLeftSideBearing() );
            newFont.getFontFile().getHorizontalHeader().setMinRightSideBearing( ttfSource.getFontFile().getHorizontalHeader().getMinRightSideBearing() );
            newFont.getFontFile().getHorizontalHeader().setMaxExtent( ttfSource.getFontFile().getHorizontalHeader().getMaxExtent() );
            newFont.getFontFile().getHorizontalHeader().setVersion( ttfSource.getFontFile().getHorizontalHeader().getVersion() );

            newFont.getFontFile().getPostScript().setItalicAngle( ttfSource.getFontFile().getPostScript().getItalicAngle() );
            newFont.getFontFile().getPostScript().setUnderlinePosition( ttfSource.getFontFile().getPostScript().getUnderlinePosition() );
            newFont.getFontFile().getPostScript().setUnderlineThickness( ttfSource.getFontFile().getPostScript().getUnderlineThickness() );
            newFont.getFontFile().getPostScript().setFixedPitch( ttfSource.getFontFile().getPostScript().getFixedPitch() );
            
            // Only the OS/2 fields listed here are carried over; every other OS/2 field of the new
            // font keeps whatever value TrueTypeFont gives it.
            newFont.getFontFile().getOs2().setVersion( ttfSource.getFontFile().getOs2().getVersion() );
            newFont.getFontFile().getOs2().setAvgCharWidth( ttfSource.getFontFile().getOs2().getAvgCharWidth() );
            newFont.getFontFile().getOs2().setWeightClass( ttfSource.getFontFile().getOs2().getWeightClass() );
            newFont.getFontFile().getOs2().setWidthClass( ttfSource.getFontFile().getOs2().getWidthClass() );
            newFont.getFontFile().getOs2().setTypeFlags( ttfSource.getFontFile().getOs2().getTypeFlags() );
            newFont.getFontFile().getOs2().setSubscriptXSize( ttfSource.getFontFile().getOs2().getSubscriptXSize() );
            newFont.getFontFile().getOs2().setSubscriptYSize( ttfSource.getFontFile().getOs2().getSubscriptYSize() );
            newFont.getFontFile().getOs2().setSubscriptXOffset( ttfSource.getFontFile().getOs2().getSubscriptXOffset() );
            newFont.getFontFile().getOs2().setSubscriptYOffset( ttfSource.getFontFile().getOs2().getSubscriptYOffset() );
            newFont.getFontFile().getOs2().setSuperscriptXSize( ttfSource.getFontFile().getOs2().getSuperscriptXSize() );
            newFont.getFontFile().getOs2().setSuperscriptYSize( ttfSource.getFontFile().getOs2().getSuperscriptYSize() );
            newFont.getFontFile().getOs2().setSuperscriptXOffset( ttfSource.getFontFile().getOs2().getSuperscriptXOffset() );
            newFont.getFontFile().getOs2().setSuperscriptYOffset( ttfSource.getFontFile().getOs2().getSuperscriptYOffset() );
            newFont.getFontFile().getOs2().setStrikeoutSize( ttfSource.getFontFile().getOs2().getStrikeoutSize() );
            newFont.getFontFile().getOs2().setStrikeoutPosition( ttfSource.getFontFile().getOs2().getStrikeoutPosition() );
            newFont.getFontFile().getOs2().setFamilyClass( ttfSource.getFontFile().getOs2().getFamilyClass() );
            newFont.getFontFile().getOs2().setSelection( ttfSource.getFontFile().getOs2().getSelection() );
            newFont.getFontFile().getOs2().setFirstCharIndex( ttfSource.getFontFile().getOs2().getFirstCharIndex() );
            newFont.getFontFile().getOs2().setLastCharIndex( ttfSource.getFontFile().getOs2().getLastCharIndex() );
            newFont.getFontFile().getOs2().setTypoAscender( ttfSource.getFontFile().getOs2().getTypoAscender() );
            newFont.getFontFile().getOs2().setTypoDescender( ttfSource.getFontFile().getOs2().getTypoDescender() );
            newFont.getFontFile().getOs2().setTypoLineGap( ttfSource.getFontFile().getOs2().getTypoLineGap() );
            newFont.getFontFile().getOs2().setWinAscent( ttfSource.getFontFile().getOs2().getWinAscent() );
            newFont.getFontFile().getOs2().setWinDescent( ttfSource.getFontFile().getOs2().getWinDescent() );

            // Serialize the new font and load it again
            MemoryStream2 stream = new MemoryStream2();
            // The rebuilt font is saved to memory and parsed again as type 0, so the caller gets a
            // font loaded from those bytes rather than newFont itself. The cast expects FontLoader
            // to yield a TrueTypeFont.
            newFont.save(stream);
            byte[] data = stream.toArray();
            
            return (TrueTypeFont) new FontLoader().render(new FontDescriptor(0, new ByteArrayFontData(data)));
        }
    }
}
