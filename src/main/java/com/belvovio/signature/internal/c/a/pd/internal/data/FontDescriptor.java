package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Contains descriptive information about the font.
 * @internal
 */
public final class FontDescriptor extends StateBase
{
	/**
	 * The name is null until set. Descent and ascent get no sign or ordering check.
	 */
	private String fontName;
	private int descent;
	private int ascent;
	private float weight;

	/// The name of the font.
	public String getFontName()
	{
		return this.fontName;
	}

	public void setFontName(String value)
	{
		this.fontName = value;
	}

	/// Maximum depth below the baseline.
	public int getDescent()
	{
		return this.descent;
	}

	public void setDescent(int value)
	{
		this.descent = value;
	}

	/// Maximum height above the baseline.
	public int getAscent()
	{
		return ascent;
	}

	public void setAscent(int value)
	{
		ascent = value;
	}

	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float value)
	{
		weight = value;
	}
}
