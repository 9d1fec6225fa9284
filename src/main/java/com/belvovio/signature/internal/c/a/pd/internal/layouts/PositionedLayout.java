/*
 * Layout whose bounds, size and wrapping all come from one PositionCalculator, built in the
 * constructor from the element, the resource manager and a duplicate of the container size. Width
 * and height are read from the calculator's result size on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layouts;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.PositionCalculator;

public class PositionedLayout extends LayoutBase
{
	private final PositionCalculator calculator;

	public PositionedLayout(ResourceManager resourceManager, ContentHandlerBase element, Size2 containerSize)
	{
		this.calculator = new PositionCalculator(element, resourceManager, containerSize.duplicate());
	}

	@Override
	public Rectangle2 getBounds()
	{
		return this.calculator.getBounds();
	}

	@Override
	public int getWidth()
	{
		return this.calculator.getResultSize().getWidth();
	}

	@Override
	public int getHeight()
	{
		return this.calculator.getResultSize().getHeight();
	}

	@Override
	public boolean isWrapped()
	{
		return this.calculator.isWrapped();
	}
}
