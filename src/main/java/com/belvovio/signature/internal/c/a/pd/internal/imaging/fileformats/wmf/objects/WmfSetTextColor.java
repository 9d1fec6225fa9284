package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetTextColor record sets the text color in the playback device context to the specified color.
 */
public class WmfSetTextColor extends WmfObject
{
	/**
	 * The ColorRef is kept packed as read. Nothing here splits it into parts or applies the
	 * default black.
	 */
	private int colorRef;
	/**
	 * Ignored by the format and not part of the record. Java bytes are signed, so 0x80 to 0xFF
	 * read back as -128 to -1; mask with 0xFF to get the unsigned value.
	 */
	private byte extendedByte;

	/**
	 * Gets color ref.
	 * A ColorRef object that defines the text color to use. 
	 * This text color MUST be used to draw the text on output and MUST replace the current text color setting in the playback device context. 
	 * If the device cannot display the specified color, it substitutes the closest available color. 
	 * The default text color is black.
	 *
	 * @return The color ref.
	 */
	public int getColorRef()
	{
		return this.colorRef;
	}

	/**
	 * Sets color ref.
	 * A ColorRef object that defines the text color to use. 
	 * This text color MUST be used to draw the text on output and MUST replace the current text color setting in the playback device context. 
	 * If the device cannot display the specified color, it substitutes the closest available color. 
	 * The default text color is black.
	 *
	 * @param value The color ref.
	 */
	public void setColorRef(int value)
	{
		this.colorRef = value;
	}

	/**
	 * Gets extended byte.
	 * This field is undefined and MUST be ignored. 
	 * This field is not part of the WmfSetTextColor definition.
	 *
	 * @return The extended byte.
	 */
	public byte getExtendedByte()
	{
		return this.extendedByte;
	}

	/**
	 * Sets extended byte.
	 * This field is undefined and MUST be ignored. 
	 * This field is not part of the WmfSetTextColor definition.
	 *
	 * @param value The extended byte.
	 */
	public void setExtendedByte(byte value)
	{
		this.extendedByte = value;
	}
}
