package com.belvovio.signature.internal.c.a.i.imageoptions;

/**
 * Plain int holders with defaults of 1, 0 and 0. The setters accept any value without checking it.
 */
public class GraphicsOptions
{
	/**
	 * Gets or Sets TextRenderingHint member of the Graphics object.
	 */
	private int textRenderingHint = 1;
	public int getTextRenderingHint()
	{
		return this.textRenderingHint;
	}
	public void setTextRenderingHint(int value)
	{
		this.textRenderingHint = value;
	}
	/**
	 * Gets or Sets SmoothingMode member of the Graphics object.
	 */
	private int smoothingMode = 0;
	public int getSmoothingMode()
	{
		return this.smoothingMode;
	}
	public void setSmoothingMode(int value)
	{
		this.smoothingMode = value;
	}
	/**
	 * Gets or Sets InterpolationMode member of the Graphics object.
	 */
	private int interpolationMode = 0;
	public int getInterpolationMode()
	{
		return this.interpolationMode;
	}
	public void setInterpolationMode(int value)
	{
		this.interpolationMode = value;
	}
	
}
