/*
 * Holds the two non-visual parts of a shape, a cNvPr part and a cNvSpPr part. The reading
 * constructor fills them from child elements dispatched by local name through KEYWORDS, while the
 * no-argument constructor creates empty ones. writeElement emits both under the cdr prefix in a
 * fixed order, and getStyle and getContent return the same stored objects, so edits made through
 * them show up on the next write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NonVisualShape extends AbstractStyleNode {
    private NonVisualProperties2 nonVisualProperties;
    private ShapeNonVisual shapeProperties;
    private static final KeywordTable KEYWORDS = new KeywordTable("cNvPr", "cNvSpPr");

    public NonVisualShape(XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Indices 0 and 1 follow the order of KEYWORDS; any other name is reported as not
                // handled, and a part missing from the input stays null.
                switch (NonVisualShape.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        NonVisualShape.this.nonVisualProperties = new NonVisualProperties2(xmlReader);
                        break;
                    case 1:
                        NonVisualShape.this.shapeProperties = new ShapeNonVisual(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public NonVisualShape() {
        this.nonVisualProperties = new NonVisualProperties2();
        this.shapeProperties = new ShapeNonVisual();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Both parts are written without a null check, so each must be set: the no-argument
        // constructor creates both, while a parsed instance has them only if the input held both
        // children.
        this.nonVisualProperties.writeElement("cdr", writer, "cNvPr");
        this.shapeProperties.writeElement("cdr", writer, "cNvSpPr");
        writer.writeEndElement();
    }

    @Override
    public NonVisualProperties2 getStyle() {
        return this.nonVisualProperties;
    }

    @Override
    public ShapeNonVisual getContent() {
        return this.shapeProperties;
    }
}
