package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfLogPalette;

/**
 * The SetPaletteEntries record defines RGB (red, green, and blue) color values in a range of entries 
 * in the logical palette associated with the current device context.
 */
public class WmfSetPalentries extends WmfObject
{
	/**
	 * Stored by reference and null until set.
	 */
	private EmfLogPalette logPalette;
	/**
	 * Documented as 16-bit signed but held in an int. The setter accepts values outside -32768 to
	 * 32767 without narrowing them.
	 */
	private int start;

	/**
	 * Gets log palette.
	 * 
	 * @return The log palette.
	 */
	public EmfLogPalette getLogPalette()
	{
		return this.logPalette;
	}

	/**
	 * Sets log palette.
	 *
	 * @param value The log palette.
	 */
	public void setLogPalette(EmfLogPalette value)
	{
		this.logPalette = value;
	}

	/**
	 * Gets start.
	 * A 16-bit signed integer that defines the beginning index of the palette entries to be set.
	 *
	 * @return The start.
	 */
	public int getStart()
	{
		return this.start;
	}

	/**
	 * Sets start.
	 * A 16-bit signed integer that defines the beginning index of the palette entries to be set.
	 *
	 * @param value The start.
	 */
	public void setStart(int value)
	{
		this.start = value;
	}
}
