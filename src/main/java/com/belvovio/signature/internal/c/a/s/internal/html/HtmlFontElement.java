/*
 * Exposes color, face and size of an HTML element as strings; color and face default to
 * StringHelper.EMPTY, and size defaults to "3" when absent. Children are visited between start and
 * end events.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlFontElement extends HtmlElement {
	public HtmlFontElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final String getColor() {
		return getAttribute("color", StringHelper.EMPTY);
	}

	public final void setColor(String value) {
		setAttribute("color", value);
	}

	public final String getFace() {
		return getAttribute("face", StringHelper.EMPTY);
	}

	public final void setFace(String value) {
		setAttribute("face", value);
	}

	/**
	 * Size is kept as a string here, and an absent attribute gives "3" rather than an empty
	 * string.
	 */
	public final String getSize() {
		return getAttribute("size", "3");
	}

	public final void setSize(String value) {
		setAttribute("size", value);
	}

	/**
	 * visitStart, then each child, then visitEnd.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
		visitChildren(visitor);
		visitor.visitEnd(this);
	}
}
