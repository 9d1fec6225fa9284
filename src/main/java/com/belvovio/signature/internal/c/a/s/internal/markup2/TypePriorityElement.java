/*
 * Holds a type string and a long priority read from the "type" and "pri" attributes of an empty
 * element, and writes both back. Only the type is exposed, through getType.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TypePriorityElement extends ElementBase
{

	public TypePriorityElement(XmlReader reader)
	{
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String value)
			{
				switch (ATTR_NAMES.indexOf(key))
				{
					case 0:
						type = value;
						return true;

					case 1:
						// A missing "pri" leaves priority at Java's default 0, which writeXml
						// still writes out.
						priority = ElementBase.parseLong(value);
						return true;

					default:
						return false;
				}
			}
		});
		// Any content up to the end tag is consumed and ignored.
		this.readToEndElement(reader);
	}

	public TypePriorityElement()
	{
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		writer.writeAttribute("type", type);
		writer.writeAttribute("pri", LongFormatter.format(priority));
		writer.writeEndElement();
	}

	private static final KeywordTable ATTR_NAMES = new KeywordTable("type", "pri");
	private String type;
	private long priority;

	public final String getType()
	{
		return type;
	}
}
