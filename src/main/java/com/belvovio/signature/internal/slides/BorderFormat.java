/*
 * Holds seven format parts of a border as CopyableElement references: the four edges left, top,
 * right and bottom, plus stroke, fill and effect. Each setter stores the given reference as is,
 * with no copy or null check, and replaces any earlier value.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class BorderFormat extends AbstractFormatBase
{
	private CopyableElement left;

	public void setLeft(CopyableElement value)
	{
		this.left = value;
	}

	private CopyableElement top;

	public void setTop(CopyableElement value)
	{
		this.top = value;
	}

	private CopyableElement right;

	public void setRight(CopyableElement value)
	{
		this.right = value;
	}

	private CopyableElement bottom;

	public void setBottom(CopyableElement value)
	{
		this.bottom = value;
	}

	private CopyableElement stroke;

	public void setStroke(CopyableElement value)
	{
		this.stroke = value;
	}

	private CopyableElement fill;

	public void setFill(CopyableElement value)
	{
		this.fill = value;
	}

	private CopyableElement effect;

	public void setEffect(CopyableElement value)
	{
		this.effect = value;
	}
}
