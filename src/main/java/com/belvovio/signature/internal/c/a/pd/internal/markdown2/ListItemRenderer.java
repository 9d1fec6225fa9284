/*
 * Creates a TextBuilder for one item and points the context stack's writes at it, so the element's
 * content is collected rather than written directly. The builder is added to the output's headers
 * when hasHeader is true, otherwise to the end of the last row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

public class ListItemRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(21);
		if (context.getOutput().hasHeader()) {
			TextBuilder row = new TextBuilder();
			context.getOutput().headers.addItem(row);
			context.getContextStack().write(row);
		} else {
			TextBuilder cell = new TextBuilder();
			// Expects at least one row to exist already; with an empty rows list the index
			// computed here is -1.
			context.getOutput()
					.rows
					.get_Item(context.getOutput()
							.rows
							.size() - 1)
					.addItem(cell);
			context.getContextStack().write(cell);
		}
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		context.closeContext();
		return false;
	}
}
