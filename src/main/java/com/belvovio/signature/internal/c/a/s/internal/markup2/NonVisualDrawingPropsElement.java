/*
 * Holds two non-visual drawing property children. The reading constructor dispatches each child by
 * name to NonVisualProperties2 or NonVisualGroupProps. write emits whichever children are present,
 * and getBody and getStyle expose them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NonVisualDrawingPropsElement extends AbstractXmlNode {
    private NonVisualProperties2 cnvPr;
    private NonVisualGroupProps cnvGrpSpPr;
    /**
     * These are child element names, not attribute names: index 0 is "cNvPr" and index 1 is
     * "cNvGrpSpPr".
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] { "cNvPr", "cNvGrpSpPr" });

    public NonVisualDrawingPropsElement(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Dispatches on reader.getName(), using the reader captured from the constructor
                // rather than the node parameter.
                switch (NonVisualDrawingPropsElement.attributeNames.indexOf(reader.getName())) {
                    case 0:
                        NonVisualDrawingPropsElement.this.cnvPr = new NonVisualProperties2(reader);
                        break;
                    case 1:
                        NonVisualDrawingPropsElement.this.cnvGrpSpPr = new NonVisualGroupProps(reader);
                        break;
                    default:
                        // An unmatched child returns false, which leaves it to readChildren.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates both children so that write always writes both of them.
     */
    public NonVisualDrawingPropsElement() {
        this.cnvPr = new NonVisualProperties2();
        this.cnvGrpSpPr = new NonVisualGroupProps();
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        // The children present are written as cNvPr then cNvGrpSpPr, both with the "dsp" prefix,
        // whatever _prefix is.
        writer.writeStartElement(_prefix, tagName, (String)null);
        if (this.cnvPr != null) {
            this.cnvPr.write("dsp", writer, "cNvPr");
        }
        if (this.cnvGrpSpPr != null) {
            this.cnvGrpSpPr.write("dsp", writer, "cNvGrpSpPr");
        }
        writer.writeEndElement();
    }

    @Override
    public NonVisualProperties2 getBody() {
        return this.cnvPr;
    }

    @Override
    public NonVisualGroupProps getStyle() {
        return this.cnvGrpSpPr;
    }
}
