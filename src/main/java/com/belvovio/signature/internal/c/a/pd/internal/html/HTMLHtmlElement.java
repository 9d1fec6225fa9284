package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an html element that specifies that everything inside of it is 
 * HTML content.
 */
@DOMObjectAttribute
@DOMNameAttribute(name="HTMLHtmlElement")
public class HTMLHtmlElement extends HTMLElement {
	/**
     * Constructs an element.
     * 
     * @param {NodeName} name The name of the node.
     * @param {Document2} owner The document that created this element.
	 */
	public HTMLHtmlElement(NodeName name, Document2 owner) {
		super(name, owner);
	}
	
	/**
     * Gets the version of the html document that is internally used.
	 */
	@DOMNameAttribute(name="version")
	public String getVersion() {
		// An absent version attribute reads as an empty string rather than null.
		return getAttributeOrDefault("version", StringHelper.EMPTY);
	}
	
	/**
     * Sets the version of the html document that is internally used.
	 */
	@DOMNameAttribute(name="version")
	public void setVersion(String value) {
		// The value is stored as given, with no check of its form.
		setAttribute("version", value);
	}
}
