/*
 * Serves as the base for rules that render an element as an ATX-style markdown heading. Subclasses
 * supply headingLevel(), the visit writes that many "#" marks plus a space, and the leave only
 * closes the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public abstract class HeadingRule extends MarkupRenderer
{
	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.addIndex(4);
		// A level of 3 writes "### " before the heading text; a level of 0 or less writes only the
		// space.
		for (int i = 0; i < headingLevel(); i++)
			context.getContextStack().write(context, "#");

		context.getContextStack().write(context, " ");

		return false;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.closeContext();

		return false;
	}

	///<inheritdoc/>
	@Override
	public int getSpacing()
	{
		return 2;
	}

	protected abstract int headingLevel();

	///<inheritdoc/>
	@Override
	public int getStartPriority(MarkdownSaveContext context)
	{
		return 2;
	}

	///<inheritdoc/>
	@Override
	public int getNestingPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		return 2;
	}

	///<inheritdoc/>
	@Override
	public int getEndPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		// Returns 2 only when the child's style flags include the 0x10000 bit (65536), else 0;
		// getWrapPriority applies the same test.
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
