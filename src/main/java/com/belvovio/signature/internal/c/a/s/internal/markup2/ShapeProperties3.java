/*
 * Wraps at most one spPr child, read from XML or created in code. writeTo emits it with the c
 * prefix, or an empty element when it is absent. createShapeProps is the only way to add it in
 * code and refuses a second one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeProperties3 extends ElementBase {
    private ShapeProperties5 shapeProps;

    private static final KeywordTable KEYWORDS = new KeywordTable(
        "spPr");

    public ShapeProperties3(final XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader elementReader) {
                // Any child other than spPr is rejected by returning false.
                switch (KEYWORDS.indexOf(reader.getName())) {
                    case 0:
                        shapeProps = new ShapeProperties5(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ShapeProperties3() {
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        if (shapeProps != null) {
            // The inner element always gets the c prefix, whatever prefix the caller passed for
            // the outer one.
            shapeProps.writeTo("c", writer, "spPr");
        }
        writer.writeEndElement();
    }

    /**
     * Throws when shapeProps already exists, including one read by the XML constructor.
     */
    public final ShapeProperties5 createShapeProps() {
        if (shapeProps != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <spPr> element can be added.");
        }
        shapeProps = new ShapeProperties5();
        return shapeProps;
    }

    /**
     * Returns null until spPr was read or created.
     */
    public final ShapeProperties5 getShapeProps() {
        return shapeProps;
    }
}
