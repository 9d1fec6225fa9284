package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetMapperFlags record alters the algorithm that the font mapper uses when it maps logical fonts to physical fonts.
 */
public class WmfSetMapperFlags extends WmfObject
{
	/**
	 * All 32 flag bits fit in the int, but bit 31 makes the value negative, so test flags with &
	 * rather than with comparisons.
	 */
	private int mapperValues;

	/**
	 * Gets mapper values.
	 * A 32-bit flag field that specifies how to map logical fonts to physical fonts and pitches.
	 *
	 * @return The mapper values.
	 */
	public int getMapperValues()
	{
		return this.mapperValues;
	}

	/**
	 * Sets mapper values.
	 * A 32-bit flag field that specifies how to map logical fonts to physical fonts and pitches.
	 *
	 * @param value The mapper values.
	 */
	public void setMapperValues(int value)
	{
		this.mapperValues = value;
	}
}
