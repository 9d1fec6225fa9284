package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an HTML <ol> element. It inherits properties and methods from its
 * ancestor, HTMLElement.
 *
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOListElement")
public class HTMLOListElement extends HTMLElement {
	/**
	 * The order of these entries fixes the indexes that getTypeAsCounterStyle switches on, so
	 * reordering them changes the mapping. "a" and "A" (and "i" and "I") are separate entries, so
	 * case picks the style.
	 */
	private static final ElementTagIndex typeIndex = new ElementTagIndex(
			"1", "a", "A", "i", "I");

	/**
	 * Instantiates a new html ordered list element.
	 * 
	 * @param name
	 *            the name
	 * @param context
	 *            the document
	 */
	public HTMLOListElement(NodeName name, Document2 context) {
		super(name, context);
	}

	/**
	 * This indicates that the list should be rendered in a compact style.
	 *
	 * @return true if the compact attribute is present
	 */
	@DOMNameAttribute(name = "compact")
	public boolean getCompact() {
		// compact is a boolean attribute: its presence means true, whatever value it holds.
		return hasAttribute("compact");
	}

	/**
	 * This indicates that the list should be rendered in a compact style.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "compact")
	public void setCompact(boolean value) {
		// Adds the attribute when true and removes it when false.
		toggleAttribute("compact", value);
	}

	/**
	 * The start number for list items.
	 *
	 * @return the start
	 */
	@DOMNameAttribute(name = "start")
	public int getStart() {
		// An absent start attribute reads as 1, so numbering begins at 1 by default.
		return getAttributeOrDefault("start", 1);
	}

	/**
	 * The start number for list items.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "start")
	public void setStart(int value) {
		setAttribute("start", value);
	}

	/**
	 * This property reflects the "type" attribute, indicating the kind of
	 * numbering to use.
	 *
	 * @return the type
	 */
	@DOMNameAttribute(name = "type")
	public String getType() {
		return getAttributeOrDefault("type", StringHelper.EMPTY);
	}

	/**
	 * This property reflects the "type" attribute, indicating the kind of
	 * numbering to use.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "type")
	public void setType(String value) {
		setAttribute("type", value);
	}

	/**
	 * Gets the type as counter style.
	 *
	 * @return the type as counter style
	 */
	public String getTypeAsCounterStyle() {
		// For example, type="i" gives index 3 and so "lower-roman". Any value outside the five
		// listed ones falls to the default branch and gives decimal.
		switch (typeIndex.indexOf(getAttribute("type"))) {
		case 0:
			return "decimal";
		case 1:
			return "lower-alpha";
		case 2:
			return "upper-alpha";
		case 3:
			return "lower-roman";
		case 4:
			return "upper-roman";
		default:
			return "decimal";
		}
	}
}
