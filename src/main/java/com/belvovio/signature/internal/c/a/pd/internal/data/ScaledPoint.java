package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Scale factors for the x and y axis together with a mode value.
 * @internal
 */
public final class ScaledPoint extends GraphicsObjectBase
{
	/**
	 * Both scale factors default to zero, not one. The mode is stored without validation.
	 */
	private float horizontalScale;
	private float verticalScale;
	private int mode;

	/// Scale factor for the x axis.
    public float getHorizontalScale()
	{
		return horizontalScale;
	}

    public void setHorizontalScale(float value)
	{
		horizontalScale = value;
	}

	/// Scale factor for the y axis.
    public float getVerticalScale()
	{
		return verticalScale;
	}

    public void setVerticalScale(float value)
	{
		verticalScale = value;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int value)
	{
		mode = value;
	}
}
