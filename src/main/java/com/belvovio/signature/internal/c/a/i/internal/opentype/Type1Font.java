/*
 * Wraps parsed Type1FontData as a FontBase. Names, style, glyph count and glyph data are read from
 * that data. The public family, font name and style setters throw, and values can be set only
 * through the package-private setters. Metrics, the character map and the localized names are
 * created on first use with double-checked locking, each under its own lock. Glyph outlines are
 * not stored: each request runs the glyph's charstring through a Type1CharStringProcessor with a
 * new Type1CharStringInterpreter, and the shared operandStack lets the interpreter detect seac
 * composites that refer back to themselves.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents a Type 1 font.
 */
public class Type1Font extends FontBase
{

	/**
	 * Initializes a new instance of the Type1Font class.
	 *
	 * @param info The info.
	 */
	Type1Font(FontDefinition info)
	{
		fontData = new Type1FontData();
		operandBuffer = new ChunkedByteBuffer();
		this.info = info;
		// Holds the character codes of seac composites in progress; the interpreter adds and
		// removes entries while glyphs are built.
		operandStack = new List<Double>();
	}

	Type1FontData getFontData()
	{
		return fontData;
	}

	void setFontData(Type1FontData fontData)
	{
		this.fontData = fontData;
	}
	
	List<Double> getOperandStack()
	{
		return this.operandStack;
	}

	@Override
	public FontFormat getFontFormat()
	{
		return FontFormat.Type1;
	}

	@Override
	public String getFamily()
	{
		return getFontData().getFontInfo().getFamilyName();
	}

	@Override
	public void setFamily(String value)
	{
        throw new UnsupportedOperationException();
	}

	void setFamilyName(String value)
	{
		getFontData().getFontInfo().setFamilyName(value);
	}

	@Override
	public String getFontName()
	{
		return getFontData().getName();
	}

	@Override
	public void setFontName(String value)
	{
        throw new UnsupportedOperationException();
	}

	void setName(String value)
	{
		getFontData().setName(value);
	}

	@Override
	public MultiLanguageString getLocalizedName()
	{
		if (cachedFont == null)
		{
			synchronized (this.cachedFontLock)
			{
				if (cachedFont == null)
				{
					// With no value set, the localized name falls back to the font name;
					// getLocalizedFullName does the same.
					cachedFont = new MultiLanguageString(getFontName());
				}
			}
		}
		return cachedFont;
	}

	@Override
	void setLocalizedName(MultiLanguageString value)
	{
		cachedFont = value;
	}

	@Override
	public MultiLanguageString getLocalizedFullName()
	{
		if (cachedFontAlt == null)
		{
			synchronized (this.cachedFontAltLock)
			{
				if (cachedFontAlt == null)
				{
					cachedFontAlt = new MultiLanguageString(getFontName());
				}
			}
		}
		return cachedFontAlt;
	}

	@Override
	void setLocalizedFullName(MultiLanguageString value)
	{
		cachedFontAlt = value;
	}

	@Override
	public String getStyle()
	{
		return getFontData().getFontInfo().getStyleName();
	}

	@Override
	public void setStyle(String value)
	{
        throw new UnsupportedOperationException();
	}

	void setStyleName(String value)
	{
		getFontData().getFontInfo().setStyleName(value);
	}

	@Override
	public int getFontFlags()
	{
		return computeFontFlags();
	}

	@Override
	public int getGlyphCount()
	{
		return getFontData().getGlyphs().entries.length;
	}

	@Override
	public FontMetrics getMetrics()
	{
		if (metrics == null)
		{
			synchronized (this.metricsLock)
			{
				if (metrics == null)
				{
					metrics = new Type1FontMetrics(this);
				}
			}
		}
		return metrics;
	}

	@Override
	public CharacterMapper getCharacterMap()
	{
		if (characterMap == null)
		{
			synchronized (this.charMapLock)
			{
				if (characterMap == null)
				{
					characterMap = new Type1CharacterMap(this);
				}
			}
		}
		return characterMap;
	}

	/**
	 * Gets the glyph by the name.
	 *
	 * @param name The name.
	 * @return <c>ShapeGroup</c> object.
	 */
	public ShapeGroup getGlyphByName(String name)
	{
		ShapeGroup glyph = null;
		// Returns null for a name missing from nameToIndex instead of throwing.
		if (getFontData().getGlyphs().nameToIndex.containsKey(name))
		{
			glyph = getGlyphByIndex(getFontData().getGlyphs().nameToIndex.get_Item(name).intValue());
		}
		return glyph;
	}

