/*
 * Reads and writes an element whose only data is the r:id attribute naming a relationship; every
 * other attribute is ignored and the element's remaining content is consumed by readToEnd.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.XmlReader;

/**	
	<summary>Element that references a relationship through its r:id attribute.</summary>
*/
public class RelationshipReference4 extends ElementBase
{
	private String relationshipId;
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("r:id");
	public RelationshipReference4(XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						relationshipId = value;
						return true;
					default:
						return false;
				}
			}
		});
		// Moves the reader past the rest of this element, since no children are kept.
		readToEnd(reader);
	}
	/**	
	<summary>
	Initialize a new, empty instance.
	</summary>
	*/
	public RelationshipReference4()
	{
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// r:id
		String relNs = writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		// A null prefix means the relationships namespace is not declared in scope yet, so it is
		// declared on this element with the prefix "r" before the r:id attribute that relies on
		// it.
		if (relNs == null)
		{
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}
		writer.writeAttribute("r:id", relationshipId);
		writer.writeEndElement();
	}
}
