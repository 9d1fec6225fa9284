/*
 * Represents an element whose only data is an r:id relationship reference. It is read from the
 * element's attributes and written back together with its namespace declaration.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RelationshipIdElement extends ElementBase
{
	private String relationshipId;

	private static final KeywordTable attributeNames = new KeywordTable(
		"r:id");

	public RelationshipIdElement(XmlReader reader)
	{
		final RelationshipIdElement reader1 = this;
		
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName))
				{
					case 0: reader1.relationshipId = value; return true; 
					default: {return false;} 
				}
			}
		});

		// Child content is not kept; skipContent moves the reader past it.
		skipContent(reader);
	}

	public RelationshipIdElement()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Write attributes

		writer.writeStartElement(prefix, localName, null);
		
		// Declares the r prefix only when the writer has no prefix in scope for the relationships
		// namespace. This lets the r:id attribute written next resolve without a duplicate
		// declaration.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships")==null)
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		// Written even when relationshipId is null.
		writer.writeAttribute("r:id", relationshipId);

		// Write content

		writer.writeEndElement();
	}

	public final String getRelationshipId()
	{ 
		return relationshipId; 
	}
	public final void setRelationshipId(String value)
	{ 
		relationshipId = value; 
	}
}
