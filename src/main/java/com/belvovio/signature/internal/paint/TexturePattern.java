package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A brush that paints using a texture pattern on Java platforms.
 */
public final class TexturePattern extends BrushBase {
	/**
	 * The brush in the form of a Java paint.
	 */
	Paint paint;

	/**
	 * The image on which the brush is based.
	 */
	BufferedImage image2;

	static int image = 0;

	/**
	 * Creates a texture pattern brush based on the given image.
	 * 
	 * @param bitmap
	 *            The image to use as a pattern.
	 */
	public TexturePattern(BufferedImage bitmap) {
		image2 = bitmap;
	}

	/**
	 * Prepares the brush for use in the given graphics context.
	 * 
	 * @param context
	 *            The graphics context that is exposed to paint.
	 */
	@Override
	public synchronized void apply(RenderingContext context) {
		if (paint == null) {
			paint = new TexturePaint(image2, new Rectangle(context.getState().originX, context.getState().originY,
					(int) (image2.getWidth() * context.getScaleFactor() + .5),
					(int) (image2.getHeight() * context.getScaleFactor() + .5)));
		}
		Graphics2D graphics = context.getGraphics();
		graphics.setPaint(paint);
	}

	@Override
	public Object deepClone() {
		TexturePattern bb = new TexturePattern(image2);
		bb.paint = paint;
		if (paint instanceof Color)
			bb.paint = new Color(((Color) paint).getRed(), ((Color) paint).getGreen(), ((Color) paint).getBlue(),
					((Color) paint).getAlpha());
		return bb;
	}
}
