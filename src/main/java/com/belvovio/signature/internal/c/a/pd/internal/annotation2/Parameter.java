/*
 * Reads one name-value pair from an XML element: readName takes the Name attribute, and read then
 * stores the element's whole inner text as the value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

import java.util.Iterator;

/**
 Object that represents a page annotation parameter.
*/
class Parameter
{
	private String name;
	final String getName()
	{
		return this.name;
	}
	
	final void setName(String value)
	{
		this.name = value;
	}
	
	/**
	 * Set on every read, even to empty text, unlike name, which stays null when there is no Name
	 * attribute.
	 */
	private String value;
	final String getValue()
	{
		return this.value;
	}
	
	final void setValue(String value)
	{
		this.value = value;
	}
	
	static Parameter read(XmlNode node)
	{
		Parameter parameter = new Parameter();
		readName(node, parameter);
		parameter.setValue(node.getInnerText());
	
		return parameter;
	}
	
	private static void readName(XmlNode node, Parameter parameter)
	{
		Iterator enumerator = node.getAttributes().iterator();
	
		try
		{
			while (enumerator.hasNext())
			{
				XmlAttribute2 attr = (XmlAttribute2) enumerator.next();
				// A repeated Name attribute overwrites the earlier one, so the last match wins.
				if (l10l.lt(attr.getName(), "Name", (short) 5))
				{
					parameter.setName(attr.getValue());
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstance(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}
}
