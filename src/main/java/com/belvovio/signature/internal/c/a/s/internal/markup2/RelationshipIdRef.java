package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Relationship reference.
 */
public class RelationshipIdRef extends ElementBase {
    // Attributes and values.
    
    private String relationshipId;
    
    /**
     * Lookup table for attribute and child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "r:id");
    
    /**
     * Constructs a new RelationshipIdRef instance.
     */
    public RelationshipIdRef(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name)) {
                    case 0: // "r:id"
                        RelationshipIdRef.this.relationshipId = value;
                        return true;
                }

                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Creates a new empty instance of the object.
     */
    public RelationshipIdRef() {
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // With no relationship ID the element is written with no attributes.
        if (relationshipId != null) {
            // Declares xmlns:r only when the relationships namespace has no prefix in scope, so
            // r:id resolves without a duplicate declaration.
            if (writer.lookupPrefix(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
                writer.writeAttributeNs("xmlns", "r", null,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            // Written with the literal r: prefix.
            writer.writeAttributeString("r:id", relationshipId);
        }

        writer.writeEndElement();
    }
}
