/*
 * Exposes name, type, value and valuetype attributes of an HTML element as strings, each
 * defaulting to StringHelper.EMPTY; a visit reports nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlParamElement extends HtmlElement {
	public HtmlParamElement(QualifiedName qualifiedName, XmlDocument2 document) {
		super(qualifiedName, document);
	}

	public final String getName() {
		return getAttribute("name", StringHelper.EMPTY);
	}

	public final void setName(String value) {
		setAttribute("name", value);
	}

	public final String getType() {
		return getAttribute("type", StringHelper.EMPTY);
	}

	public final void setType(String value) {
		setAttribute("type", value);
	}

	/**
	 * Reads the attribute on every call; unlike the input element, no cached copy is kept.
	 */
	public final String getValue()
	{
		return getAttribute("value", StringHelper.EMPTY);
	}

	public final void setValue(String value) {
		setAttribute("value", value);
	}

	public final String getValueType() {
		return getAttribute("valuetype", StringHelper.EMPTY);
	}

	public final void setValueType(String value) {
		setAttribute("valuetype", value);
	}

	/**
	 * The body is empty, so no visitor method runs for this element and nothing under it is
	 * walked.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
	}
}
