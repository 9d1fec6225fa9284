/*
 * Holds one r:id relationship id read from an attribute and writes it back as a cx element in the
 * chartex namespace. On output the caller's prefix is ignored and only the local name is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RelationshipReference3 extends ElementBase {
    private String relationshipId; // "r:id", ST_RelationshipId
    private static final KeywordTable relationshipAttribute 
            = new KeywordTable(
        "r:id"
    );

    /**
     * Only r:id is accepted; other attributes return false to readAttributes.
     */
    public RelationshipReference3(XmlReader xmlReader) {
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String a, String v) {
                switch (relationshipAttribute.indexOf(a)) {
                case 0: 
                    relationshipId = v;
                    return true;
                default:
                    return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public RelationshipReference3() { }

    @Override
    public void writeTo(
           String prefix, XmlWriter w, String localName) {
        // The element always takes the "cx" prefix and the chartex namespace, whatever prefix the
        // caller passes.
        w.writeStartElement("cx", localName, "http://schemas.microsoft.com/office/drawing/2014/chartex");
        // The relationships namespace declaration is added only when no prefix is bound to it yet.
        if (w.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            w.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        if (w.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            w.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        // Written on every call, even when no id has been set.
        w.writeAttributeString("r:id", relationshipId);

        w.writeEndElement();
    }

    public final String getRelationshipId() {
        return relationshipId;
    }

    public final void setRelationshipId(String value) {
        relationshipId = value;
    }
}
