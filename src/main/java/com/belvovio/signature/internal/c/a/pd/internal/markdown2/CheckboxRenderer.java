/*
 * Writes a task-list marker for a checkbox input: "[X] " when checked, "[ ] " otherwise. Leaving
 * writes nothing and does not close the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class CheckboxRenderer extends MarkupRenderer {
	
	@Override
	public boolean visitElement(Element element, MarkdownSaveContext context) {
		context.getContextStack().write(context, "[");
		// The cast requires an HTMLInputElement; any other element type throws ClassCastException
		// here.
		if (((HTMLInputElement)element).getChecked()) {
			context.getContextStack().write(context, "X");
		} else {
			context.getContextStack().write(context, " ");
		}
		context.getContextStack().write(context, "] ");
		return false;
	}
	
	@Override
	public boolean isBlock() {
		return true;
	}
	
	@Override
	public int getFlag() {
		return 16384;
	}
}
