/*
 * Emits Markdown bold markers around an element's content. Entering records index 10 and writes
 * "**". Leaving writes an OffsetTrimmer of 2 before the closing "**", then flushes the stack and
 * closes the context, so the two calls must pair. Priorities depend on the sibling's style flags
 * and the formatter chosen in the save options.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.formatters.OffsetTrimmer;

public class BoldRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(10);
		context.getContextStack().write(context, "**");
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		// The trimmer's argument 2 equals the length of the "**" marker written next.
		context.getContextStack()
				.write(new OffsetTrimmer(2));
		context.getContextStack().write(context, "**");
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
		// This test runs first, so a sibling with bit 0x10000 under formatter 2 yields 1 even when
		// that sibling is a block.
		if (context.getSibling() != null
				&& (context.getSibling().getStyleContext().getFlag() & 0x10000) == 65536
				&& context.getSaveOptions()
						.getFormatter() == 2) {
			return 1;
		}
		if (context.getSibling() != null
				&& context.getSibling().getStyleContext().isBlock()) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public int getNestingPriority(MarkdownSaveContext context,
			MarkdownSaveContext other) {
		// A block context gives 1 only when it carries bit 0x20000 (this renderer's own flag
		// value) and formatter 1 is in use. With formatter 2 the same context gives 0, and a
		// non-block context always gives 1.
		if (context.getStyleContext().isBlock()
				&& (((context.getStyleContext().getFlag() & 0x20000) != 131072) || context.getSaveOptions()
						.getFormatter() != 1)) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public int getFlag() {
		return 131072;
	}
	
	@Override
	public int getSpacing() {
		return 1;
	}
}
