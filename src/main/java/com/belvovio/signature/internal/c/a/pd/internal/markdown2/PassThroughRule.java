/*
 * Chains to the renderer given at construction and, unlike the markup rules, returns true from
 * both visit and leave without writing output. Its flag value 1 drives the priority checks: start
 * priority drops to 0 after a sibling that carries that flag, and nesting priority drops to 0 when
 * the context carries it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class PassThroughRule extends DelegatingVisitor
{
	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.addIndex(22);
		return true;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
		return true;
	}

	public PassThroughRule(MarkupRenderer nextVisitor)
	{
		super();

		setNext(nextVisitor);
	}

	///<inheritdoc/>
	@Override
	public int getNestingPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		if ((context.getStyleContext().getFlags() & 1) != 1)
		{
			// Without that flag, the 0x800 bit (2048) together with formatter option 1 also gives
			// 0; otherwise the result is 2.
			if ((context.getStyleContext().getFlags() & 0x800) == 2048 &&
					context.getSaveOptions().getFormatter() == 1)
				return 0;
			return 2;
		}
		return 0;
	}

	///<inheritdoc/>
	@Override
	public int getStartPriority(MarkdownSaveContext context)
	{
		// A null sibling counts as not carrying the flag, so the result is 2.
		if(context.getSibling() != null &&
				(context.getSibling().getStyleContext().getFlags() & 1) == 1)
			return 0;
		else
			return 2;
	}

	///<inheritdoc/>
	@Override
	public int getFlag()
	{
		return 1;
	}

	///<inheritdoc/>
	@Override
	public int getEndPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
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
