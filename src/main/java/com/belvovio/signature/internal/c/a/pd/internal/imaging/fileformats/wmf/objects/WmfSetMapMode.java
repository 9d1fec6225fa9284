package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The SetMapMode record specifies the mapping mode in the playback device context.
 */
public class WmfSetMapMode extends WmfObject
{
	/**
	 * An unsigned 16-bit mode held in a short. It is stored without being checked against any
	 * known mode.
	 */
	private short mapMode;

	/**
	 * Gets map mode.
	 * A 16-bit unsigned integer that defines the mapping mode.
	 *
	 * @return The map mode.
	 */
	public short getMapMode()
	{
		return this.mapMode;
	}

	/**
	 * Sets map mode.
	 * A 16-bit unsigned integer that defines the mapping mode.
	 *
	 * @param value The map mode.
	 */
	public void setMapMode(short value)
	{
		this.mapMode = value;
	}
}
