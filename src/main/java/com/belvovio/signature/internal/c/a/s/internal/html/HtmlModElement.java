/*
 * Exposes cite and datetime attributes of an HTML element as strings defaulting to
 * StringHelper.EMPTY, and visits its children between start and end events.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlModElement extends HtmlElement {
	public HtmlModElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final String getCite() {
		return getAttribute("cite", StringHelper.EMPTY);
	}

	public final void setCite(String value) {
		setAttribute("cite", value);
	}

	/**
	 * The datetime text is returned as stored; no parsing or validation takes place here.
	 */
	public final String getDateTime() {
		return getAttribute("datetime", StringHelper.EMPTY);
	}

	public final void setDateTime(String value) {
		setAttribute("datetime", value);
	}

	/**
	 * Start, children, end: the visitor sees nested content inside this element's pair of calls.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
		visitChildren(visitor);
		visitor.visitEnd(this);
	}
}
