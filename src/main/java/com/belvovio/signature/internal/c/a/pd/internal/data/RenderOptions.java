package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

/**
 * A collection of rendering options.
 * @internal
 */
public final class RenderOptions extends OptionsBase
{
	/**
	 * Scale and skew default to zero, not one, until set.
	 */
	private float scaleX;
	private float scaleY;
	private float skew;
	/**
	 * False until set.
	 */
	private boolean enabled;
	/**
	 * Alpha and blend values are stored as given, with no range check.
	 */
	private int fillAlpha;
	private int strokeAlpha;
	private int blendMode;
	private float flatness;
	private float smoothness;
	/**
	 * Owned points created once. Setters copy into them, so getters return a live instance, and a
	 * null argument throws NullPointerException.
	 */
	private final PointF2 startColor = new PointF2();
	private final PointF2 endColor = new PointF2();

	/// The horizontal scale of the canvas.
	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(float value)
	{
		scaleX = value;
	}

	/// The vertical scale of the canvas.
	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(float value)
	{
		scaleY = value;
	}

	/// The skewing angle.
	public float getSkew()
	{
		return skew;
	}

	public void setSkew(float value)
	{
		skew = value;
	}

	/// Whether the rendering is enabled.
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	/// Specifies the fill transparency.
	public int getFillAlpha()
	{
		return fillAlpha;
	}

	public void setFillAlpha(int value)
	{
		fillAlpha = value;
	}

	/// Specifies the stroke transparency.
	public int getStrokeAlpha()
	{
		return strokeAlpha;
	}

	public void setStrokeAlpha(int value)
	{
		strokeAlpha = value;
	}

	/// The color blending method.
	public int getBlendMode()
	{
		return blendMode;
	}

	public void setBlendMode(int value)
	{
		blendMode = value;
	}

	/// The flatness value.
	public float getFlatness()
	{
		return flatness;
	}

	public void setFlatness(float value)
	{
		flatness = value;
	}

	/// The smoothness value.
	public float getSmoothness()
	{
		return smoothness;
	}

	public void setSmoothness(float value)
	{
		smoothness = value;
	}

	/// The initial color of the transition.
	public PointF2 getStartColor()
	{
		return startColor;
	}

	public void setStartColor(PointF2 value)
	{
		value.CloneTo(startColor);
	}

	/// The final color of the transition.
	public PointF2 getEndColor()
	{
		return endColor;
	}

	public void setEndColor(PointF2 value)
	{
		value.CloneTo(endColor);
	}
}
