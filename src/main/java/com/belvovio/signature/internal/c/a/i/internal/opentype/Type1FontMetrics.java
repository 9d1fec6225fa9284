package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Metrics for a Type1Font. Box, matrix and units per em are derived lazily from the font data; a
 * MetricFont gets fixed defaults instead.
 */
public class Type1FontMetrics extends FontMetricsBase
{
	/// <summary>
	///     Initializes a new instance of the <see cref="Type1FontMetrics" /> class.
	/// </summary>
	/// <param name="font">The font.</param>
	Type1FontMetrics(Type1Font font)
	{
		this.font = font;
	}

	String getFontName()
	{
		return this.fontName;
	}

	void setFontName(String value)
	{
		this.fontName = value;
	}

	String getFullName()
	{
		return this.fullName;
	}

	void setFullName(String value)
	{
		this.fullName = value;
	}

	/// <summary>
	///     Gets the name of the font family.
	/// </summary>
	/// <value>
	///     The name of the font family.
	/// </value>
	public String getFamilyName()
	{
		return this.familyName;
	}

	void setFamilyName(String value)
	{
		this.familyName = value;
	}

	/// <summary>
	///     Gets the font Ascent.
	/// </summary>
	/// <value>
	///     The font Ascent.
	/// </value>
	public double getAscent()
	{
		return this.ascent;
	}

	void setAscent(double value)
	{
		this.ascent = value;
	}

	/// <summary>
	///     Gets the font Descent.
	/// </summary>
	/// <value>
	///     The font Descent.
	/// </value>
	public double getDescent()
	{
		return this.descent;
	}

	void setDescent(double value)
	{
		this.descent = value;
	}

	/// <summary>
	///     Gets the font CapHeight.
	/// </summary>
	/// <value>
	///     The font CapHeight.
	/// </value>
	public double getCapHeight()
	{
		return this.capHeight;
	}

	void setCapHeight(double value)
	{
		this.capHeight = value;
	}

	/// <summary>
	///     Gets the x height.
	/// </summary>
	/// <value>
	///     The x height.
	/// </value>
	public double getXHeight()
	{
		return this.xHeight;
	}

	void setXHeight(double value)
	{
		this.xHeight = value;
	}

	/// <summary>
	///     Gets the width of the stem.
	/// </summary>
	/// <value>
	///     The width of the stem.
	/// </value>
	public double getStemWidth()
	{
		return this.stemWidth;
	}

	void setStemWidth(double value)
	{
		this.stemWidth = value;
	}

	public double getItalicAngle()
	{
		return this.italicAngle;
	}

	void setItalicAngle(double value)
	{
		this.italicAngle = value;
	}

	/// <summary>
	///     Gets the font UnderlinePosition.
	/// </summary>
	/// <value>
	///     The font UnderlinePosition.
	/// </value>
	public double getUnderlinePosition()
	{
		return this.underlinePosition;
	}

	void setUnderlinePosition(double value)
	{
		this.underlinePosition = value;
	}

	/// <summary>
	///     Gets the max Y coordinate of the glyphs.
	/// </summary>
	/// <value>
	///     The max.
	/// </value>
	@Override
	public double getMaxY()
	{
		// -Double.MAX_VALUE marks the value as not yet computed. A box edge equal to that value
		// would be recomputed on every call.
		if (this.cachedMax == -Double.MAX_VALUE)
		{
			this.cachedMax = this.getBoundingBox().getYMax();
		}
		return this.cachedMax;
	}

	/// <summary>
	///     Gets the min Y coordinate of the glyphs.
	/// </summary>
	/// <value>
	///     The min.
	/// </value>
	@Override
	public double getMinY()
	{
		if (this.cachedMin == -Double.MAX_VALUE)
		{
			this.cachedMin = this.getBoundingBox().getYMin();
		}
		return this.cachedMin;
	}

	/// <summary>
	///     Gets the font bounding box.
	/// </summary>
	/// <value>
	///     The bounding box.
	/// </value>
	@Override
	public BoundingBox getBoundingBox()
	{
		if (this.bbox != null)
		{
			return this.bbox;
		}
		synchronized (this.bboxLock)
		{
			if (this.bbox != null)
			{
				return this.bbox;
			}
			// The box is built from the four FontBBox values in order, and a MetricFont gets an
			// empty box.
			this.bbox = !(this.font instanceof MetricFont)
					? new BoundingBox(font.getFontData().getFontBBox().getValues()[0], font.getFontData().getFontBBox()
					.getValues()[1], font.getFontData().getFontBBox().getValues()[2], font.getFontData().getFontBBox().getValues()[3])
					: new BoundingBox();
		}
		return this.bbox;
	}

	@Override
	void setBoundingBox(BoundingBox value)
	{
		this.bbox = value;
	}

