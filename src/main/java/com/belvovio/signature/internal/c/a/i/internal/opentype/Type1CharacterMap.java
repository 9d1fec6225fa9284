package com.belvovio.signature.internal.c.a.i.internal.opentype;

/// <summary>
///     Represents a Type 1 character-to-glyph mapping table.
/// </summary>
public class Type1CharacterMap implements GlyphLookup, CharacterMapper
{
	private GlyphIndexMap charMap;
    private Type1Font font;
    private GlyphNameMap codeToName;
	private CharacterEncoding encoding;
	private Object encodingLock = new Object();

	/// <summary>
	///     Initializes a new instance of the <see cref="Type1CharacterMap" /> class.
	/// </summary>
	/// <param name="font">The font.</param>
	Type1CharacterMap(Type1Font font)
	{
		this.codeToName = new GlyphNameMap();
		this.font = font;
	}
	
	GlyphNameMap getCodeToName()
	{
		return this.codeToName;
	}
	
	/// <summary>
	///     Gets the encoding.
	/// </summary>
	/// <value>
	///     The encoding.
	/// </value>
	CharacterEncoding getEncoding()
	{
		// When no encoding has been set, the first read falls back to PathExecutor's default
		// encoding. A later setEncoding replaces it.
		if (this.encoding == null)
		{
			synchronized(this.encodingLock)
			{
				if (this.encoding == null)
				{
					this.encoding = PathExecutor.getDefaultEncoding();
				}
			}
		}
		return this.encoding;
	}

	void setEncoding(CharacterEncoding encoding)
	{
		this.encoding = encoding;
	}
	
	/// <summary>
	///     Not supported for this font type.
	/// </summary>
	/// <param name="from">The from.</param>
	/// <param name="to">To.</param>
	/// <exception cref="UnsupportedOperationException">Always thrown.</exception>
	@Override
	public void mapRange(long from, long to)
	{
        throw new UnsupportedOperationException();
    }

    /// <summary>
    ///     Not supported for this font type.
    /// </summary>
    /// <param name="element">A representation of the character to map.</param>
    /// <param name="charCode">Character code for the specified character.</param>
    /// <exception cref="UnsupportedOperationException">Always thrown.</exception>
    @Override
    public GlyphId mapCharacter(TextElement element, long charCode)
    {
        throw new UnsupportedOperationException();
    }

	/// <summary>
	///     Converts the specified character code to its associated glyph name.
	/// </summary>
	/// <param name="charCode">
	///     The character code to convert.
	/// </param>
	/// <returns>
	///     A glyph name for the character code, or a glyph name without value
	///     when the code is not mapped.
	/// </returns>
	@Override
	public GlyphId charCodeToGlyphId(long charCode)
	{
		// An unmapped code yields a GlyphName with a null value, never a null result.
		String name = this.getCodeToName().containsKey((int) charCode) ? this.getCodeToName().findName((int) charCode) : null;
		return new GlyphName(name);
	}

	/// <summary>
	///     Retrieves the character code to which a specified glyph is mapped.
	/// </summary>
	/// <param name="glyphId">A representation of the glyph</param>
	/// <returns>The character code to which the specified glyph is mapped.</returns>
	@Override
	public long getCharCode( GlyphId glyphId)
	{
		if (glyphId instanceof GlyphName)
		{
			String name = ((GlyphName) glyphId).getValue();
			// The code passes through char, so only its low 16 bits are kept.
			return (char) (int) getEncoding().getCode(name);
		}
		else
		{
			// Ids that are not a GlyphName always map to 0.
			return 0;
		}
	}

	/// <summary>
	///     Gets the glyph mapped to the specified character code.
	/// </summary>
	/// <param name="charCode">The character code to get.</param>
	/// <returns>A representation of the requested character code, or the notdef glyph.</returns>
	@Override
	public GlyphId getGlyphId(long charCode)
	{
		int count = getEncoding().getNameCount(charCode);
		// Each name the encoding lists for the code is tried in order, and the first one present
		// with a non-zero index wins. A name whose index is code 0 is never returned; if no name
		// matches, the result is notdef.
		for (int i = 0; i < count; i++)
		{
			String name = getEncoding().getName(charCode, i);
			if (getGlyphIndexMap().containsKey(name) && getGlyphIndexMap().getIndex(name) != 0)
			{
				return new GlyphName(name);
			}
		}
		return GlyphName.getNotdef();
	}

	/// <summary>
	///     Gets the map that provides a mapping between glyph names
	///     and their corresponding character codes.
	/// </summary>
	/// <value>
	///     The map between glyph names and character codes.
	/// </value>
	@Override
	public GlyphIndexMap getGlyphIndexMap()
	{
		// The map is built once and covers codes 0 to 255. If a name appears at several codes, the
		// lowest code is kept. Later changes to codeToName are not reflected.
		if (this.charMap != null)
		{
			return this.charMap;
		}
		this.charMap = new GlyphIndexMap();
		for (int code = 0; code < 256; code++)
		{
			if (this.getCodeToName().containsKey(code) && this.getCodeToName().findName(code) != null && 
					!charMap.containsKey(this.getCodeToName().findName(code)))
			{
				charMap.setIndex(this.getCodeToName().findName(code), code);
			}
		}
		return this.charMap;
	}
}
