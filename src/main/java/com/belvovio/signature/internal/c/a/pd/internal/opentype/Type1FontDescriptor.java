/*
 * Supplies Type 1 metrics for one font. It holds plain name and metric fields, plus a bounding
 * box, font matrix and units-per-em that are built lazily from the font's data. Each lazy value is
 * built under a lock, with a second null or zero check inside it. A MetricFont gets defaults
 * instead, because its getFontData throws. Widths come from the inherited measure, falling back to
 * a glyph's thickness, and getOrDefault sums them over the characters of a string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class Type1FontDescriptor extends FontMetricsBase
{
	private OpenTypeFont2 font;
	private long unitsPerEm2;
    private Brush2 boundingBox2;
    private AffineMatrix2 widths;
	private Object boundingBoxLock = new Object();
	private Object widthsLock = new Object();

	String getPostScriptName()
	{
		return postScriptName;
	}

	void setPostScriptName(String value)
	{
		postScriptName = value;
	}

	String getFamilyName()
	{
		return familyName;
	}

	void setFamilyName(String value)
	{
		familyName = value;
	}

	public String getFullName()
	{
		return fullName;
	}

	void setFullName(String value)
	{
		fullName = value;
	}

	public double getItalicAngle()
	{
		return italicAngle;
	}

	void setItalicAngle(double value)
	{
		italicAngle = value;
	}

	public double getAscent()
	{
		return ascent;
	}

	void setAscent(double value)
	{
		ascent = value;
	}

	public double getDescent()
	{
		return descent;
	}

	void setDescent(double value)
	{
		descent = value;
	}

	public double getCapHeight()
	{
		return capHeight;
	}

	void setCapHeight(double value)
	{
		capHeight = value;
	}

	public double getStemVertical()
	{
		return stemVertical;
	}

	void setStemVertical(double value)
	{
		stemVertical = value;
	}

	public double getStemHorizontal()
	{
		return stemHorizontal;
	}

	void setStemHorizontal(double value)
	{
		stemHorizontal = value;
	}

	public double getAverageWidth()
	{
		return averageWidth;
	}

	void setAverageWidth(double value)
	{
		averageWidth = value;
	}

	private String postScriptName;
	private String familyName;
	private String fullName;
	private double italicAngle;
	private double ascent;
	private double descent;
	private double capHeight;
	private double stemVertical;
	private double stemHorizontal;
	/**
	 * -Double.MAX_VALUE marks minX and minY as not yet read from the bounding box; getValue and
	 * getScale fill them on first use.
	 */
	double minX = -1.7976931348623157E+308D;
	double minY = -1.7976931348623157E+308D;
	private double averageWidth;

	@Override
	public double getValue()
	{
		if (minX == -1.7976931348623157E+308D)
		{
			minX = getStack().getMinX();
		}
		return minX;		
	}

	@Override
	public double getScale()
	{
		if (minY == -1.7976931348623157E+308D)
		{
			minY = getStack().getMinY();
		}
		return minY;
	}

	Type1FontDescriptor(OpenTypeFont2 font)
	{
		this.font = font;
	}

	@Override
	public Brush2 getStack()
	{
		// Fast path without locking. The check is repeated inside the lock so that only one thread
		// builds the box.
		if (boundingBox2 != null)
		{
			return boundingBox2;
		}
		synchronized (boundingBoxLock)
		{
			if (boundingBox2 != null)
			{
				return boundingBox2;
			}
			// Values 0 to 3 of the font data's FontBBox are passed to the Brush2 constructor in
			// order.
			boundingBox2 = !(font instanceof MetricFont) ?
				new Brush2(
					font.getFontData().getFontBBox().getValues()[0],
					font.getFontData().getFontBBox().getValues()[1],
					font.getFontData().getFontBBox().getValues()[2],
					font.getFontData().getFontBBox().getValues()[3]) :
				new Brush2();
		}
		return boundingBox2;
	}

	@Override
	void setBoundingBox(Brush2 value)
	{
		boundingBox2 = value;
	}

	@Override
	public AffineMatrix2 getDictionary()
	{
		if (widths == null)
		{
			synchronized (widthsLock)
			{
				if (widths == null)
				{
					widths = !(font instanceof MetricFont) ?
						new AffineMatrix2(font.getFontData().getFontMatrix().getValues()) :
						new AffineMatrix2();
				}
			}
		}
		return widths;
	}

	@Override
	void setNameTable(AffineMatrix2 value)
	{
		widths = value;
	}

	@Override
	public long getLength()
	{
		if (unitsPerEm2 != 0L)
		{
			return unitsPerEm2;
		}

		synchronized (boundingBoxLock)
		{
			if (unitsPerEm2 != 0L)
			{
				return unitsPerEm2;
			}
			// Units per em is the reciprocal of matrix[0], truncated to long, so 0.001 gives 1000;
			// a MetricFont gets 1000. This shares the bounding-box lock. A stored zero means "not
			// yet computed", so setLength(0) forces recomputation.
			unitsPerEm2 = !(font instanceof MetricFont) ?
				(long)(1 / font.getFontData().getFontMatrix().getValues()[0]) :
				1000L;			
		}
		return unitsPerEm2;
	}

	@Override
	public void setLength(long value)
	{
		unitsPerEm2 = value;
	}

	@Override
	int getGlyphIndex(GlyphId id)
	{
		// Glyph ids that convert to a GlyphName are keyed by the name's hash code; all others are
		// keyed by the id's own hash code.
		GlyphName glyphName = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(id, GlyphName.class);
		if (glyphName != null)
		{
			return glyphName.getName().hashCode();
		}
		return id.hashCode();
	}

	@Override
	public double measure(GlyphId id)
	{
		// A zero width from the inherited measure is treated as missing. For a non-metric font the
		// glyph's thickness is then used, if the glyph exists.
		double ret = super.measure(id);
		if (ret == 0.0 && !(font instanceof MetricFont))
		{
			GraphicsElement glyph = font.getGlyph(id);
			if (glyph != null)
			{
				return glyph.getThickness();
			}
		}
		return ret;
	}

	@Override
	public double getOrDefault(String text, double defaultValue)
	{
		double width = 0.0;
		// The reverse map is fetched for metric fonts too, so the charset must be a CharacterMap
		// either way or the cast fails.
		GlyphNameMap nameMap  = ((CharacterMap)font.getCharset()).getReverseMap();
		boolean isMetricFont = font instanceof MetricFont;
		Type1FontDescriptor descriptor = null;
		if (isMetricFont)
		{
			descriptor = (Type1FontDescriptor)font.getDescriptor();
		}
		
		// For each character, variant glyph names are tried in order and the first one that yields
		// a width counts; a character with no such name adds nothing.
		for (int j = 0; j < text.length(); j++)
		{
			char c = text.charAt(j);
			int variantNamesCount = glyphNameLookup.getTable().getVariantCount(c);
			for (int variantNameIndex = 0; variantNameIndex < variantNamesCount; variantNameIndex++)
			{
				String name = glyphNameLookup.getTable().getVariantName(c, variantNameIndex);
				if (isMetricFont)
				{
					double w = descriptor.measure(new GlyphName(name));
					if (w != 0.0)
					{
						width += w;
						break;
					}
				}
				else if (nameMap.containsKey(name))
				{
					int glyphId = nameMap.get(name);
					GraphicsElement glyph = font.getGlyph(new LongObject(glyphId));
					if (glyph != null)
					{
						width += glyph.getThickness();
						break;
					}
				}
			}
		}
		// The sum is multiplied by defaultValue and divided by 1000; for example, a total of 750
		// with defaultValue 12 gives 9.0.
		return width * defaultValue / 1000;
	}
}
