package com.belvovio.signature.internal.paint;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * A paint that is used by {@link ColorBrush} to paint a foreground color over
 * a background color through its own paint context.
 */
final class AlphaPaint implements Paint {
	/**
	 * The 24-bit RGB color model without an alpha channel.
	 */
	static final ColorModel alphaModel = new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);

	/**
	 * The default RGB color model with an alpha channel.
	 */
	static final ColorModel defaultModel = ColorModel.getRGBdefault();

	/**
	 * The color used for transparency.
	 */
	private static final Color transparent = new Color(0f, 0f, 0f, 0f);

	/**
	 * The style of the paint.
	 */
	int mode;

	/**
	 * The scale at which the paint will render itself.
	 */
	float scale;

	/**
	 * The foreground color.
	 */
	Color foreground;

	/**
	 * The background color.
	 */
	Color background;

	/**
	 * Indicates whether the paint will render using transparency.
	 */
	boolean translucent;

	/**
	 * Creates a paint using the specified style and foreground and
	 * background colors.
	 * 
	 * @param mode
	 *            The style of the paint.
	 * 
	 * @param scale
	 *            The scale at which the paint will render itself.
	 * 
	 * @param foreground
	 *            The foreground color.
	 * 
	 * @param background
	 *            The background color.
	 */
	public AlphaPaint(int mode, float scale, Color foreground, Color background) {
		if (background == null)
			background = transparent;
		if (foreground == null)
			foreground = transparent;
		if (foreground.getAlpha() < 255 || background.getAlpha() < 255)
			translucent = true;
		this.mode = mode;
		this.scale = scale;
		this.foreground = foreground;
		this.background = background;
	}

	/**
	 * Creates a paint using the specified style and foreground color over
	 * a transparent background.
	 * 
	 * @param mode
	 *            The style of the paint.
	 * 
	 * @param scale
	 *            The scale at which the paint will render itself.
	 * 
	 * @param foreground
	 *            The foreground color.
	 */
	public AlphaPaint(int mode, float scale, Color foreground) {
		this(mode, scale, foreground, null);
	}

	/**
	 * Creates a paint context for the given color model and concrete hints.
	 * 
	 * @param model
	 *            The color model to use for the paint context.
	 * 
	 * @param tile
	 *            The device space bounding box of the area being rendered.
	 * 
	 * @param area
	 *            The user space bounding box of the area being rendered.
	 * 
	 * @param transform
	 *            The current transformation matrix.
	 * 
	 * @param hints
	 *            The render hints to apply to the paint context.
	 * 
	 * @return The resulting paint context.
	 */
	@Override
	public PaintContext createContext(ColorModel model, Rectangle tile, Rectangle2D area, AffineTransform transform,
			RenderingHints hints) {
		boolean smooth = hints.get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		if (model == null || (translucent && !model.hasAlpha()))
			model = translucent ? defaultModel : alphaModel;
		AffineTransform scale = AffineTransform.getScaleInstance(this.scale, this.scale);
		if (transform != null)
			scale.preConcatenate(transform);
		PathSource result = new PathSource(mode, foreground, background, model, smooth, scale);
		return result;
	}

	/**
	 * Returns the transparency mode for this paint.
	 * 
	 * @return The transparency mode of this paint context.
	 */
	@Override
	public int getTransparency() {
		return translucent ? TRANSLUCENT : OPAQUE;
	}
}
