/*
 * Writes a Markdown image with empty alt text, as ![](src) or ![](src "title"), but only when the
 * element has a src attribute; without one, only index 8 is recorded. The src passes through the
 * source node's escaper when that node requires escaping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class ImageRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.addIndex(8);
		if (element.hasAttribute("src")) {
			context.getContextStack().write(context, "![]");
			if (context.getSourceNode().requiresEscape()) {
				context.getContextStack().writeFormat(context, "({0}", 
						context.getSourceNode()
								.getEscaper()
								.escape(element.getAttribute("src")));
			} else {
				context.getContextStack().writeFormat(context, "({0}", 
						element.getAttribute("src"));
			}
			if (element.hasAttribute("data-title")) {
				// The new-line flag is cleared while the title is written and then restored to its
				// saved value. Example: src a.png with data-title Logo gives ![](a.png "Logo").
				boolean old = context.isNewLine();
				context.setNewLine(false);
				context.getContextStack().writeFormat(context, " \"{0}\"", 
						element.getAttribute("data-title"));
				context.setNewLine(old);
			}
			context.getContextStack().write(context, ")");
		}
		return false;
	}
	
	@Override
	public boolean leaveElement(Element element, MarkdownSaveContext context) {
		context.closeContext();
		return false;
	}
	
	@Override
	public boolean isBlock() {
		return true;
	}
	
	@Override
	public int getFlag() {
		return 4096;
	}
	
	@Override
	public int getSpacing() {
		return 1;
	}
}
