/*
 * Holds a draw:name and draw:value attribute pair as two strings, exposed through getters and
 * setters. The pair is read from the attributes, after which readContent handles the element's
 * content, and it is written back as an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawPropertyElement extends XmlElementBase
{
	private String drawName;
	private String drawValue;

	private static final KeywordTable attributeNames = new KeywordTable("draw:name", "draw:value");

	public DrawPropertyElement(final XmlReader reader)
	{
		this.readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Unrecognised attribute names return false and are not stored.
				switch (attributeNames.indexOf(name))
				{
					case 0:
						DrawPropertyElement.this.drawName = value;
						return true;
					case 1:
						DrawPropertyElement.this.drawValue = value;
						return true;
				}
				return false;
			}
		});
		this.readContent(reader);
	}

	public DrawPropertyElement()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// draw:name is written unconditionally, even when null, while draw:value is left out when
		// null.
		writer.writeAttribute("draw:name", this.drawName);
		if (this.drawValue != null)
			writer.writeAttribute("draw:value", this.drawValue);
		writer.writeEndElement();
	}

	public final String getDrawName()
	{
		return this.drawName;
	}

	public final void setDrawName(String value)
	{
		this.drawName = value;
	}

	public final String getDrawValue()
	{
		return this.drawValue;
	}

	public final void setDrawValue(String value)
	{
		this.drawValue = value;
	}
}
