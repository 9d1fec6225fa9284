/*
 * Renders an element as an inline code span: the visit writes one backtick and pushes a tracker,
 * and the leave widens both fences from the tracker's run count, pads with a space where the
 * content touches a backtick, then finishes the tracker and closes the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.formatters.BacktickTracker;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public class CodeRule extends MarkupRenderer
{
	private BacktickTracker tracker;

	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.addIndex(3);

		context.getContextStack().write(context, "`");

		tracker = new BacktickTracker();

		context.getContextStack().push(tracker);

		return false;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
		int addIndex = context.getStartIndex() + context.getEndIndex() + 1;
		String sub = context.getContextStack().getBuffer().substring(addIndex, context.getContextStack().getBuffer().length() - addIndex);

		// The space is inserted before the backticks at the same offset, which puts the backticks
		// ahead of it.
		if (StringExtensions.startsWith(sub, "`"))
			context.getContextStack().getBuffer().insert(addIndex, " ");

		// Counting the backtick written by the visit, the opening fence gets getMaxRun()+1
		// backticks, matching the closing fence; a run count of 2 gives three on each side.
		context.getContextStack().getBuffer().insert(addIndex, "`", tracker.getMaxRun());

		if (StringExtensions.endsWith(sub, "`"))
			context.getContextStack().getBuffer().append(" ");

		context.getContextStack().getBuffer().appendRepeated('`', tracker.getMaxRun() + 1);

		context.getContextStack().finish();
		context.closeContext();
		return false;
	}

	///<inheritdoc/>
	@Override
	public int getSpacing()
	{
		return 1;
	}

	///<inheritdoc/>
	@Override
	public boolean isBlock()
	{
		return true;
	}

	///<inheritdoc/>
	@Override
	public int getFlag()
	{
		return 512;
	}

	///<inheritdoc/>
	@Override
	public int getNestingPriority(MarkdownSaveContext context, MarkdownSaveContext child)
	{
		// Returns 1 only when the style flags carry 0x200, the same bit as getFlag's 512, and
		// formatter option 1 is set.
		if ((context.getStyleContext().getFlags() & 0x200) == 512 && context.getSaveOptions().getFormatter() == 1)
			return 1;
		else
			return 0;
	}

	///<inheritdoc/>
	@Override
	public boolean allowsChildren()
	{
		return false;
	}
}
