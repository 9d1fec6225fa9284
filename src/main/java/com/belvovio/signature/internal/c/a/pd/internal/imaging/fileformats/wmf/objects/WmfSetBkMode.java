package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetBkMode record sets the background mix mode of the playback device context to the specified mode.
 */
public class WmfSetBkMode extends WmfObject
{
	/**
	 * An unsigned 16-bit mode held in a signed short, so values above 32767 read back negative.
	 */
	private short bkMode;
	/**
	 * Kept only so the record holds what was read. It does not change the mode.
	 */
	private int reserved;

	/**
	 * Gets background mode.
	 * A 16-bit unsigned integer that defines the background mode.
	 *
	 * @return The background mode.
	 */
	public short getBkMode()
	{
		return this.bkMode;
	}

	/**
	 * Sets background mode.
	 * A 16-bit unsigned integer that defines the background mode.
	 *
	 * @param value The background mode.
	 */
	public void setBkMode(short value)
	{
		this.bkMode = value;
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
