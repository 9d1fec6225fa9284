/*
 * Builds a name/value pair from one XML element. parse creates an empty instance and copies the
 * value of an attribute called Name into the name, skipping all other attributes. It then takes
 * the element's text as the value, so attributes are always read before the text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class CustomData
{
	private String name;

	final String getName()
	{
		return name;
	}

	final void setName(String value)
	{
		name = value;
	}

	private String value;

	final String getValue()
	{
		return value;
	}

	final void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Returns a new instance even when the element has no Name attribute; the name then stays
	 * null.
	 */
	static CustomData parse(XmlNode rootNode)
	{
		CustomData customData = new CustomData();
		parseInto(rootNode, customData);
		customData.setValue(rootNode.getText());
		return customData;
	}

	private static void parseInto(XmlNode rootNode, CustomData customData)
	{
		Iterator iterator = rootNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				// If Name appears more than once, the last one read overwrites the earlier ones.
				if (StringHelper.equals(attribute.getName(), "Name", (short) 5))
				{
					customData.setName(attribute.getValue());
				}
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
