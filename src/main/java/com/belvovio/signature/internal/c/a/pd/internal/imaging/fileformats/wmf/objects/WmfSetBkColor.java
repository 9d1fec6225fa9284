package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetBkColor record sets the current background color in the playback device context to the specified color value.
 */
public class WmfSetBkColor extends WmfObject
{
	/**
	 * The whole ColorRef stays packed in one int as read; nothing here splits it into parts. A set
	 * top bit makes the int negative, so compare whole values or mask rather than range-check.
	 */
	private int colorRef;

	/**
	 * Gets color ref.
	 * A 32-bit ColorRef object that defines the background color to use. \r\n\par This value can be specified in both color and palette entry formats. \r\n\par If the device cannot understand the play-back color required, it will substitute the closest logical color. \r\n\par To get the current color, use the GetSysColor function.
	 *
	 * @return The color ref.
	 */
	public int getColorRef()
	{
		return this.colorRef;
	}

	/**
	 * Sets color ref.
	 * A 32-bit ColorRef object that defines the background color to use. \r\n\par This value can be specified in both color and palette entry formats. \r\n\par If the device cannot understand the play-back color required, it will substitute the closest logical color. \r\n\par To get the current color, use the GetSysColor function.
	 *
	 * @param value The color ref.
	 */
	public void setColorRef(int value)
	{
		this.colorRef = value;
	}
}
