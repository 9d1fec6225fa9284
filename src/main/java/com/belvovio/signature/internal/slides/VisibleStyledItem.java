/*
 * Holds a visibility flag, which starts as true, and a style element, which stays null until set.
 * getStyle6 and setStyle read and write that same style field.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class VisibleStyledItem extends ShapeFormatBase
{
	private boolean visible;

	public final boolean isVisible()
	{
		return visible;
	}

	public final void setVisible(boolean value)
	{
		visible = value;
	}

	private CopyableElement style;

	public final CopyableElement getStyle6()
	{
		return style;
	}

	public final void setStyle(CopyableElement value)
	{
		style = value;
	}

	public VisibleStyledItem()
	{
		visible = true;
	}
}
