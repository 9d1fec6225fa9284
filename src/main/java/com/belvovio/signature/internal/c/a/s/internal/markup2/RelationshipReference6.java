/*
 * Holds one relationship id read from an r:id attribute and skips the element's children. When
 * writing, it declares the r prefix for the relationships namespace if the writer has none in
 * scope, then writes r:id.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RelationshipReference6 extends XmlElementBase
{
	private String relationshipId;
	private static final KeywordTable attributeNames = new KeywordTable("r:id");

	public RelationshipReference6(XmlReader reader) {
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean onAttribute(String prefix, String value) {
				// Any name other than r:id falls out of the switch and is reported unhandled.
				switch (RelationshipReference6.attributeNames.indexOf(prefix)) {
				case 0:
					RelationshipReference6.this.relationshipId = value;
					return true;
				}
				return false;
			}
		});
		skipChildren(reader);
	}

	public RelationshipReference6() {
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		// The writer's scope is checked so that an enclosing declaration of the same namespace is
		// reused rather than repeated.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
			writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}
		writer.writeAttribute("r:id", relationshipId);
		writer.writeEndElement();
	}
}
