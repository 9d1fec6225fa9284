/*
 * Reads three string attributes of an element (a name, a shape id and a relationship id) and
 * writes an empty element with whichever of them are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ControlElement2 extends ElementBase
{
	private String name;
	private String shapeId;
	private String relationshipId;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("w_Name", "w_Shapeid", "r:id");

	public ControlElement2(final XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				// Unmatched attribute names return false. A field stays null if its attribute is
				// absent.
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						ControlElement2.this.name = value;
						return true;
					case 1:
						shapeId = value;
						return true;
					case 2:
						relationshipId = value;
						return true;
				}
				return false;
			}
		});
		readElement(reader);
	}

	public ControlElement2()
	{
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// Each attribute is written only when its field is non-null, so an object built with the
		// no-argument constructor is written with no attributes.
		if (this.name != null)
		{
			writer.writeAttribute("w:name", this.name);
		}

		if (shapeId != null)
		{
			writer.writeAttribute("w:shapeid", shapeId);
		}

		if (relationshipId != null)
		{
			// The relationships namespace is declared only when an r:id is actually written and
			// the writer has no prefix for it yet.
			if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			{
				writer.writeAttributeWithPrefix("xmlns", "r", (String)null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			}
			writer.writeAttribute("r:id", relationshipId);
		}

		writer.writeEndElement();
	}
}
