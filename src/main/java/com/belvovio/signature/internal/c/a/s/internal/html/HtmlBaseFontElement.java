/*
 * Exposes color and face as strings defaulting to StringHelper.EMPTY, and size as an Integer
 * defaulting to 0, for an HTML element; visiting walks the children between start and end events.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlBaseFontElement extends HtmlElement {
	public HtmlBaseFontElement(QualifiedName qualifiedName, XmlDocument2 document) {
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

	public final int getSize() {
		return getAttributeValue("size", 0, Integer.class);
	}

	public final void setSize(int value) {
		setAttribute("size", value);
	}

	/**
	 * visitStart comes before every child and visitEnd after the last one, so a visitor can pair
	 * the two calls around nested content.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
		visitChildren(visitor);
		visitor.visitEnd(this);
	}
}
