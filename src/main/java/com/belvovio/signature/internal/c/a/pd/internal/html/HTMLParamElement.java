package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents an HTML <param> element. It inherits properties and methods from
 * its ancestor, HTMLElement.
 *
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLParamElement")
public class HTMLParamElement extends HTMLElement {

	/**
	 * Initializes a new instance of the HTMLParamElement class.
	 * 
	 * @param name
	 *            the name
	 * @param document
	 *            the document
	 */
	public HTMLParamElement(NodeName name, Document2 document) {
		super(name, document);
	}

	/**
	 * The name property represents the name of the <param> element.
	 *
	 * @return the name
	 */
	@DOMNameAttribute(name = "name")
	public String getName() {
		// An absent name attribute reads as the empty string.
		return getAttributeOrDefault("name", StringHelper.EMPTY);
	}

	/**
	 * Sets the name of the <param> element.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "name")
	public void setName(String value) {
		setAttribute("name", value);
	}

	/**
	 * Represents the type attribute, containing the mime type of the object.
	 *
	 * @return the type
	 */
	@DOMNameAttribute(name = "type")
	public String getType() {
		// An absent type attribute reads as the empty string.
		return getAttributeOrDefault("type", StringHelper.EMPTY);
	}

	/**
	 * Represents the type attribute, containing the mime type of the object.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "type")
	public void setType(String value) {
		setAttribute("type", value);
	}

	/**
	 * This property reflects the "value" attribute of this param element.
	 *
	 * @return the value
	 */
	@DOMNameAttribute(name = "value")
	public String getValue() {
		// An absent value attribute reads as the empty string, so a missing value and an empty
		// value look the same.
		return getAttributeOrDefault("value", StringHelper.EMPTY);
	}

	/**
	 * This property reflects the "value" attribute of this param element.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "value")
	public void setValue(String value) {
		setAttribute("value", value);
	}

	/**
	 * Reflects the "valuetype" attribute, that represents the type of the value
	 * attribute.
	 *
	 * @return the value type
	 */
	@DOMNameAttribute(name = "valueType")
	public String getValueType() {
		// The DOM property is camel-case valueType, while the content attribute is lower-case
		// "valuetype". The getter and setter must agree on that spelling.
		return getAttributeOrDefault("valuetype", StringHelper.EMPTY);
	}

	/**
	 * Reflects the "valuetype" attribute, that represents the type of the value
	 * attribute.
	 * 
	 * @param value
	 *            the value to set
	 */
	@DOMNameAttribute(name = "valueType")
	public void setValueType(String value) {
		// Writes the lower-case attribute that getValueType reads.
		setAttribute("valuetype", value);
	}
}
