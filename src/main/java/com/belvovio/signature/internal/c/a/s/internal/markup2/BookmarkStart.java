/*
 * Holds the name of a bookmark start marker, filled from the element's attributes when built from
 * a reader and written back as one element with a w:name attribute and no child content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BookmarkStart extends XmlElementBase
{
	/// Range Marker Name
	private String name;

	private static final KeywordTable attributeNames = new KeywordTable(
		"w_Name");

	public BookmarkStart(XmlReader reader)
	{
		// Only the attribute keyed "w_Name" is taken; returning false for any other name leaves it
		// to readAttributes.
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String _name, String _value)
			{
				switch (attributeNames.indexOf(_name))
				{
					case 0:
						BookmarkStart.this.name = _value;
						return true;
				}
				return false;
			}
		});

		readElement(reader);
	}

	public BookmarkStart()
	{
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		writer.writeAttribute("w:name", this.name);
		writer.writeEndElement();
	}
}
