/*
 * Exposes the prompt attribute, defaulting to StringHelper.EMPTY, and the nearest ElementNode
 * ancestor of an HTML element; a visit reports nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlIsIndexElement extends HtmlElement {
	public HtmlIsIndexElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	/**
	 * Searches ancestors on every call; unlike the input element, the result is not cached.
	 */
	public final ElementNode getForm() {
		return findAncestor(ElementNode.class);
	}

	public final String getPrompt() {
		return getAttribute("prompt", StringHelper.EMPTY);
	}

	public final void setPrompt(String value) {
		setAttribute("prompt", value);
	}

	@Override
	public void accept(NodeVisitor visitor) {
	}
}
