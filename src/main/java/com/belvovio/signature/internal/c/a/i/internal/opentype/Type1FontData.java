package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Holds the parsed data of one Type 1 font. Each field starts with a usable default, so a partly
 * parsed font can still be read.
 */
class Type1FontData
{
	public Type1FontData()
	{
		// The transform defaults to identity. Type1FontMetrics takes units per em as 1 divided by
		// the first value, so this default gives 1 and a parsed 0.001 gives 1000.
		this.fontTransform.setValues(new double[] { 1, 0, 0, 1, 0, 0 });
		// Type1FontMetrics uses these four values in order for the bounding box, so a font without
		// a parsed box gets an all-zero box.
		this.fontBBox.setValues(new double[] { 0, 0, 0, 0 });
	}
	
	/// <summary>
	///     Gets or sets the type 1 data in the raw.
	/// </summary>
	/// <value>
	///     The type 1 data in the raw.
	/// </value>
	public byte[] getRawData()
	{
		return rawData;
	}

	public void setRawData(byte[] value)
	{
		rawData = value;
	}

	/// <summary>
	///     Gets or sets the font matrix.
	/// </summary>
	/// <value>
	///     The font matrix.
	/// </value>
	public FontMatrixValue getFontMatrix()
	{
		return fontMatrix;
	}

	public void setFontMatrix(FontMatrixValue value)
	{
		fontMatrix = value;
	}

	/// <summary>
	///     Gets or sets the font information.
	/// </summary>
	/// <value>
	///     The font information.
	/// </value>
	public SizeSource getFontInfo()
	{
		return fontInfo;
	}

	public void setFontInfo(SizeSource value)
	{
		fontInfo = value;
	}

	/// <summary>
	///     Gets or sets the name of the font.
	/// </summary>
	/// <value>
	///     The name of the font.
	/// </value>
	public String getName()
	{
		return fontName;
	}

	public void setName(String value)
	{
		fontName = value;
	}

	/// <summary>
	///     Gets or sets the legacy map.
	/// </summary>
	/// <value>
	///     The legacy map.
	/// </value>
	GlyphNameMap getLegacyMap()
	{
		return legacyMap;
	}

	void setLegacyMap(GlyphNameMap value)
	{
		legacyMap = value;
	}

	/// <summary>
	///     Gets or sets the x minimum.
	/// </summary>
	/// <value>
	///     The x minimum.
	/// </value>
	public int getXMin()
	{
		return xMin;
	}

	public void setXMin(int value)
	{
		xMin = value;
	}

	/// <summary>
	///     Gets or sets the y minimum.
	/// </summary>
	/// <value>
	///     The y minimum.
	/// </value>
	public int getYMin()
	{
		return yMin;
	}

	public void setYMin(int value)
	{
		yMin = value;
	}

	/// <summary>
	///     Gets or sets the font transform.
	/// </summary>
	/// <value>
	///     The font transform.
	/// </value>
	public Size2 getFontTransform()
	{
		return fontTransform;
	}

	public void setFontTransform(Size2 value)
	{
		fontTransform = value;
	}

	/// <summary>
	///     Gets or sets the font b box.
	/// </summary>
	/// <value>
	///     The font b box.
	/// </value>
	public BoundsArray getFontBBox()
	{
		return fontBBox;
	}

	public void setFontBBox(BoundsArray value)
	{
		fontBBox = value;
	}

	/// <summary>
	///     Gets or sets the width of the default.
	/// </summary>
	/// <value>
	///     The width of the default.
	/// </value>
	public int getDefaultWidth()
	{
		return defaultWidth;
	}

	public void setDefaultWidth(int value)
	{
		defaultWidth = value;
	}

	/// <summary>
	///     Gets or sets the parsed private dictionary.
	/// </summary>
	/// <value>
	///     The private dictionary list.
	/// </value>
	public PrivateDictionary getPrivateDict()
	{
		return privateDict;
	}

	public void setPrivateDict(PrivateDictionary value)
	{
		privateDict = value;
	}

	/// <summary>
	///     Gets or sets the width of the stroke.
	/// </summary>
	/// <value>
	///     The width of the stroke.
	/// </value>
	public double getStrokeWidth()
	{
		return strokeWidth;
	}

	public void setStrokeWidth(double value)
	{
		strokeWidth = value;
	}

	/// <summary>
	///     Gets or sets the hint settings.
	/// </summary>
	/// <value>
	///     The hint settings.
	/// </value>
	public Settings getHintSettings()
	{
		return hintSettings;
	}

	public void setHintSettings(Settings value)
	{
		hintSettings = value;
	}

	/// <summary>
	///     Gets or sets the glyphs.
	/// </summary>
	/// <value>
	///     The glyphs.
	/// </value>
	public CharStringTable getGlyphs()
	{
		return glyphs;
	}

	public void setGlyphs(CharStringTable value)
	{
		glyphs = value;
	}

	private FontMatrixValue fontMatrix = new FontMatrixValue();

	private SizeSource fontInfo = new SizeSource();

	private String fontName;

	@Deprecated
	private GlyphNameMap legacyMap = new GlyphNameMap();

	private int xMin;

	private int yMin;

	private Size2 fontTransform = new Size2();

	private BoundsArray fontBBox = new BoundsArray();

	private int defaultWidth;

	private PrivateDictionary privateDict = new PrivateDictionary();

	private double strokeWidth;

	/**
	 * The charstring interpreter reads these settings to build the font's DoubleRanges entry.
	 * Type1Font also passes its elements to each charstring processor.
	 */
	private Settings hintSettings = new Settings();

	private CharStringTable glyphs = new CharStringTable();

	private byte[] rawData;
}
