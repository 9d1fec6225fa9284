/*
 * A container for three child elements with no attributes. The reading constructor stores each
 * child it recognises by local name. The no-argument constructor creates an empty instance of each
 * of the three children. writeElement always writes all three, in a fixed order and with the
 * prefix "p", whatever order they had in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeProperties4 extends com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractXmlNode {
    public ShapeProperties4(XmlReader node) {
        handleChildren(node, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // The lookup uses node's current local name against attributeNames. A repeated
                // child replaces the earlier one.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties4.attributeNames.indexOf(node.getLocalName())) {
                    case 0: {
                        ShapeProperties4.this.nonVisualDrawingProps = new com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties2(node);
                        break;
                    }
                    case 1: {
                        ShapeProperties4.this.nonVisualGroupProps = new com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualGroupProps(node);
                        break;
                    }
                    case 2: {
                        ShapeProperties4.this.nonVisualProps = new com.belvovio.signature.internal.c.a.s.internal.markup2.NvPr(node);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeProperties4() {
        nonVisualDrawingProps = new NonVisualProperties2();
        nonVisualGroupProps = new NonVisualGroupProps();
        nonVisualProps = new NvPr();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Output order is fixed as cNvPr, cNvGrpSpPr, nvPr, matching the order in attributeNames.
        nonVisualDrawingProps.writeElement("p", writer, "cNvPr");
        nonVisualGroupProps.writeElement("p", writer, "cNvGrpSpPr");
        nonVisualProps.writeElement("p", writer, "nvPr");
        writer.writeEndElement();
    }

    private NonVisualProperties2 nonVisualDrawingProps;

    /**
     * getBody, getStyle and getExtension override base-class accessors and return the cNvPr,
     * cNvGrpSpPr and nvPr children in that order.
     */
    @Override
    public NonVisualProperties2 getBody() {
        return nonVisualDrawingProps;
    }

    private NonVisualGroupProps nonVisualGroupProps;

    @Override
    public NonVisualGroupProps getStyle() {
        return nonVisualGroupProps;
    }

    private NvPr nonVisualProps;

    @Override
    public NvPr getExtension() {
        return nonVisualProps;
    }

    private static final KeywordTable attributeNames = new KeywordTable("cNvPr", "cNvGrpSpPr", "nvPr");
}
