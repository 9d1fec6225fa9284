package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an HTML <meta> element. It inherits properties and methods from
 * its ancestor, HTMLElement.
 *
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLMetaElement")
public class HTMLMetaElement extends HTMLElement {

	/**
	 * Initializes a new instance of the HTMLMetaElement class.
	 * 
	 * @param name
	 *            the name
	 * @param document
	 *            the document
	 */
	public HTMLMetaElement(NodeName name, Document2 document) {
		super(name, document);
	}

	/**
	 * Gets the content.
	 *
	 * @return the content
	 */
	@DOMNameAttribute(name = "content")
	public String getContent() {
		// An absent content attribute reads as the empty string.
		return getAttributeOrDefault("content", StringHelper.EMPTY);
	}

	/**
	 * Sets the content.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "content")
	public void setContent(String value) {
		setAttribute("content", value);
	}

	/**
	 * Gets the HTTP equiv.
	 *
	 * @return the HTTP equiv
	 */
	@DOMNameAttribute(name = "httpEquiv")
	public String getHttpEquiv() {
		// The DOM property is httpEquiv, but the content attribute is the hyphenated "http-equiv".
		// The getter and setter must both use the hyphenated name, or values written would not
		// read back.
		return getAttributeOrDefault("http-equiv", StringHelper.EMPTY);
	}

	/**
	 * Sets the HTTP equiv.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "httpEquiv")
	public void setHttpEquiv(String value) {
		// Writes the hyphenated attribute that getHttpEquiv reads.
		setAttribute("http-equiv", value);
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	@DOMNameAttribute(name = "name")
	public String getName() {
		return getAttributeOrDefault("name", StringHelper.EMPTY);
	}

	/**
	 * Sets the name.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "name")
	public void setName(String value) {
		setAttribute("name", value);
	}

	/**
	 * Gets the scheme.
	 *
	 * @return the scheme
	 */
	@DOMNameAttribute(name = "scheme")
	public String getScheme() {
		// An absent scheme attribute reads as the empty string.
		return getAttributeOrDefault("scheme", StringHelper.EMPTY);
	}

	/**
	 * Sets the scheme.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "scheme")
	public void setScheme(String value) {
		setAttribute("scheme", value);
	}

}