	public ShapeGroup getGlyphByIndex(long index)
	{
		// An index outside the entries array throws here; getGlyph turns that into null.
		CharStringEntry charString = getFontData().getGlyphs().entries[(int) index];
		ShapeGroup glyph = new ShapeGroup();
		// The interpreter is registered with the processor before processing starts, so every
		// operator read from the charstring reaches it.
		Type1CharStringProcessor processor = new Type1CharStringProcessor(getFontData().getHintSettings().getElements());
		processor.processOperation(new Type1CharStringInterpreter(processor, this, glyph));
		// There is one operandBuffer per font, so glyph building is serialized on it. moveBack in
		// finally undoes the append even when processing fails, which leaves the buffer ready for
		// the next glyph.
		synchronized (operandBuffer)
		{
			try
			{
				operandBuffer.append(charString.getCharStringData());
				processor.process(operandBuffer);
			}
			finally
			{
				operandBuffer.moveBack();
			}
			counters.reset();
		}

		return glyph;
	}

	@Override
	public ShapeGroup getGlyph(GlyphId glyph)
	{
		// Chooses the lookup by id type: a GlyphName is looked up by name and a LongValue by
		// index. Any exception during the lookup or the charstring run yields null, and an id of
		// neither type throws FontException3.
		GlyphName name = TypeHelper.tryCast(glyph, GlyphName.class);
		try
		{
			if (name != null)
			{
				return getGlyphByName(name.getValue());
			}
			LongValue index = TypeHelper.tryCast(glyph, LongValue.class);
			if (index != null)
			{
				return getGlyphByIndex(index.getValue());
			}
		}
		catch (Exception e)
		{
			return null;
		}
		throw new FontException3("Integer Glyph ID is not supported for this font type.");
	}

	@Override
	public GlyphId[] getGlyphIds()
	{
		GlyphId[] glyphNames = null;
		// Returns null, not an empty array, when no glyph table or entries are present. Otherwise
		// the names follow entry order, so position i matches getGlyphByIndex(i).
		if (getFontData().getGlyphs() != null && getFontData().getGlyphs().entries != null)
		{
			glyphNames = new GlyphId[getFontData().getGlyphs().entries.length];
			int i = 0;
			for (CharStringEntry charString : getFontData().getGlyphs().entries)
			{
				glyphNames[i] = new GlyphName(charString.getName());
				i++;
			}
		}
		return glyphNames;
	}

	@Override
	public IndexType getIndexType()
	{
		return IndexType.ASCIIStringName;
	}

	@Override
	public FontDefinition getDefinition()
	{
		return info;
	}

	@Override
	FontWriter getFontProgram()
	{
		// Subclasses of MetricFont are refused; any other font is wrapped in CachedType1Font.
		if (this instanceof MetricFont)
		{
			throw new UnsupportedFontException("Requested font type subsetting is not supported.");
		}
		return new CachedType1Font(this);
	}

	/**
	 * Converts font to the specified font format.
	 *
	 * @param format The specified font format.
	 * @return Converted <c>FontBase</c> object.
	 */
	@Override
	public FontBase convert(FontFormat format)
	{
		// Only TrueType output is accepted; any other format throws before the converter is
		// created.
		if (format != FontFormat.TTF)
		{
			throw new UnsupportedFontException();
		}
		return FontServices.getInstance().getMetricsStore().createConverter(this).convert();
	}

	/**
	 * Computes fontFlags for tha font. Only Italic and Bold options are supported.
	 *
	 * @return Computed fontFlag value.
	 */
	private int computeFontFlags()
	{
		// The value 2 marks bold and 4 marks italic, and 1 is set only when neither applies.
		// Example: style "Bold Oblique" gives 2 | 4 = 6, and style "Regular" with italic angle -12
		// gives 4. A null style gives 1 even with a non-zero angle, because the angle is checked
		// only inside the style test.
		int fontFlag = 0;
		String fontStyle = getFontData().getFontInfo().getStyleName();
		double italicAngle = getFontData().getFontInfo().getItalicAngle();
		if (fontStyle != null)
		{
			// Lower-casing first makes the word search case-insensitive, so "BoldItalic" matches
			// both words.
			fontStyle = StringFormatter.toLower(fontStyle);
			if (StringFormatter.indexOf(fontStyle, "bold") != -1)
			{  // If FontDescriptor contains the word Bold
				fontFlag = fontFlag | 2;
			}
			if ((italicAngle != 0) || StringFormatter.indexOf(fontStyle, "italic") != -1 || StringFormatter.indexOf(fontStyle, "oblique") != -1)
			{  // Check if Font descriptor contains italic word
				fontFlag = fontFlag | 4;
			}

		}
		if (fontFlag == 0)
		{
			fontFlag = fontFlag | 1;
		}
		return fontFlag;
	}

	/*
	 * Font related fields
	 */
	private Type1FontData fontData;
	/*
	 * Glyph mapping related fields
	 */

	private Type1CharacterMap characterMap;

	private Type1FontMetrics metrics;
	private FontDefinition info;

	/**
	 * The shared charstring input buffer, also used as the lock for glyph building.
	 */
	private ChunkedByteBuffer operandBuffer;
	
	private List<Double> operandStack;

	private MultiLanguageString cachedFont;
	private MultiLanguageString cachedFontAlt;

	private Object cachedFontLock = new Object();
	private Object cachedFontAltLock = new Object();
	private Object charMapLock = new Object();
	private Object metricsLock = new Object();
}
