/*
 * Reads an "id" attribute as a long and writes it back as the only attribute of an empty element.
 * When the attribute is absent, the field keeps Java's default 0, so writeXml then emits an id of
 * 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IdValueElement extends ElementBase
{

	public IdValueElement(XmlReader reader)
	{
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String s)
			{
				switch (ID_KEY.indexOf(key))
				{
					case 0:
						value = ElementBase.parseLong(s);
						return true;
					default:
						return false;
				}
			}
		});
		// All the data comes from attributes, so any content up to the end tag is consumed and
		// dropped.
		this.readToEndElement(reader);
	}

	public IdValueElement()
	{
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		writer.writeAttribute("id", LongFormatter.format(value));
		writer.writeEndElement();
	}

	private static final KeywordTable ID_KEY = new KeywordTable("id");
	private long value;
}
