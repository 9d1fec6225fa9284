/*
 * Holds one style element and can take over the style of another holder.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class StyleHolder2 extends AbstractFormatBase
{
	public final CopyableElement getStyle()
	{
		return lightStyle;
	}
	private CopyableElement lightStyle;

	public final void setStyle(CopyableElement value)
	{
		lightStyle = value;
	}

	/**
	 * Stores the result of copy() rather than the source's reference, and clears this style when
	 * the source has none.
	 */
	public final void copyStyleFrom(StyleHolder2 value)
	{
		if (value.getStyle() != null)
		{
			setStyle(value.getStyle().copy());
		}
		else
		{
			setStyle(null);
		}
	}
}
