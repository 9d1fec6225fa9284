/*
 * Builds a strut element for a line-height layout, keyed by the element's key in the map returned
 * by getElement2. The first build for a key creates and registers a StyledNode sized by the text
 * "MMM". Later builds read the registered node's text and make a plain TextNode measured from it,
 * and the added flag records which path ran.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.StyledNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.ElementSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;

public class LineHeightLayout extends ElementLayout {
	public LineHeightLayout(final ElementSource element2) {
		super(element2);
		this.element2 = element2;
	}

	@Override
	public TextElement buildElement(final LayoutContext context) {
		// The strut is stored in element as well as returned.
		this.element = this.createStrut(this.layoutBox);
		return this.element;
	}

	private TextElement createStrut(final LayoutBox2 box) {
		TextElement element = null;
		final TextNode node;
		final int lineHeight = this.getSpacing();
		// Both branches give the node the spacing from getSpacing, and both pass it to addNode at
		// the end.
		if (!this.getElement2().containsKey(this.element2.getKey())) {
			node = new StyledNode(this.element2.getKey(), this.fontMetrics, StyledNode.DEFAULT_KIND);
			final NodeDecorator strut = (NodeDecorator) node;
			this.getElement2().put(this.element2.getKey(), strut);
			// A newly registered key has no text yet, so the width comes from three M characters.
			final int width = this.measureText("MMM");
			node.setSpacing(lineHeight);
			node.setWidth(width);
			element = node;
			this.added = false;
		} else {
			// A registered key reuses the text of the node stored under it, so the width follows
			// that text.
			final String content = this.getElement2().get(this.element2.getKey()).getText();
			node = new TextNode();
			final int width = this.measureText(content);
			node.setSpacing(lineHeight);
			node.setText(content, 0, lineHeight);
			node.setWidth(width);
			element = node;
			this.added = true;
		}
		this.addNode(node);
		return element;
	}
}
