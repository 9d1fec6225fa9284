/*
 * Wraps content in "~~" strikethrough markers the same way BoldRenderer uses "**". Entering
 * records index 2 and writes the opener. Leaving writes an OffsetTrimmer of 2 and the closer, then
 * flushes and closes the context. Priorities follow the sibling's block state and bit 0x10000.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.formatters.OffsetTrimmer;

public class StrikethroughRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(2);
		context.getContextStack().write(context, "~~");
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		context.getContextStack()
				.write(new OffsetTrimmer(2));
		context.getContextStack().write(context, "~~");
		context.getContextStack().flush();
		context.closeContext();
		return false;
	}
	
	@Override
	public boolean isBlock() {
		return true;
	}
	
	@Override
	public int getStartPriority(MarkdownSaveContext context) {
		// Gives 0 only when the sibling is a block lacking bit 0x10000; a missing sibling, or one
		// with that bit, gives 1.
		if (context.getSibling() != null
				&& context.getSibling().getStyleContext().isBlock()
				&& (context.getSibling().getStyleContext().getFlag() & 0x10000) != 65536) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public int getNestingPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		// Unlike BoldRenderer, there is no flag or formatter exception: any block context gives 0.
		if (context.getStyleContext().isBlock()) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public int getFlag() {
		return 32768;
	}
	
	@Override
	public int getSpacing() {
		return 1;
	}
	
	@Override
	public int getEndPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		// Example: an other context whose style flags include 0x10000 gives 1, and flags of 0 give
		// 0.
		if ((other.getStyleContext().getFlag() & 0x10000) == 65536) {
			return 1;
		}
		return 0;
	}
}
