/*
 * Represents an HTML head element that contributes nothing to a visitor walk.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class HtmlHeadElement extends HtmlElement {
	public HtmlHeadElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	/**
	 * No visitor method runs and children are not visited, so nothing under this element is seen
	 * by the visitor.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
	}
}
