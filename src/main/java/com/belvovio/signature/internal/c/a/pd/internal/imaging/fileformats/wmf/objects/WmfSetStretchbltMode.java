package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetStretchBltMode record defines the stretching mode for GDI StretchBlt and StretchDIBits functions.
 */
public class WmfSetStretchbltMode extends WmfObject
{
	/**
	 * Both fields are plain ints stored without checks. stretchMode is signed, so negative values
	 * are kept as given.
	 */
	private int stretchMode;
	/**
	 * Not used; kept only so the record holds what was read.
	 */
	private int reserved;

	/**
	 * Gets stretch mode.
	 * A signed integer that defines the stretching mode to set.
	 *
	 * @return The stretch mode.
	 */
	public int getStretchMode()
	{
		return this.stretchMode;
	}

	/**
	 * Sets stretch mode.
	 * A signed integer that defines the stretching mode to set.
	 *
	 * @param value The stretch mode.
	 */
	public void setStretchMode(int value)
	{
		this.stretchMode = value;
	}

	/**
	 * Gets reserved.
	 * Not used.
	 *
	 * @return The reserved.
	 */
	public int getReserved()
	{
		return this.reserved;
	}

	/**
	 * Sets reserved.
	 * Not used.
	 *
	 * @param value The reserved.
	 */
	public void setReserved(int value)
	{
		this.reserved = value;
	}
}
