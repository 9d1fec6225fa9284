package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The HTMLMapElement interface gives access to the properties specific to a
 * Map element.
 *
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLMapElement")
public class HTMLMapElement extends HTMLElement {

	/**
	 * Instantiates a new HTML map element.
	 * 
	 * @param name
	 *            the name
	 * @param document
	 *            the document
	 */
	public HTMLMapElement(NodeName name, Document2 document) {
		super(name, document);
	}

	/**
	 * The areas property represents the list of AREA elements defined for this
	 * map.
	 *
	 * @return the areas
	 */
	@DOMNameAttribute(name = "areas")
	public HTMLCollection getAreas() {
		// Each call builds a new collection filtered by the AREA tag name, so callers should not
		// count on getting the same instance back.
		return new ElementCollection(this, new TagNameFilter("AREA"));
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	@DOMNameAttribute(name = "name")
	public String getName() {
		// An absent name attribute reads as the empty string.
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

}
