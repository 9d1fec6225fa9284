package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetTextAlign record defines text alignment and the current position that is used by the TEXTOUT,
 * EXTTEXTOUT, and TABBEDTEXTOUT records.
 */
public class WmfSetTextAlign extends WmfObject
{
	/**
	 * A 16-bit unsigned value in an int, so 0 to 65535 fit without sign issues. Horizontal and
	 * vertical flags share this value, so test each flag with & rather than with equality.
	 */
	private int textAlign;
	/**
	 * Kept only so the record holds what was read. It must not change parsing.
	 */
	private int reserved;

	/**
	 * Gets text align.
	 * A 16-bit unsigned integer that defines text-alignment. 
	 * This field MUST contain a bitwise OR operator between (using |) both the horizontal alignment flags and the vertical alignment flags.
	 *
	 * @return The text align.
	 */
	public int getTextAlign()
	{
		return this.textAlign;
	}

	/**
	 * Sets text align.
	 * A 16-bit unsigned integer that defines text-alignment. 
	 * This field MUST contain a bitwise OR operator between (using |) both the horizontal alignment flags and the vertical alignment flags.
	 *
	 * @param value The text align.
	 */
	public void setTextAlign(int value)
	{
		this.textAlign = value;
	}

	/**
	 * Gets reserved.
	 * This value is not used to differentiate the functions of the SetTextAlign record. 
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
	 * This value is not used to differentiate the functions of the SetTextAlign record. 
	 * This field MUST NOT affect unmarshaling.
	 *
	 * @param value The reserved.
	 */
	public void setReserved(int value)
	{
		this.reserved = value;
	}
}
