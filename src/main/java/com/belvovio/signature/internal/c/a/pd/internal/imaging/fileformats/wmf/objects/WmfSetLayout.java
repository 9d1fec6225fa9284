package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetLayout record specifies the window extent, window origin, viewport extent, and viewport origin to use with a left-handed and a left-to-right Layout mode.
 */
public class WmfSetLayout extends WmfObject
{
	/**
	 * A 32-bit unsigned mode held in a signed int, so a set high bit reads back negative. Test
	 * flags with masks.
	 */
	private int layoutMode;

	/**
	 * Gets layout mode.
	 * A 32-bit unsigned integer that defines the new layout mode.
	 *
	 * @return The layout mode.
	 */
	public int getLayoutMode()
	{
		return this.layoutMode;
	}

	/**
	 * Sets layout mode.
	 * A 32-bit unsigned integer that defines the new layout mode.
	 *
	 * @param value The layout mode.
	 */
	public void setLayoutMode(int value)
	{
		this.layoutMode = value;
	}
}
