/*
 * Pairs a rectangle, copied into its own instance on construction, with an int array kept by
 * reference.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.Rect2;

class SettingsBuffer
{
	/** 
	 The settings
	
	*/
	private final Rect2 settings = new Rect2();
	/** 
	 The values
	
	*/
	private final int[] values;

	public SettingsBuffer(Rect2 settings, int[] values)
	{
		settings.copyTo(this.settings);
		this.values = values;
	}
	
	/**
	 * Returns the held instance itself, so a caller's changes alter this buffer.
	 */
	public final Rect2 getSettings()
	{
		return settings;
	}
	
	public final int[] getValues()
	{
		return values;
	}
}
