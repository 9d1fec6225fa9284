package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents hue, saturation and brightness (HSB) values.
*/
public class HsbValues extends Geometry
{
	/** 
	 Represents the hue.
	*/
	private int mHue;

	/**
	 Gets the hue.

	 @return The hue.
	*/
	public final int getHue()
	{
		return mHue;
	}

	/**
	 Sets the hue.

	 @param value The hue.
	*/
	public final void setHue(int value)
	{
		// Components are plain ints with no clamp; out-of-range hue, saturation or brightness is
		// stored as given.
		mHue = value;
	}
	/** 
	 Represents the saturation.
	*/
	private int mSaturation;

	/**
	 Gets the saturation.

	 @return The saturation.
	*/
	public final int getSaturation()
	{
		return mSaturation;
	}

	/**
	 Sets the saturation.

	 @param value The saturation.
	*/
	public final void setSaturation(int value)
	{
		mSaturation = value;
	}
	/** 
	 Represents the brightness.
	*/
	private int mBrightness;

	/**
	 Gets the brightness.

	 @return The brightness.
	*/
	public final int getBrightness()
	{
		return mBrightness;
	}

	/**
	 Sets the brightness.

	 @param value The brightness.
	*/
	public final void setBrightness(int value)
	{
		// Brightness is set independently; nothing rebalances the other two components.
		mBrightness = value;
	}
}
