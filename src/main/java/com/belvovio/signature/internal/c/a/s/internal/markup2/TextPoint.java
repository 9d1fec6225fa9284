/*
 * Wraps one point-coordinates child named pt. The reading constructor builds it from a matching
 * child, the no-argument constructor creates an empty one, and writeElement writes it under the a
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextPoint extends ElementBase {
    private PointCoordinates data;

    public TextPoint(final XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only pt is accepted; every other child returns false to readChildren, and a
                // repeated pt replaces the earlier one.
                switch (ptNames.indexOf(reader.getLocalName())) {
                    case 0:
                        data = new PointCoordinates(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public TextPoint() {
        this.data = new PointCoordinates();
    }

    @Override
    public void writeElement(String namespaceURI, XmlWriter writer, String elmName) {
        writer.writeStartElement(namespaceURI, elmName, null);

        // Called without a null check, so data must be set before writing.
        this.data.writeElement("a", writer, "pt");

        writer.writeEndElement();
    }

    final static private KeywordTable ptNames = new KeywordTable("pt");

    public final PointCoordinates getData() {
        return data;
    }
}
