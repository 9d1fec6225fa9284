package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The ResizePalette record specifies a color palette and its size.
 */
public class WmfResizePalette extends WmfObject
{
	/**
	 * A 32-bit unsigned count held in a signed int. Counts above 2147483647 read back negative, so
	 * use Integer.toUnsignedLong.
	 */
	private int numberOfEntries;

	/**
	 * Gets number of entries.
	 * A 32-bit unsigned integer that specifies the number of entries in the color palette.
	 *
	 * @return The number of entries.
	 */
	public int getNumberOfEntries()
	{
		return this.numberOfEntries;
	}

	/**
	 * Sets number of entries.
	 * A 32-bit unsigned integer that specifies the number of entries in the color palette.
	 *
	 * @param value The number of entries.
	 */
	public void setNumberOfEntries(int value)
	{
		this.numberOfEntries = value;
	}
}
