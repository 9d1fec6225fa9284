package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetTextJustification record specifies the amount of extra space that the TEXTOUT, EXTTEXTOUT, and TABBEDTEXTOUT records 
 * add to the break characters in a string of text.
 */
public class WmfSetTextJustification extends WmfObject
{
	/**
	 * Stored raw. The documented multiply by 0x10 is not applied here, so 3 breaks stay 3 rather
	 * than becoming 48.
	 */
	private int breakCount;
	/**
	 * Also stored raw. Under MM_TEXT the documented rule turns a negative value into 0x1000000
	 * plus that value, so -10 becomes 16777206. This class does not apply that rule.
	 */
	private int breakExtra;

	/**
	 * Gets break count.
	 * A 32-bit unsigned integer that defines how many break characters are in the line of text. 
	 * If the current mapping mode is not MM_TEXT, but the device is responsive to partial pixels, 
	 * the break count MUST be multiplied by 0x10 prior to use.
	 *
	 * @return The break count.
	 */
	public int getBreakCount()
	{
		return this.breakCount;
	}

	/**
	 * Sets break count.
	 * A 32-bit unsigned integer that defines how many break characters are in the line of text. 
	 * If the current mapping mode is not MM_TEXT, but the device is responsive to partial pixels, 
	 * the break count MUST be multiplied by 0x10 prior to use.
	 *
	 * @param value The break count.
	 */
	public void setBreakCount(int value)
	{
		this.breakCount = value;
	}

	/**
	 * Gets break extra.
	 * A 32-bit unsigned integer that defines the total extra space to be added to the line of text. 
	 * If the current mapping mode is not MM_TEXT, the extra space MUST be converted into device units, 
	 * and the resulting extra space is used. 
	 * If the mapping mode is MM_TEXT and the break extra is negative, the break extra MUST be 0x1000000 plus the break extra.
	 *
	 * @return The break extra.
	 */
	public int getBreakExtra()
	{
		return this.breakExtra;
	}

	/**
	 * Sets break extra.
	 * A 32-bit unsigned integer that defines the total extra space to be added to the line of text. 
	 * If the current mapping mode is not MM_TEXT, the extra space MUST be converted into device units, 
	 * and the resulting extra space is used. 
	 * If the mapping mode is MM_TEXT and the break extra is negative, the break extra MUST be 0x1000000 plus the break extra.
	 *
	 * @param value The break extra.
	 */
	public void setBreakExtra(int value)
	{
		this.breakExtra = value;
	}
}
