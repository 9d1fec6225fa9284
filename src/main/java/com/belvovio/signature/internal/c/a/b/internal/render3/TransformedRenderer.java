/*
 * Pairs a pen with a path as a draw item. The pen's brush and the path go to the DrawItem
 * constructor, and the pen is also kept.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.drawing4.Pen2;

class TransformedRenderer extends DrawItem
{
	Pen2 element;

	protected TransformedRenderer(Pen2 element, GraphicsPath2 path)
	{
		super(element.getBrush(), path);
		this.element = element;
	}
}
