/*
 * Exposes align, size and width of an HTML rule element as strings defaulting to
 * StringHelper.EMPTY, plus a noshade flag. A visit reports a start event only.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlHrElement extends HtmlElement {
	public HtmlHrElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final String getAlign() {
		return getAttribute("align", StringHelper.EMPTY);
	}

	public final void setAlign(String value) {
		setAttribute("align", value);
	}

	/**
	 * The result depends on the noshade attribute being present, not on its value.
	 */
	public final boolean isNoShade() {
		return hasAttribute("noshade");
	}

	public final void setNoShade(boolean value) {
		setStyleClass("noshade", value);
	}

	public final String getSize() {
		return getAttribute("size", StringHelper.EMPTY);
	}

	public final void setSize(String value) {
		setAttribute("size", value);
	}

	public final String getWidth() {
		return getAttribute("width", StringHelper.EMPTY);
	}

	public final void setWidth(String value) {
		setAttribute("width", value);
	}

	/**
	 * Only visitStart runs; children and visitEnd are not called.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
	}
}
