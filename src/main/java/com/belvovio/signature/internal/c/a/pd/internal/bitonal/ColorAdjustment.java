package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

/**
 * Encapsulates selectable color options: a color mode, a brightness level and a gamma level.
 */
public class ColorAdjustment
{
	private final int mode;
	private final float ratioX;
	private final float ratioY;

	/**
	 * Initializes a new instance of the <see cref="ColorAdjustment"/> class with color mode 0 and brightness and gamma
	 * values set to 0.5.
	 */
	public ColorAdjustment()
	{
		// At 0.5 for both values and mode 0, isNeutral returns true.
		this(0, 0.5f, 0.5f);
	}

	/**
	 * Initializes a new instance of the <see cref="ColorAdjustment"/> class with the specified color mode and
	 * brightness and gamma values. Both values are clamped to the range from zero to one.
	 * 
	 * @param mode
	 *            The image color mode to adjust or preserve.
	 * @param ratioX
	 *            The brightness level.
	 * @param ratioY
	 *            The gamma level.
	 */
	public ColorAdjustment(int mode, float ratioX, float ratioY)
	{
		this.mode = mode;
		// Values are clamped to 0 to 1. NaN fails both comparisons, so it is stored unchanged.
		this.ratioX = ratioX > 1 ? 1 : (ratioX < 0 ? 0 : ratioX);
		this.ratioY = ratioY > 1 ? 1 : (ratioY < 0 ? 0 : ratioY);
	}

	/**
	 * Gets the current color mode.
	 * 
	 * @return The color mode.
	 */
	public int getMode()
	{
		return mode;
	}

	/**
	 * Gets the current brightness level.
	 * 
	 * @return A value between zero and one. The color-neutral setting is 0.5.
	 */
	public float getRatioX()
	{
		return ratioX;
	}

	/**
	 * Gets the current gamma level.
	 * 
	 * @return A value between zero and one. The color-neutral setting is 0.5.
	 */
	public float getRatioY()
	{
		return ratioY;
	}

	/**
	 * Gets a value indicating whether the settings in this <see cref="ColorAdjustment"/> instance will not make any
	 * changes to color.
	 * 
	 * @return <c>true</c> if <see cref="#getMode"/> is 0 and
	 *         both <see cref="#getRatioX"/> and <see cref="#getRatioY"/> are close to 0.5.
	 */
	public boolean isNeutral()
	{
		// isCenteredX and isCenteredY have identical bodies, so it does not matter which one
		// checks which ratio.
		return isModeNone(getMode()) && isCenteredY(getRatioX()) && isCenteredX(getRatioY());
	}

	public static boolean isModeNone(int mode)
	{
		return mode == 0;
	}

	public static boolean isCenteredX(float value)
	{
		final float epsilon = 0.01f;
		// The interval is open, so only values strictly between 0.49 and 0.51 count as centred.
		return value > 0.5f - epsilon && value < 0.5f + epsilon;
	}

	public static boolean isCenteredY(float value)
	{
		final float epsilon = 0.01f;
		return value > 0.5f - epsilon && value < 0.5f + epsilon;
	}
}
