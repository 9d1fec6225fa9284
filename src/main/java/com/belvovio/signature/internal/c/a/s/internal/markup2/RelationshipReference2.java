/*
 * Wraps a single r:id attribute that refers to a relationship. On output it declares the r prefix
 * for the relationships namespace on this element when the writer has no prefix for it yet, then
 * writes r:id.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RelationshipReference2 extends ElementBase {
	private String relationshipId;

	private static final KeywordTable attributeNames = new KeywordTable("r:id");

	public RelationshipReference2(XmlReader reader) {
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    // Only r:id is recognised; any other attribute returns false.
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            relationshipId = attvalue;
                            return true;
                    }
                    return false;
                }
            });
            readRemaining(reader);
	}

	public RelationshipReference2() {
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		// Declaring the prefix before the attribute lets the r: in r:id resolve to the
		// relationships URI.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
			writer.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}

		// Written on every call, even when relationshipId was never set.
		writer.writeAttribute("r:id", this.relationshipId);

		writer.writeEndElement();
	}

	public final String getRelationshipId() {
		return relationshipId;
	}

	public final void setRelationshipId(String value) {
		this.relationshipId = value;
	}
}
