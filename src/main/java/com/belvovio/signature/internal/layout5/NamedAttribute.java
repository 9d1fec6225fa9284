/*
 * Base for HTML attributes with a fixed, required name; writeTo writes that name with the value
 * each subclass supplies from getValue.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class NamedAttribute
{
	private String attributeName;

	protected NamedAttribute(String name)
	{
		StringUtil2.requireNonNull(name);
		this.attributeName = name;
	}

	void writeTo(HtmlWriter html)
	{
		html.writeAttribute(this.attributeName, this.getValue());
	}

	final String getName()
	{
		return this.attributeName;
	}

	abstract String getValue();
}
