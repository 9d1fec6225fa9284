/*
 * Holds the compact flag of an HTML list element as a Boolean attribute, false when absent, and
 * visits its children between start and end events.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class HtmlDListElement extends HtmlElement {
	public HtmlDListElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final boolean isCompact() {
		return getAttributeValue("compact", false, Boolean.class);
	}

	public final void setCompact(boolean value) {
		setAttributeValue("compact", value);
	}

	/**
	 * Start, children, end: nested items are walked inside this element's pair of visitor calls.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
		visitChildren(visitor);
		visitor.visitEnd(this);
	}
}
