/*
 * Sizes an element from its StyleContext without positioning it. Width and height resolve the base
 * width and height against the parent style on every call, and the bounds place that size at
 * origin 0,0. Wrapping is read from the owner's horizontal and vertical wrap modes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layouts;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.context.StyleContext;

/**
 * Simplest layout implementation allowing sizing of elements but not their positioning.
 */
public class StyledLayout extends LayoutBase
{
	private final StyleContext style;

	public StyledLayout(ContentHandlerBase element, ResourceManager resourceManager, int containerSize)
	{
		this.style = new StyleContext(element, resourceManager, containerSize);
	}

	@Override
	public Rectangle2 getBounds()
	{
		return Rectangle2.fromRectangle(new Rectangle3(0, 0, this.style.getBaseWidth().resolve(this.style.getParentStyle()), this.style.getBaseHeight().resolve(this.style.getParentStyle())));
	}

	@Override
	public int getWidth()
	{
		return this.style.getBaseWidth().resolve(this.style.getParentStyle());
	}

	@Override
	public int getHeight()
	{
		return this.style.getBaseHeight().resolve(this.style.getParentStyle());
	}

	@Override
	public boolean isWrapped()
	{
		// True when either wrap mode equals 57; the two axes are checked separately, so one
		// matching axis is enough.
		return this.style.getOwner().getHorizontalWrapMode() == 57 || this.style.getOwner().getVerticalWrapMode() == 57;
	}
}
