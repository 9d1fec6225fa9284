/*
 * Holds a shape's line format, fill format, shadow format and a raw byte array, on top of the
 * state inherited from ShapeAnimationState. Each accessor stores or returns the given reference
 * directly, with no copying, validation or null check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrameData;

/**
 Stores shape data.
 */
class ShapeFormatData2 extends ShapeAnimationState
{
	private CopyableElement lineFormat;

	public CopyableElement getLineFormat()
	{
		return lineFormat;
	}
	public void setLineFormat(CopyableElement value)
	{
		lineFormat = value;
	}

	private CopyableElement fillFormat;

	public CopyableElement getFillFormat()
	{
		return fillFormat;
	}
	public void setFillFormat(CopyableElement value)
	{
		fillFormat = value;
	}

	private GraphicFrameData shadowFormat;

	public GraphicFrameData getShadowFormat()
	{
		return shadowFormat;
	}
	public void setShadowFormat(GraphicFrameData value)
	{
		shadowFormat = value;
	}

	/**
	 * The array is shared rather than copied, so a caller that changes its contents changes what
	 * this object holds.
	 */
	private byte[] data;

	public final byte[] getData()
	{
		return data;
	}
	public final void setData(byte[] value)
	{
		data = value;
	}
}
