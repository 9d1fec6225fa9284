/*
 * Draws one frame of a centred, scaling-rectangle transition over the parent image. The rectangle
 * grows with progress, or shrinks when reverse is set. Forward frames copy only the rectangle's
 * part of the parent image, and reverse frames draw the whole parent and fill the rectangle over
 * it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;

class ReversibleShapeTransition
	extends AbstractNode implements FloatCallback
{
	private boolean reverse;

	public final boolean getReverse()
	{
		return reverse;
	}

	public final void setReverse(boolean value)
	{
		reverse = value;
	}

	public ReversibleShapeTransition(Size2 slideImageSize)
	{
		super(slideImageSize.copy());
	}

	@Override
	public final void accept(float percentage, GraphicsContext z)
	{
		// Reverse mirrors progress, so 0.25 becomes 0.75.
		float normalizedPercentage = getReverse() ? 1 - percentage : percentage;

		RectangleF2 rect = new RectangleF2();

		// At 0.5 on an 800x600 size, the rectangle is 400x300 and is placed at (200, 150).
		rect.setWidth(normalizedPercentage * children.getWidth());
		rect.setHeight(normalizedPercentage * children.getHeight());

		// the scaled rectangle is centred on the slide
		rect.setX((children.getWidth() - rect.getWidth()) / 2);
		rect.setY((children.getHeight() - rect.getHeight()) / 2);

		// The surface is cleared to transparent first, so forward frames leave everything outside
		// the rectangle empty.
		z.clear(ColorValue.getTransparent().copy());
		if (getReverse())
		{
			z.drawImage(getParent(), 0, 0);
			PathType path = PathType.getDefault();
			z.fillRectangle(path, rect.copy());
		}
		else
		{
			// Source and destination rectangles are the same, so the parent's pixels stay in place
			// and are not scaled.
			z.drawImageRect(getParent(), rect.copy(), rect.copy(), 2);
		}
	}
}
