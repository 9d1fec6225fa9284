/*
 * Wraps a single relationship id, read from the "r:id" attribute and written back as "r:id" on an
 * otherwise empty element. No default is set, so the id stays null when the attribute is missing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RelationshipIdElement2 extends ElementBase
{
	private String relationshipId;

	public RelationshipIdElement2(XmlReader reader)
	{	
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						relationshipId = attrValue;
						return true;
				}
				return false;
			}
		});

		readElements(reader);
	}

	public RelationshipIdElement2()
	{}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// The relationships namespace is declared on this element only when the writer has no
		// prefix bound to it yet, so an element nested inside a declaring ancestor does not repeat
		// it.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			writer.writeNamespace("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		writer.writeAttribute("r:id", relationshipId);

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"r:id");
}
