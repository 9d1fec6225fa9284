package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetTextCharacterExtra record defines intercharacter spacing. 
 * Intercharacter spacing is added to each character, including break characters, when a line of text is drawn.
 */
public class WmfSetTextCharExtra extends WmfObject
{
	/**
	 * Documented as 32-bit unsigned but held in a signed int, so values above 2147483647 read back
	 * negative. The value is kept in logical units; this class does not convert it to device units
	 * for non-MM_TEXT mapping.
	 */
	private int charExtra;

	/**
	 * Gets inter character spacing.
	 * A 32-bit unsigned integer that defines the amount of extra space, in logical units, 
	 * to be added to each character cell. 
	 * If the current mapping mode is not MM_TEXT, the size specified by CharExtra MUST be converted into device units, 
	 * and the resulting size MUST be added to the intercharacter spacing for every character.
	 *
	 * @return The inter character spacing.
	 */
	public int getCharExtra()
	{
		return this.charExtra;
	}

	/**
	 * Sets inter character spacing.
	 * A 32-bit unsigned integer that defines the amount of extra space, in logical units, 
	 * to be added to each character cell. 
	 * If the current mapping mode is not MM_TEXT, the size specified by CharExtra MUST be converted into device units, 
	 * and the resulting size MUST be added to the intercharacter spacing for every character.
	 *
	 * @param value The inter character spacing.
	 */
	public void setCharExtra(int value)
	{
		this.charExtra = value;
	}
}
