/*
 * Exposes a disabled flag and a label attribute of an HTML element, and lets visitors reach its
 * children without seeing the element itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlLabelElement extends HtmlElement {
	public HtmlLabelElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final boolean isDisabled() {
		return hasAttribute("disabled");
	}

	public final void setDisabled(boolean value) {
		setStyleClass("disabled", value);
	}

	public final String getLabel() {
		return getAttribute("label", StringHelper.EMPTY);
	}

	public final void setLabel(String value) {
		setAttribute("label", value);
	}

	/**
	 * Children are visited, but no visitStart or visitEnd is issued for the label, so its content
	 * reaches the visitor as if it belonged to the parent.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitChildren(visitor);
	}
}
