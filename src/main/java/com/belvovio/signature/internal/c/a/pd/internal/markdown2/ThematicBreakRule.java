/*
 * Renders an element as the markdown thematic break "- - -" during the visit; unlike the other
 * rules shown, it records no index and does not override the leave.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class ThematicBreakRule extends MarkupRenderer
{
	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.getContextStack().write(context, "- - -");

		return false;
	}

	///<inheritdoc/>
	@Override
	public int getFlag()
	{
		return 64;
	}

	///<inheritdoc/>
	@Override
	public int getNestingPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		return 2;
	}

	///<inheritdoc/>
	@Override
	public int getStartPriority(MarkdownSaveContext context)
	{
		return 2;
	}

	///<inheritdoc/>
	@Override
	public int getEndPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		// End and wrap priorities are 2 only when the child's style flags include the 0x10000 bit
		// (65536), else 0.
		if((child.getStyleContext().getFlags() & 0x10000) == 65536)
			return 2;
		else
			return 0;
	}

	///<inheritdoc/>
	@Override
	public int getWrapPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		if((child.getStyleContext().getFlags() & 0x10000) == 65536)
			return 2;
		else
			return 0;
	}
}
