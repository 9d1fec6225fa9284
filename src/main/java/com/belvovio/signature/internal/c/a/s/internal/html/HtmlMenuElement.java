/*
 * Holds a compact flag of an HTML element, read as a Boolean attribute that is false when absent;
 * a visit reports nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class HtmlMenuElement extends HtmlElement {
	public HtmlMenuElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final boolean isCompact() {
		return getAttributeValue("compact", false, Boolean.class);
	}

	public final void setCompact(boolean value) {
		setAttributeValue("compact", value);
	}

	/**
	 * The body is empty: neither this element nor any child reaches the visitor.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
	}
}
