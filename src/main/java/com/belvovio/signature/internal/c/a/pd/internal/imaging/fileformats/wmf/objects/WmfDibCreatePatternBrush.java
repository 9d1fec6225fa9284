/*
 * A DIB pattern brush record holding a style, a color usage and a source bitmap, all stored as
 * given with no validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Represents WMF DibCreatePatternBrush record.
 */
public class WmfDibCreatePatternBrush extends WmfGraphicObject
{
	public int getStyle()
	{
		return style;
	}

	public void setStyle(int value)
	{
		style = value;
	}

	public int getColorUsage()
	{
		return colorUsage;
	}

	public void setColorUsage(int value)
	{
		colorUsage = value;
	}

	public WmfDeviceIndependentBitmap getSourceBitmap()
	{
		return sourceBitmap;
	}

	public void setSourceBitmap(WmfDeviceIndependentBitmap value)
	{
		sourceBitmap = value;
	}

	/**
	 * Style and color usage are raw ints and default to 0.
	 */
	private int style;
	private int colorUsage;
	/**
	 * This stays null until set, because the constructor creates no bitmap, unlike the constructor
	 * of the 16-bit pattern brush record.
	 */
	private WmfDeviceIndependentBitmap sourceBitmap;

	/**
	 * Initializes a new instance of the {@link WmfDibCreatePatternBrush} class.
	 */
	public WmfDibCreatePatternBrush()
	{
	}
}
