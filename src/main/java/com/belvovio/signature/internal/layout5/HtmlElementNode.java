/*
 * An element named "html" that, when visited, starts itself, emits its attributes, visits each
 * child in order, then finishes the writer.
 */
package com.belvovio.signature.internal.layout5;

final class HtmlElementNode extends Element2 {
	HtmlElementNode() {
		super("html");
	}

	@Override
	final void accept(HtmlWriter visitor) throws Exception {
		visitor.startElement(getName());
		getAttributes().accept(visitor);
		for (LinkedTreeNode child : getChildren12()) {
			child.accept(visitor);
		}
		visitor.finish();
	}
}
