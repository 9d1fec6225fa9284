/*
 * Holds a reference to a chart part by its relationship id. Reading takes the id attribute only
 * when it is in the officeDocument relationships namespace, then skips every child element up to
 * the matching end tag. Writing emits one element with an r:id attribute and declares the r prefix
 * when the writer has none in scope.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/** 
 Содержит ссылку на компонент диаграммы.
*/
public final class ChartReference extends XmlElementBase
{
	private String relationshipId;
	private static final KeywordTable relationshipIdAttr = new KeywordTable("id");
	private void readElement(XmlReader reader)
	{
		String elementName = reader.getLocalName();
		// Attributes are read before the empty check, so a self-closing element still yields its
		// id.
		readRootAttributes(reader);

		if (reader.isEmptyElement())
			return;

		// Skips every child element; node type 15 is an end element, 1 a start element.
		boolean skipped = false;
		// After reader.skip() the reader already sits on the next node, so the skipped flag
		// prevents a further read() that would pass over it. The loop ends at end of input or at
		// the end tag whose local name equals the starting element's.
		while ((skipped && !reader.isEof() || reader.read())
				&& (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), elementName)))
		{
			skipped = false;

			if (reader.getNodeType() == 1)
			{
				// The switch lists no case, so every child element is skipped.
				switch (relationshipIdAttr.lookup(reader.getLocalName()))
				{
					default:
						reader.skip();
						skipped = true;
						continue;
				}
			}
		}
	}
	private void readRootAttributes(XmlReader reader)
	{
		while (reader.moveToNextAttribute())
		{
			// Namespace declarations are passed over so they are never matched as the id
			// attribute.
			if ("xmlns".equals(reader.getPrefix()))
			{
				continue;
			}

			switch (relationshipIdAttr.lookup(reader.getLocalName()))
			{
				case 0:
					{
						// An id attribute in any other namespace is ignored and leaves
						// relationshipId unchanged.
						if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships".equals(reader.getNamespaceURI()))
							this.relationshipId = reader.getValue();
					}
					break;
			}
		}

		// Returns from the attributes to the element node so readElement can test for emptiness
		// and walk the children.
		reader.moveToElement();
	}
	public ChartReference(XmlReader reader)
	{
		this.readElement(reader);
	}
	public ChartReference()
	{
	}
	@Override
	public void writeElement(String xmlName, XmlWriter writer, String ns)
	{
		writer.writeStartElement("c", ns, "http://schemas.openxmlformats.org/drawingml/2006/chart");
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
		{
			// Declares xmlns:r only when the writer has no prefix for the namespace, so the r:id
			// below resolves without repeating a declaration already in scope.
			writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}
		writer.writeAttribute("r:id", this.relationshipId);
		writer.writeEndElement();
	}
	/** 
	 Получает идентификатор external-part-ссылки.
	*/
	public final String getRelationshipId()
	{
		return relationshipId;
	}

	public final void setRelationshipId(String value)
	{
		this.relationshipId = value;
	}
}
