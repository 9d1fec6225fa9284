/*
 * Holds the two children of a drawing non-visual element, either read from XML or created empty,
 * and writes them back out. Reading sends each child, by its local name, to its own parser.
 * Writing emits the start tag, then cNvPr and then cNvGrpSpPr under the cdr prefix in that fixed
 * order, then the end tag. The getBody and getStyle overrides expose the two children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DrawingNonVisualElement extends AbstractXmlNode {
    private NonVisualProperties2 nonVisualProps;
    private NonVisualGroupProps nonVisualGroupProps;
    /**
     * Index 0 is cNvPr and index 1 is cNvGrpSpPr, and the switch in the reading constructor relies
     * on that order.
     */
    private static final KeywordTable attributeNames = new KeywordTable("cNvPr", "cNvGrpSpPr");

    public DrawingNonVisualElement(XmlReader xmlReader) {
        readElement(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // A child named neither cNvPr nor cNvGrpSpPr returns false, and a repeated child
                // overwrites the one read before it.
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 0: nonVisualProps = new NonVisualProperties2(xmlReader); break;
                    case 1: nonVisualGroupProps = new NonVisualGroupProps(xmlReader); break;
                    default: return false;
                }

                return true;
            }
        });

    }

    /**
     * Both parts exist from the start so writeTo always writes both of them.
     */
    public DrawingNonVisualElement() {
        this.nonVisualProps = new NonVisualProperties2();
        this.nonVisualGroupProps = new NonVisualGroupProps();
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        if (nonVisualProps != null) {
            nonVisualProps.writeTo("cdr", writer, "cNvPr");
        }
        if (nonVisualGroupProps != null) {
            nonVisualGroupProps.writeTo("cdr", writer, "cNvGrpSpPr");
        }
        writer.writeEndElement();
    }

    @Override
    public NonVisualProperties2 getBody() {
        return nonVisualProps;
    }

    @Override
    public NonVisualGroupProps getStyle() {
        return nonVisualGroupProps;
    }
}
