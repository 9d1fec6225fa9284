/*
 * Carries one relationship id, read from the r:id attribute; the element's content is skipped.
 * When writing, it makes sure the r prefix is bound to the relationships namespace before it
 * writes r:id.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Office Document Relationship ID Reference
 */
public class RelationshipReference7 extends ElementBase {
    /**
     * Relationship ID
     */
    private String relationshipId;
    private static final KeywordTable attributeNames = new KeywordTable("r:id");

    public RelationshipReference7(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        relationshipId = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        skipContent(reader);
    }

    public RelationshipReference7() {
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // If the writer has no prefix in scope for the relationships namespace, this element gets
        // an xmlns:r declaration so that r:id resolves. If an ancestor already declared it,
        // nothing extra is written. The check must come after writeStartElement and before r:id.
        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            xmlWriter.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        xmlWriter.writeAttribute("r:id", relationshipId);

        xmlWriter.writeEndElement();
    }
}
