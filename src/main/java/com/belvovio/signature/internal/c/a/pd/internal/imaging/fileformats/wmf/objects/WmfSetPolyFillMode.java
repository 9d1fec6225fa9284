package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetPolyFillMode record sets the polygon fill mode for GDI output functions.
 */
public class WmfSetPolyFillMode extends WmfObject
{
	/**
	 * An unsigned 16-bit mode held in a signed short, so values above 32767 read back negative.
	 */
	private short polyFillMode;
	/**
	 * Kept only so the record holds what was read. Per the docs, it must not change parsing or
	 * which fill mode applies.
	 */
	private int reserved;

	/**
	 * Gets poly fill mode.
	 * A 16-bit unsigned integer that defines the poly fill mode.
	 *
	 * @return The poly fill mode.
	 */
	public short getPolyFillMode()
	{
		return this.polyFillMode;
	}

	/**
	 * Sets poly fill mode.
	 * A 16-bit unsigned integer that defines the poly fill mode.
	 *
	 * @param value The poly fill mode.
	 */
	public void setPolyFillMode(short value)
	{
		this.polyFillMode = value;
	}

	/**
	 * Gets reserved.
	 * This value is not used to differentiate the functions of the SetPolyFillMode record. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @return The reserved.
	 */
	public int getReserved()
	{
		return this.reserved;
	}

	/**
	 * Sets reserved.
	 * This value is not used to differentiate the functions of the SetPolyFillMode record. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The reserved.
	 */
	public void setReserved(int value)
	{
		this.reserved = value;
	}
}
