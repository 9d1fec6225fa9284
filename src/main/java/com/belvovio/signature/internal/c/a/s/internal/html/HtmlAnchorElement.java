/*
 * Exposes the href and target attributes of an HTML element, each read back as StringHelper.EMPTY
 * when absent; a visit reports one start event.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlAnchorElement extends HtmlElement {
	public HtmlAnchorElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final String getHref() {
		return getAttribute("href", StringHelper.EMPTY);
	}

	public final void setHref(String value) {
		setAttribute("href", value);
	}

	public final String getTarget() {
		return getAttribute("target", StringHelper.EMPTY);
	}

	public final void setTarget(String value) {
		setAttribute("target", value);
	}

	/**
	 * Only visitStart runs: children are not visited and no visitEnd follows, so text inside the
	 * element never reaches the visitor through this method.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
	}
}
