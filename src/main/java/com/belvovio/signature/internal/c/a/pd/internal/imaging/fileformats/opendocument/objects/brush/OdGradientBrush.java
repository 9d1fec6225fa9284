/*
 * Describes a gradient fill by a style code, start and end colors held as ints, and an angle.
 * getBrushStyle always reports Gradient.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

/**
 * Gradient brush description
 */
public class OdGradientBrush extends OdBrush {
	/**
	 * Gradient style
	 */
	private int GradientStyle;
	public final int getGradientStyle() {
		return GradientStyle;
	}

	public final void setGradientStyle(int gradientStyle) {
		this.GradientStyle = gradientStyle;
	}

	/**
	 * Start color
	 */
	private int StartColor;
	public final int getStartColor() {
		return StartColor;
	}

	public final void setStartColor(int startColor) {
		this.StartColor = startColor;
	}

	/**
	 * End color
	 */
	private int EndColor;
	public final int getEndColor() {
		return EndColor;
	}

	public final void setEndColor(int endColor) {
		this.EndColor = endColor;
	}

	/**
	 * Angle
	 */
	private float Angle;
	public final float getAngle() {
		return Angle;
	}

	public final void setAngle(float angle) {
		this.Angle = angle;
	}

	@Override
	public int getBrushStyle() {
		return OdBrushStyle.Gradient;
	}

	/**
	 * Returns a new brush with the four values copied. All four are primitives, so the clone
	 * shares no state with this brush. Callers cast the Object result back, as OdGraphicStyle.copy
	 * does with OdBrush.
	 */
	@Override
	public Object deepClone() {
		OdGradientBrush result = new OdGradientBrush();
		result.GradientStyle = this.GradientStyle;
		result.StartColor = this.StartColor;
		result.EndColor = this.EndColor;
		result.Angle = this.Angle;
		return result;
	}
}
