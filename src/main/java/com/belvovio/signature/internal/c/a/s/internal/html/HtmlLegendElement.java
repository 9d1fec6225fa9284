/*
 * Exposes accesskey and align attributes, both defaulting to StringHelper.EMPTY, and the nearest
 * ElementNode ancestor; a visit brackets the children with its own pair of visitor calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlLegendElement extends HtmlElement {
	public HtmlLegendElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final ElementNode getForm() {
		return findAncestor(ElementNode.class);
	}

	public final String getAccessKey() {
		return getAttribute("accesskey", StringHelper.EMPTY);
	}

	public final void setAccessKey(String value) {
		setAttribute("accesskey", value);
	}

	public final String getAlign() {
		return getAttribute("align", StringHelper.EMPTY);
	}

	public final void setAlign(String value) {
		setAttribute("align", value);
	}

	/**
	 * visitElementOnly runs before the children and visitDocument after them, in place of
	 * visitStart and visitEnd, so a visitor must handle that pair to see where this element opens
	 * and closes.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitElementOnly(this);
		visitChildren(visitor);
		visitor.visitDocument(this);
	}
}
