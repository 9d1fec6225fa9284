/*
 * Wraps an optional single spPr child of type ShapeProperties5, with no attributes of its own. The
 * reading constructor keeps the spPr child when present, and createShapeProperties makes one on
 * demand. writeXml writes the wrapper followed by the child, if any, under the c prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapePropertiesElement extends XmlElementBase {
    private ShapeProperties5 shapeProperties;

    public ShapePropertiesElement(XmlReader reader) {
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // spPr is the only table entry, at index 0. Other children return false, and a
                // second spPr replaces the first.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        shapeProperties = new ShapeProperties5(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ShapePropertiesElement() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (shapeProperties != null) {
            shapeProperties.writeXml("c", writer, "spPr");
        }
        writer.writeEndElement();
    }

    /**
     * Unlike parsing, this path refuses a second child: it throws when one already exists, and
     * otherwise creates, stores and returns an empty one.
     */
    public final ShapeProperties5 createShapeProperties() {
        if (shapeProperties != null) {
            throw new com.belvovio.signature.internal.compat.lib.core.exceptions.Exception(
                    "Only one <spPr> element can be added.");
        }
        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    private static final KeywordTable attributeNames = new KeywordTable("spPr");
}
