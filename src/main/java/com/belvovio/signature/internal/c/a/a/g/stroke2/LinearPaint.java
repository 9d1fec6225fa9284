/*
 * Builds a pen of model 5 that carries a DashStroke made from the inherited size, offset3 and line
 * width, shifted by the inherited offset and given the fill color. It registers with the base as
 * kind 2.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.DashStroke;

public class LinearPaint extends StrokeBase
{
	@Override
	public Color2 createPaint()
	{
		Color2 pen = new Color2();
		pen.setModel(5);

		DashStroke dst = new DashStroke(size, offset3, lineWidth);
		dst.setOffsetX(offset.getX());
		dst.setOffsetY(offset.getY());
		dst.setFillColor(fillColor);
		pen.setDashStroke(dst);

		return pen;
	}

	public LinearPaint()
	{
		super(2);
	}

	public LinearPaint(float size, float width, float lineWidth)
	{
		super(2);

		this.size = size;
		// The width argument is stored in offset3, which createPaint passes as the DashStroke's
		// second constructor value.
		offset3 = width;
		this.lineWidth = lineWidth;
	}
}
