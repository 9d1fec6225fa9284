package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A brush that paints using a solid color on Java platforms.
 */
public final class SolidColorBrush extends BrushBase {
	/**
	 * The color of the brush.
	 */
	Color color;

	/**
	 * The transparent color instance.
	 */
	static Color transparent = new Color(0, 0, 0, 0);

	/**
	 * Creates a solid color brush using the given color.
	 * 
	 * @param color
	 *            The backing color of the brush.
	 */
	public SolidColorBrush(Color color) {
		if (color == null)
			color = transparent;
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
		Graphics2D g = context.getGraphics();
		g.setPaint(context.toDeviceColor(color));
	}

	/**
	 * @return The color of the brush.
	 */
	public Color getColor() {
		return color;
	}

	@Override
	public Object deepClone() {
		return new SolidColorBrush(new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
	}
}
