/*
 * Handles preformatted content on top of PlainTextVisitor. It records index 24 on entry and
 * returns true from both visit and leave, where the other renderers here return false. Leaving
 * does not close the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class PreformattedRenderer extends PlainTextVisitor {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(24);
		return true;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		return true;
	}
	
	@Override
	public int getStartPriority(MarkdownSaveContext context) {
		// Gives 3 only for a sibling with bit 0x10 under formatter 2; otherwise, including when
		// there is no sibling, it gives 2.
		if (context.getSibling() != null
				&& (context.getSibling().getStyleContext().getFlag() & 0x10) == 16
				&& context.getSaveOptions()
						.getFormatter() == 2) {
			return 3;
		}
		return 2;
	}
	
	@Override
	public int getFlag() {
		return 1;
	}
}
