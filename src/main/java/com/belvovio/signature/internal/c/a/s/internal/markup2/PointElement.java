/*
 * Wraps one pt child, a PointCoordinates that is read from XML or created empty, and writes it
 * back as a:pt inside a caller-named element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PointElement extends ElementBase {
    private PointCoordinates point;
    private final static KeywordTable POINT_NAME = new KeywordTable("pt");

    public PointElement(XmlReader reader) {

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only pt is recognized; any other child returns false, and a repeated pt replaces
                // the earlier one.
                switch (POINT_NAME.indexOf(reader.getLocalName())) {
                    case 0:
                        point = new PointCoordinates(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public PointElement() {
        point = new PointCoordinates();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The no-argument constructor pre-creates point, which this call writes unconditionally.
        point.writeElement("a", writer, "pt");
        writer.writeEndElement();
    }

    public final PointCoordinates getPoint() {
        return point;
    }

}
