/*
 * Renders an element as a block fenced by ">>>" lines: at depth 0 the visit opens the fence and
 * pushes a formatter, and the leave finishes that formatter, writes the closing fence and closes
 * the context, so each visit needs a matching leave.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.formatters.BlockquoteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class BlockquoteRule extends MarkupRenderer
{


	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		if (context.getDepth() == 0)
		{
			// A line break first keeps the fence on its own line unless output is still at its
			// start.
			if (!context.isAtStart()) context.getContextStack().write(context, "\r\n");
			context.getContextStack().write(context, ">>>\r\n");

			context.getContextStack().push(new BlockquoteFormatter());
		}
		else
			context.setDepth(context.getDepth() + 1);

		context.addIndex(9);

		return false;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
		if (!context.isAtStart() || context.getContextStack().endsWithNewLine())
			context.getContextStack().write(context, "\r\n");



		if (context.getDepth() == 0)
			context.getContextStack().finish();

		// This fence is written only at depth 0, the level whose visit opened one.
		if (context.getDepth() == 0)
			context.getContextStack().write(context, ">>>\r\n");

		// Undoes the increment that a visit made at nonzero depth, so the depth never goes below
		// zero here.
		if(context.getDepth() != 0)
			context.setDepth(context.getDepth() - 1);
		context.closeContext();
		return false;
	}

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
}
