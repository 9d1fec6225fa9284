package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Color;

/**
 * A brush that paints using a color and an optional background color on Java
 * platforms.
 */
public final class ColorBrush extends BrushBase {
	/**
	 * The paint style of the brush.
	 */
	private int style;

	/**
	 * The color of the brush.
	 */
	private Color color;

	/**
	 * Creates a color brush with the specified style and color.
	 * 
	 * @param style
	 *            The paint style of the brush.
	 * 
	 * @param color
	 *            The color of the brush.
	 */
	public ColorBrush(int style, Color color) {
		this.style = style;
		this.color = color;
	}

	/**
	 * Prepares the brush for use in the given graphics context.
	 * 
	 * @param context
	 *            The graphics context that is exposed to paint.
	 */
	@Override
	public void apply(RenderingContext context) {
		if (context.getState().useBackground)
			context.getGraphics().setPaint(new AlphaPaint(style, context.getScaleFactor(),
					context.toDeviceColor(color), context.getState().backgroundColor));
		else
			context.getGraphics().setPaint(new AlphaPaint(style, context.getScaleFactor(), context.toDeviceColor(color)));
	}

	@Override
	public Object deepClone() {
		return new ColorBrush(style, (color == null) ? color
				: new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
	}
}
