/*
 * Builds a pen of model 5 that carries a Label made from the inherited size, offset3 and line
 * width. The Label is shifted by the inherited offset and given the fill color. It registers with
 * the base as kind 3.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Label;

public class RadialPaint extends StrokeBase
{
	@Override
	public Color2 createPaint()
	{
		Color2 pen = new Color2();
		pen.setModel(5);

		Label rad = new Label(size, offset3, lineWidth);
		rad.setOffsetX(offset.getX());
		rad.setOffsetY(offset.getY());
		// The line width goes both into the Label constructor and into its scale.
		rad.setScale(lineWidth);
		rad.setFillColor(fillColor);
		pen.setLabel(rad);
		return pen;
	}

	public RadialPaint()
	{
		super(3);
	}

	public RadialPaint(float size, float width, float lineWidth)
	{
		super(3);

		this.size = size;
		offset3 = width;
		this.lineWidth = lineWidth;
	}
}
