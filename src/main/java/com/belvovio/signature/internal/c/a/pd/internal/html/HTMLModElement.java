package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an HTML modification element. It inherits properties and methods
 * from its ancestor, HTMLElement.
 *
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLModElement")
public class HTMLModElement extends HTMLElement {

	/**
	 * Initializes a new instance of the HTMLModElement class.
	 * 
	 * @param name
	 *            the name
	 * @param document
	 *            the document
	 */
	public HTMLModElement(NodeName name, Document2 document) {
		super(name, document);
	}

	/**
	 * The cite property represents a URI to a document that explains why the
	 * element was changed or added.
	 *
	 * @return the cite
	 */
	@DOMNameAttribute(name = "cite")
	public String getCite() {
		// The cite value is returned as written, with no resolution against a base URI.
		return getAttributeOrDefault("cite", StringHelper.EMPTY);
	}

	/**
	 * The cite property represents a URI to a document that explains why the
	 * element was changed or added.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "cite")
	public void setCite(String value) {
		setAttribute("cite", value);
	}

	/**
	 * Represents the "datetime" content attribute, which indicates when a
	 * change was made to the document.
	 *
	 * @return the date time
	 */
	@DOMNameAttribute(name = "dateTime")
	public String getDateTime() {
		// The DOM property is camel-case dateTime, while the content attribute is lower-case
		// "datetime". The getter and setter must agree on that spelling. The value is returned as
		// stored, not parsed as a date.
		return getAttributeOrDefault("datetime", StringHelper.EMPTY);
	}

	/**
	 * Represents the "datetime" content attribute, which indicates when a
	 * change was made to the document.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "dateTime")
	public void setDateTime(String value) {
		setAttribute("datetime", value);
	}
}
