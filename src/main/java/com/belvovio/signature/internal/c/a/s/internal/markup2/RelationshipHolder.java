/*
 * Holds a relationship id attribute and an optional extension list child, which are read from XML
 * or set through the accessors, and writes them back with writeTo. The id is written with the r
 * prefix, so writeTo first makes sure that prefix is bound to the relationships namespace.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Holds Relationship Attributes.
 */
public class RelationshipHolder extends XmlElementBase {
    private String relationshipId;
    private ExtensionListNode extensionList;

    public RelationshipHolder(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        relationshipId = value;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only extLst, index 1 in KEYWORDS, is taken as a child; the r:id entry at index 0
                // serves only the attribute handler.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 1:
                        extensionList = new ExtensionListNode(reader);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    public RelationshipHolder() {
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);

        // The namespace declaration is added only when the writer has no prefix for it yet, so it
        // is not declared again when an enclosing element already bound it.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeNamespaceAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }

        writer.writeAttribute("r:id", relationshipId);

        if (extensionList != null) {
            // The extension list is always written with the p prefix, not with the schema
            // argument.
            extensionList.writeElement("p", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * The argument must be an ExtensionListNode or null; any other CopyableElement fails the cast
     * with a ClassCastException.
     */
    public final void setExtension(CopyableElement value) {
        extensionList = (ExtensionListNode) value;
    }

    public final String getRelationshipId() {
        return relationshipId;
    }

    public final void setRelationshipId(String value) {
        relationshipId = value;
    }

    public final CopyableElement getExtension() {
        return extensionList;
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "r:id",
            "extLst");
}
