/*
 * Exposes a width attribute read as an Integer, 0 when absent, and visits the children between
 * start and end events.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class HtmlPreElement extends HtmlElement {
	public HtmlPreElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final int getWidth() {
		return getAttributeValue("width", 0, Integer.class);
	}

	public final void setWidth(int value) {
		setAttribute("width", value);
	}

	/**
	 * The visitor sees visitStart, then each child through visitChildren, then visitEnd.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
		visitChildren(visitor);
		visitor.visitEnd(this);
	}
}
