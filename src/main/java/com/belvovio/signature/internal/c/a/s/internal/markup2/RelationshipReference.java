/*
 * Holds one relationship id taken from the r:id attribute and writes it back as the only attribute
 * of an otherwise empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RelationshipReference extends XmlElementBase {
    private String relationshipId;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public RelationshipReference(XmlReader reader) {
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // The table holds the qualified name r:id, and the attribute name must match it
                // exactly to be stored.
                switch (RelationshipReference.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        RelationshipReference.this.relationshipId = value;
                        return true;
                    }
                }
                return false;
            }
        });
        this.readElement(reader);
    }

    public RelationshipReference() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The r prefix is declared only when the writer reports no prefix in scope for the
        // relationships namespace, so an outer declaration is reused instead of repeated.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeNamespace("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // The id is written under the r prefix declared above; after the no-argument constructor
        // it stays null until setRelationshipId is called.
        writer.writeAttribute("r:id", this.relationshipId);
        writer.writeEndElement();
    }

    public final String getRelationshipId() {
        return this.relationshipId;
    }

    public final void setRelationshipId(String value) {
        this.relationshipId = value;
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("r:id");
    }
}
