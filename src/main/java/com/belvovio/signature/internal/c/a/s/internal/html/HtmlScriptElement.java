/*
 * Exposes a script element's text, its htmlfor, event, charset, src and type attributes, and a
 * defer flag. The text goes through the inherited getText and setText rather than an attribute. A
 * visit reports a start event only.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.compat.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

public class HtmlScriptElement extends HtmlElement {
	public HtmlScriptElement(QualifiedName tag, XmlDocument2 document) {
		super(tag, document);
	}

	/**
	 * Delegates to getText, so the result comes from the element's text rather than from any
	 * attribute.
	 */
	public final String getTextContent() {
		return getText();
	}

	public final void setTextContent(String value) {
		setText(value);
	}

	public final String getHtmlFor() {
		return getAttribute("htmlfor", StringHelper.EMPTY);
	}

	public final void setHtmlFor(String value) {
		setAttribute("htmlfor", value);
	}

	public final String getEvent() {
		return getAttribute("event", StringHelper.EMPTY);
	}

	public final void setEvent(String value) {
		setAttribute("event", value);
	}

	public final String getCharset() {
		return getAttribute("charset", StringHelper.EMPTY);
	}

	public final void setCharset(String value) {
		setAttribute("charset", value);
	}

	public final boolean isDefer() {
		return hasAttribute("defer");
	}

	public final void setDefer(boolean value) {
		setStyleClass("defer", value);
	}

	public final String getSrc()
	{
		return getAttribute("src", StringHelper.EMPTY);
	}

	public final void setSrc(String value) {
		setAttribute("src", value);
	}

	/**
	 * An absent type yields "text/javascript" rather than an empty string.
	 */
	public final String getType() {
		return getAttribute("type", "text/javascript");
	}

	public final void setType(String value) {
		setAttribute("type", value);
	}

	/**
	 * Children are not visited and no visitEnd follows, so the script's content reaches the
	 * visitor only through this element's start event.
	 */
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
	}
}
