package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The RoundRect record draws a rectangle with rounded corners.
 */
public class WmfRoundRect extends WmfRectangle
{
	/**
	 * Both ellipse sizes are signed 16-bit values in the range -32768 to 32767 and are stored
	 * without checks. They sit beside the rectangle bounds inherited from WmfRectangle.
	 */
	private short height;
	private short width;

	/**
	 * Gets height.
	 * A 16-bit signed integer that defines the height (vertically along the y axis) of the ellipse used to create the rounded corners.
	 *
	 * @return The ellipse height.
	 */
	public short getHeight()
	{
		return this.height;
	}

	/**
	 * Sets height.
	 * A 16-bit signed integer that defines the height (vertically along the y axis) of the ellipse used to create the rounded corners.
	 *
	 * @param value The ellipse height.
	 */
	public void setHeight(short value)
	{
		this.height = value;
	}

	/**
	 * Gets width.
	 * A 16-bit signed integer that defines the width (horizontally along the x axis) of the ellipse used to create the rounded corners.
	 *
	 * @return The ellipse width.
	 */
	public short getWidth()
	{
		return this.width;
	}

	/**
	 * Sets width.
	 * A 16-bit signed integer that defines the width (horizontally along the x axis) of the ellipse used to create the rounded corners.
	 *
	 * @param value The ellipse width.
	 */
	public void setWidth(short value)
	{
		this.width = value;
	}
}
