/*
 * Renders a generic block element that writes no Markdown text of its own. Entering only records
 * index 15 on the context and leaving closes that context. Its effect comes from being a block
 * with spacing 1 and from the priorities it reports against neighbouring contexts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class BlockRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(15);
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		context.closeContext();
		return false;
	}
	
	@Override
	public int getNestingPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		// Returns 3 when this context and the sibling's next context both carry bit 0x10 in their
		// style flags.
		if ((context.getStyleContext().getFlag() & 0x10) == 16
				&& (sibling.getNextContext()
						.getStyleContext()
						.getFlag() & 0x10) == 16) {
			return 3;
		}
		// A block style whose flags lack bit 0x1000 (the value ImageRenderer.getFlag returns) also
		// gives 3. Every other case gives 2.
		if (context.getStyleContext().isBlock()
				&& (context.getStyleContext().getFlag() & 0x1000) != 4096) {
			return 3;
		}
		return 2;
	}
	
	@Override
	public int getStartPriority(MarkdownSaveContext context) {
		// A null sibling falls through to 2.
		if (context.getSibling() != null
				&& context.getSibling().getStyleContext().isBlock()) {
			return 3;
		}
		return 2;
	}
	
	@Override
	public boolean isBlock() {
		return true;
	}
	
	@Override
	public int getSpacing() {
		return 1;
	}
	
	@Override
	public int getEndPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		// Only the sibling's bit 0x10000 is read here; the context argument is unused.
		if ((sibling.getStyleContext()
				.getFlag() & 0x10000) == 65536) {
			return 3;
		}
		return 0;
	}
	
	@Override
	public int getWrapPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		// Same test as the end priority, and it gives the same 3 or 0.
		if ((sibling.getStyleContext()
				.getFlag() & 0x10000) == 65536) {
			return 3;
		}
		return 0;
	}
}
