/*
 * Turns a solid brush into a plain color pen. Kind 0 is the default and kind 1 is the
 * white-capable form. Both constructors mark the brush flipped.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;

public class SolidPaint extends PixelBrush
{
	boolean white;

	/**
	 * The white flag wins over any fill color. With no fill color the pen is black. Otherwise the
	 * pen is a copy, so the stored fill color is not changed.
	 */
	@Override
	public Color2 createPaint()
	{
		Color2 pen = (Color2) null;

		if (white)
		{
			pen = new Color2(255, 255, 255);
		}
		else if (fillColor == null)
		{
			pen = new Color2(0, 0, 0);
		}
		else
		{
			pen = (Color2) fillColor.copy();
		}

		// The hidden flag is passed on as the pen's alpha setting.
		pen.setHasAlpha(hidden);

		return pen;
	}

	public SolidPaint()
	{
		super(0);

		flipped = true;
	}

	public SolidPaint(boolean white)
	{
		super(1);

		this.white = white;
		flipped = true;
	}
}
