/*
 * Holds a name and a relationship id read from the name and r:id attributes, and writes them back
 * as the same two attributes. After the attribute pass the constructor hands the reader to
 * readRemaining for the rest of the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NamedRelationshipElement extends XmlElementBase
{
    private String name;
    private String relId;
    private static final KeywordTable attributeNames;
    
    public NamedRelationshipElement(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String name) {
                // Index 0 stores name and index 1 stores relId; the parameter called name holds
                // whichever value belongs to attribute s.
                switch (NamedRelationshipElement.attributeNames.indexOf(s)) {
                    case 0: {
                        NamedRelationshipElement.this.name = name;
                        return true;
                    }
                    case 1: {
                        NamedRelationshipElement.this.relId = name;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readRemaining(reader);
    }
    
    public NamedRelationshipElement() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // Both attributes are written unconditionally; nothing here checks for null.
        xmlWriter.writeAttribute("name", this.name);
        // The r prefix is declared only when the writer has no prefix in scope for the
        // relationships namespace, so an enclosing declaration is reused.
        if (xmlWriter.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            xmlWriter.writeNamespaceAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        xmlWriter.writeAttribute("r:id", this.relId);
        xmlWriter.writeEndElement();
    }
    
    static {
        attributeNames = new KeywordTable("name", "r:id");
    }
}
