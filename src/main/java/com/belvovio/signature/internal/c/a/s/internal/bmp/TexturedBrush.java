/*
 * A brush that tiles a bitmap. On first use it builds a TexturePaint anchored at the render
 * context's origin and scaled by the renderer's scale, then reuses that paint on later calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public final class TexturedBrush extends Brush2
{
	static int instanceCount = 0;
	BufferedImage image;
	Paint paint;

	public TexturedBrush(BufferedImage image)
	{
		this.image = image;
	}

	// the texture paint is created lazily on first use
	@Override
	public synchronized void apply(AbstractRenderer renderer)
	{
		if (paint == null)
		{
			// The tile size is the image size times the scale, rounded; a 16-pixel image at scale
			// 1.5 gives 24. Later calls keep the first origin and scale. synchronized means
			// concurrent first calls build a single paint.
			paint = new TexturePaint(image, new Rectangle(renderer.getRenderContext().originX, renderer.getRenderContext().originY, (int)(image.getWidth() * renderer.getScale() + 0.5), (int)(image.getHeight() * renderer.getScale() + 0.5)));
		}
		renderer.getGraphics().setPaint(paint);
	}

	@Override
	public Object deepClone()
	{
		// The clone shares the image and any cached TexturePaint; only a Color paint is copied.
		TexturedBrush brush = new TexturedBrush(image);
		brush.paint = paint;
		if (paint instanceof Color)
		{
			brush.paint = new Color(((Color)paint).getRed(), ((Color)paint).getGreen(), ((Color)paint).getBlue(), ((Color)paint).getAlpha());
		}
		return brush;
	}
}
