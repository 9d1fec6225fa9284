/*
 * A Paint that hands out a CssWriter context built from a spread mode, a start and end colour, and
 * a scale combined with the device transform. Null colours become fully transparent. The paint
 * reports itself translucent when either colour is not fully opaque.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

final class ZoomedPaint implements Paint
{
	/**
	 * ARGB_MODEL is a 24-bit model with only red, green and blue masks, so it has no alpha
	 * channel; RGB_MODEL is the default ARGB model.
	 */
	final static ColorModel ARGB_MODEL = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
	final static ColorModel RGB_MODEL = ColorModel.getRGBdefault();
	private final static Color TRANSPARENT = new Color(0f, 0f, 0f, 0f);
	int spreadMode;
	float scale;
	Color startColor, endColor;
	boolean hasAlpha;

	public ZoomedPaint(int spread, float scale, Color startColor, Color endColor)
	{
		if (endColor == null)
		{
			endColor = TRANSPARENT;
		}
		if (startColor == null)
		{
			startColor = TRANSPARENT;
		}
		// Any alpha below 255 in either colour marks the paint translucent.
		if (startColor.getAlpha() < 255 || endColor.getAlpha() < 255)
		{
			hasAlpha = true;
		}
		spreadMode = spread;
		this.scale = scale;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public ZoomedPaint(int spread, float scale, Color startColor)
	{
		this(spread, scale, startColor, null);
	}

	@Override
	public PaintContext createContext(
			ColorModel cm,
			Rectangle deviceBounds,
			Rectangle2D userBounds,
			AffineTransform xform,
			RenderingHints hints)
	{
		// Smoothing is on unless the hints ask for nearest-neighbour interpolation.
		boolean smooth = hints.get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		// The requested model is replaced when it is null, or when this paint needs alpha but the
		// model has none. A translucent paint gets the default ARGB model; an opaque one gets the
		// 24-bit model.
		if (cm == null || (hasAlpha && !cm.hasAlpha()))
		{
			cm = hasAlpha ? RGB_MODEL : ARGB_MODEL;
		}
		// preConcatenate applies the scale first and then the device transform. With scale 2 and a
		// translation of (10,0), the point (1,1) maps to (2,2) and then to (12,2).
		AffineTransform scaleTransform = AffineTransform.getScaleInstance(scale, scale);

		if (xform != null)
		{
			scaleTransform.preConcatenate(xform);
		}
		return new CssWriter(spreadMode, startColor, endColor, cm, smooth, scaleTransform);
	}

	@Override
	public int getTransparency()
	{
		return hasAlpha ? TRANSLUCENT : OPAQUE;
	}
}
