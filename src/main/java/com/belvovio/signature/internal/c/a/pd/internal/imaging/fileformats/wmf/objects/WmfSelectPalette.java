package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SelectPalette record specifies the palette to use to realize a logical palette.
 */
public class WmfSelectPalette extends WmfObject
{
	private int objectIndex;

	/**
	 * Gets index.
	 *
	 * @return The index.
	 */
	public int getObjectIndex()
	{
		// A plain stored index. Unlike WmfSelectObject, there is no linked object to take
		// precedence.
		return this.objectIndex;
	}

	/**
	 * Sets index.
	 *
	 * @param value The index.
	 */
	public void setObjectIndex(int value)
	{
		this.objectIndex = value;
	}
}
