package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetPixel record sets the pixel at the specified coordinates to the specified color.
 */
public class WmfSetPixel extends WmfPointObject
{
	/**
	 * The target coordinates come from WmfPointObject. This class adds only the packed ColorRef,
	 * which is stored without being split.
	 */
	private int colorRef;

	/**
	 * Gets color ref.
	 * A 32-bit ColorRef object that defines the color to use to paint the point. 
	 * If an exact match for this color cannot be found, the nearest color is used.
	 *
	 * @return The color ref.
	 */
	public int getColorRef()
	{
		return this.colorRef;
	}

	/**
	 * Sets color ref.
	 * A 32-bit ColorRef object that defines the color to use to paint the point. 
	 * If an exact match for this color cannot be found, the nearest color is used.
	 *
	 * @param value The color ref.
	 */
	public void setColorRef(int value)
	{
		this.colorRef = value;
	}
}
