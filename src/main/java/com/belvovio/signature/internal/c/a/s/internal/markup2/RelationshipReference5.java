/*
 * Holds a single r:id relationship reference read from an XmlReader and writes it back as an empty
 * element, declaring the relationships namespace on that element only when the writer has no
 * prefix for it in scope.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RelationshipReference5 extends ElementBase {
    private String relationshipId;

    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("r:id");

    public RelationshipReference5(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        RelationshipReference5.this.relationshipId = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readContent(reader);
    }

    public RelationshipReference5() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        writer.writeStartElement(prefix, qName, null);

        // Checking lookupPrefix first reuses an enclosing declaration of the namespace instead of
        // repeating it on every reference.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        // The id is written whether or not one was read or set.
        writer.writeAttribute("r:id", relationshipId);
        writer.writeEndElement();
    }


}
