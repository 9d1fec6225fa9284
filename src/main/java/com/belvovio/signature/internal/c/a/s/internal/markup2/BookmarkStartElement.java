/*
 * Reads the single "text:name" attribute of an element and writes an empty element carrying that
 * name back out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BookmarkStartElement extends ElementBase
{
	private String name;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("text:name");

	public BookmarkStartElement(final XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				// Any attribute other than text:name returns false and is not stored.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						BookmarkStartElement.this.name = value;
						return true;
				}
				return false;
			}
		});
		readElement(reader);
	}

	public BookmarkStartElement()
	{
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// text:name is written even when name was never set, as with the no-argument constructor.
		writer.writeAttribute("text:name", this.name);
		writer.writeEndElement();
	}
}
