/*
 * Holds the text formatting parts of a shape: a text frame, line format, fill format, shadow and
 * outline. Each getter returns the stored reference, and each setter replaces it as is, with no
 * copy or check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberFormat2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class TextFormatHolder extends AbstractFormatBase
{
	/**
	 * These three fields start as null, so their getters return null until a value is set.
	 */
	private LayoutElement textFrame = null;
	private NumberFormat2 lineFormat = null;
	private ShapeProperties5 fillFormat = null;

	public LayoutElement getTextFrame()
	{
		return this.textFrame;
	}

	public void setTextFrame(LayoutElement value)
	{
		this.textFrame = value;
	}

	public NumberFormat2 getLineFormat()
	{
		return this.lineFormat;
	}

	public void setLineFormat(NumberFormat2 value)
	{
		this.lineFormat = value;
	}

	public ShapeProperties5 getFillFormat()
	{
		return this.fillFormat;
	}

	public void setFillFormat(ShapeProperties5 value)
	{
		this.fillFormat = value;
	}

	private CopyableElement shadow;

	public CopyableElement getShadow()
	{
		return this.shadow;
	}

	public void setShadow(CopyableElement value)
	{
		this.shadow = value;
	}

	private CopyableElement outline;

	public CopyableElement getOutline()
	{
		return this.outline;
	}

	public void setOutline(CopyableElement value)
	{
		this.outline = value;
	}
}
