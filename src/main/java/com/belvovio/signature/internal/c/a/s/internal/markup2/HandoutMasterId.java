/*
 * Holds a relationship ID attribute and an optional extension-list child. Reading uses two passes
 * over one reader, first attributes and then children, which share a two-entry KEYWORDS table.
 * Writing declares the relationships namespace when needed and then emits r:id and the extension
 * list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element holding a relationship ID and an optional extension list.
 */
public class HandoutMasterId extends ElementBase {
    /**
     * Relationship ID.
     */
    private String relationshipId;
    /**
     * Extension list.
     */
    private ExtensionListNode extensionList;

    /**
     * Index 0 is matched only as an attribute and index 1 only as a child element.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("r:id", "extLst");

    public HandoutMasterId(XmlReader reader) {
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(KEYWORDS.indexOf(name)) {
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
        read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by local name, so a prefixed extLst still matches index 1.
                // If extLst appears more than once, the last one read is kept.
                switch(KEYWORDS.indexOf(reader.getLocalName())) {
                    case 1: {
                        extensionList = new ExtensionListNode(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public HandoutMasterId() {
    }

    @Override
    public void writeElement(String resultNamespace, XmlWriter w, String name) {
        w.writeStartElement(resultNamespace, name, null);
        // Declares the r prefix only when the writer has no prefix in scope for this namespace, so
        // r:id below resolves without a second declaration on nested elements.
        if (w.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            w.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // Written every time, with no null check, unlike the extension list.
        w.writeAttribute("r:id", relationshipId);
        if (extensionList != null) {
            extensionList.writeElement("p", w, "extLst");
        }
        w.writeEndElement();
    }

    public final void setExtensionList(CopyableElement value) {
        // The cast throws ClassCastException for any CopyableElement that is not an
        // ExtensionListNode; null passes the cast and clears the list.
        extensionList = (ExtensionListNode) value;
    }
    /**
     * Relationship ID.
     */
    public final String getRelationshipId() {
        return relationshipId;
    }

    public final void setRelationshipId(String value) {
        relationshipId = value;
    }

    public final CopyableElement getExtensionList() {
        return extensionList;
    }

}