	/// <summary>
	///     Gets the font matrix.
	/// </summary>
	/// <value>
	///     The font matrix.
	/// </value>
	@Override
	public AffineMatrix3 getFontMatrix()
	{
		if (this.fontMatrix == null)
		{
			synchronized (this.fontMatrixLock)
			{
				if (this.fontMatrix == null)
				{
					if (!(this.font instanceof MetricFont))
					{
						this.fontMatrix = new AffineMatrix3(this.font.getFontData().getFontTransform().getValues());
					}
					else
					{
						this.fontMatrix = new AffineMatrix3();
					}
				}
			}
		}
		return this.fontMatrix;
	}

	@Override
	void setFontMatrix(AffineMatrix3 value)
	{
		this.fontMatrix = value;
	}

	/// <summary>
	///     Gets the units per em.
	/// </summary>
	/// <value>
	///     The units per em.
	/// </value>
	@Override
	public long getUnitsPerEm()
	{
		if (this.unitsPerEm != 0)
		{
			return this.unitsPerEm;
		}
		synchronized (this.bboxLock)
		{
			if (this.unitsPerEm != 0)
			{
				return this.unitsPerEm;
			}
			// The result is truncated to long: 0.001 gives 1000. Zero means not yet computed, so a
			// first value above 1 gives 0 and is recomputed on each call. This shares bboxLock
			// with the bounding box.
			this.unitsPerEm = !(this.font instanceof MetricFont)
					? (long) (1.0 / this.font.getFontData().getFontTransform().getValues()[0])
					: 1000;
		}
		return this.unitsPerEm;
	}

	@Override
	public void setUnitsPerEm(long value)
	{
		this.unitsPerEm = value;
	}

	@Override
	int getGlyphKey(GlyphId glyph)
	{
		GlyphName name = TypeHelper.tryCast(glyph, GlyphName.class);
		if (name != null)
		{
			// Names are keyed by the hash of their string, so equal names share a cache entry.
			return name.getValue().hashCode();
		}
		else
		{
			return glyph.hashCode();
		}
	}

	@Override
	public double getGlyphWidth(GlyphId glyph)
	{
		double width = super.getGlyphWidth(glyph);
		// A zero width from the base class triggers a full outline build, and the width then comes
		// from the outline's getOffsetX.
		if (width == 0 && !(this.font instanceof MetricFont))
		{
			ShapeGroup glyphOutline = this.font.getGlyph(glyph);
			if (glyphOutline != null)
			{
				return glyphOutline.getOffsetX(); 
			}
		}
		return width;
	}
	
	@Override
	public double getTextWidth(String text, double emSize)
	{
		// Each character is resolved through the default encoding, not the font's own encoding.
		// Only the first name that gives a non-zero width or an existing outline counts, so each
		// character adds at most one glyph.
		double length = 0;
		Type1CharacterMap charMap = (Type1CharacterMap) this.font.getCharacterMap();
		GlyphIndexMap gimap = charMap.getGlyphIndexMap();
		// This is true only for MetricFont, which takes widths from its metrics instead of
		// building outlines.
		boolean isGlyphMappingSupported = (font instanceof MetricFont);
		Type1FontMetrics fontMetrics = null;
		if (isGlyphMappingSupported)
		{ 
			fontMetrics = (Type1FontMetrics) this.font.getMetrics();
		}
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			int indexCount = PathExecutor.getDefaultEncoding().getNameCount(ch);
			for (int indexNumber = 0; indexNumber < indexCount; indexNumber++)
			{
				String glyphName = PathExecutor.getDefaultEncoding().getName(ch, indexNumber);
				if (isGlyphMappingSupported)
				{
					double glyphLength = fontMetrics.getGlyphWidth(new GlyphName(glyphName));
					if (glyphLength != 0)
					{
						length += glyphLength;
						break;
					}
				}
				else
				{
					if (gimap.containsKey(glyphName))
					{
						int index = gimap.getIndex(glyphName);
						ShapeGroup glyphOutline = this.font.getGlyph(new LongValue(index));
						if (glyphOutline != null)
						{
							length += glyphOutline.getOffsetX();
							break;
						}
					}
				}
			}
		}
		// The scale assumes 1000 units per em: 500 units at emSize 12 gives 6.
		return length * emSize / 1000.0;
	}

	/*
	* Cached metric fields.
	*/

	/// <summary>
	///     The min Y.
	/// </summary>
	double cachedMin = -Double.MAX_VALUE;
	/// <summary>
	///     The max Y.
	/// </summary>
	double cachedMax = -Double.MAX_VALUE;
	private String fontName;

	private String fullName;

	private String familyName;

	private double ascent;

	private double descent;

	private double capHeight;

	private double xHeight;

	private double stemWidth;

	private double italicAngle;

	/// <summary>
	///     The em size
	/// </summary>
	private long unitsPerEm;

	private double underlinePosition;

	private AffineMatrix3 fontMatrix;

	/// <summary>
	///     The font bounding box
	/// </summary>
	private BoundingBox bbox;

	/// <summary>
			///     The font.
			/// </summary>
	private Type1Font font;

	private Object bboxLock = new Object();
	private Object fontMatrixLock = new Object();
}
