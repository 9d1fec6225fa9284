/*
 * Represents an element carrying a single text:id attribute, read from a reader and written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextIdElement extends ElementBase
{
	private String id;

	private static final KeywordTable attributeNames = new KeywordTable(
		"text:id");

    public TextIdElement(XmlReader reader)
    {
		final TextIdElement reader1 = this;
		
        readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName))
				{
				case 0: reader1.id = value; return true; 
				default: {return false;} 
				}
			}
        });

		// Nested content is not kept; skipContent moves the reader over it.
		skipContent(reader);
    }

	public TextIdElement()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Write attributes

		writer.writeStartElement(prefix, localName, null);
		// Written even when id is null, since there is no guard here as there is for optional
		// attributes elsewhere.
		writer.writeAttribute("text:id", id);

		// Write content

		writer.writeEndElement();
	}
}
