/*
 * Pairs a non-visual properties child with a graphic-frame properties child. The reading
 * constructor fills each field from the matching cNvPr or cNvGraphicFramePr child, while the
 * no-argument constructor creates both as new empty objects. writeElement writes them in a fixed
 * order, and createPrimary and createSecondary return the stored instances themselves rather than
 * new ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 Невизуальные свойства графического фрейма.
*/
public class DrawingProperties extends ChartElement {
    private NonVisualProperties2 nonVisualProps;

    private GraphicFrameProperties graphicFrameLocks;

    /**
     * Index 0 maps to cNvPr and index 1 to cNvGraphicFramePr in the switch below.
     */
    private static final KeywordTable childNames = new KeywordTable("cNvPr", "cNvGraphicFramePr");

    public DrawingProperties(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader childReader) {
                // A repeated child replaces the earlier object, so only the last one of each name
                // is kept.
                switch (childNames.lookup(reader.getLocalName())) {
                    case 0:
                        nonVisualProps = new NonVisualProperties2(reader);
                        break;
                    case 1:
                        graphicFrameLocks = new GraphicFrameProperties(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public DrawingProperties() {
        this.nonVisualProps = new NonVisualProperties2();
        this.graphicFrameLocks = new GraphicFrameProperties();
    }

    @Override
    public void writeElement(String xmlName, XmlWriter writer, String ns) {
        writer.writeStartElement(xmlName, ns, (String) null);

        // Output order is always cNvPr then cNvGraphicFramePr, whatever order the children were
        // read in.
        this.nonVisualProps.writeElement("cdr", writer, "cNvPr");
        this.graphicFrameLocks.writeElement("cdr", writer, "cNvGraphicFramePr");

        writer.writeEndElement();
    }

    @Override
    public NonVisualProperties2 createPrimary() {
        return this.nonVisualProps;
    }

    @Override
    public GraphicFrameProperties createSecondary() {
        return this.graphicFrameLocks;
    }
}
