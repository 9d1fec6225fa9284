/*
 * ElementVisitor that fills a TextBuffer during traversal. Text nodes add their content. Elements
 * add a newline unless their computed display is one of four inline values, and list items add a
 * marker. Ordered-list markers format the list start plus the item's position with the counter
 * style named by the list type. Unordered-list markers format 0 with their list type's style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text3;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLIElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CounterStyle;

import java.util.Iterator;

class TextNodeVisitor implements ElementVisitor {
	private IViewCSS viewCss;
	private TextBuffer builder = new TextBuffer();

	public TextNodeVisitor(HtmlDocument htmlDocument) {
		// The cast requires the document's window to implement IViewCSS, otherwise
		// ClassCastException.
		viewCss = (IViewCSS) htmlDocument.getBrowsingContext().getWindow();
	}

	public String getText() {
		return builder.getText();
	}

	@Override
	public void visitText(Text node) {
		String text = node.getTextContent();
		// Empty content is skipped; whitespace-only content is still added and is trimmed to an
		// empty token.
		if (text.length() > 0)
			builder.addText(text);
	}

	@Override
	public void visitElement(Element element) {
		String display = viewCss.getComputedStyle(element).getPropertyValue("display");
		// Any display other than inline, inline-block, inline-table or inline-flex, such as block
		// or none, adds a newline.
		if (!"inline".equals(display) && !"inline-block".equals(display) && !"inline-table".equals(display) && !"inline-flex".equals(display))
			builder.addNewline();
		if (element != null && element instanceof HTMLLIElement) {
			visitListItem((HTMLLIElement) element);
		}
	}

	private void visitListItem(HTMLLIElement element) {
		if (element.getParentElement() instanceof HTMLOListElement)
		{
			HTMLOListElement listElemet = (HTMLOListElement) element.getParentElement();
			String listType = listElemet.getType();
			CounterStyle counters = element.getOwnerDocument().getBrowsingContext().getServices().getCounterStyles().get(listType);
			int listStartIndex = listElemet.getStart();
			
			// number of the item: list start plus the items before it
			Iterator<Element> itr = listElemet.getChildren().iterator();
			while (itr.hasNext()) {
				Element item=itr.next();
				if (item == element) break;
				listStartIndex++;
			}
			
			String listPoint = counters.getFormatter().format(listStartIndex);
			builder.addListPoint(listPoint);
			// Only list type "1" gets a dot after the marker.
			if ("1".equals(listElemet.getType()))
				builder.addDot();
		} else if (element.getParentElement() instanceof HTMLUListElement) {
			HTMLUListElement listElemet = (HTMLUListElement) element.getParentElement();
			String listType = listElemet.getType();
			// For unordered lists 0 is passed to the formatter as the counter value.
			String listPoint=element.getOwnerDocument().getBrowsingContext().getServices().getCounterStyles().get(listType).getFormatter().format(0);
			builder.addListPoint(listPoint);
		}	
	}

}
