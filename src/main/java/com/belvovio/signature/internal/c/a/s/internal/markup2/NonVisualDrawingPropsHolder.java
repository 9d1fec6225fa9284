/*
 * Holds two parts, a NonVisualProperties2 and a ShapeNonVisual, filled from the cNvPr and cNvSpPr
 * children of an XML element and written back under those same names. The reading constructor
 * dispatches on each child's name through a static KeywordTable, while the no-argument constructor
 * builds both parts empty. The parts are also exposed through the AbstractStyleNode accessors
 * getStyle and getContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NonVisualDrawingPropsHolder extends AbstractStyleNode
{
    private NonVisualProperties2 nonVisualDrawingProps;
    
    private ShapeNonVisual nonVisualShapeProps;
    
    private static final KeywordTable attributeNames;

    public NonVisualDrawingPropsHolder(final XmlReader reader) {
        // child elements are read from the constructor's reader
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader childReader) {
                boolean result = true;
                // The keyword index picks the field: 0 for cNvPr, 1 for cNvSpPr. A repeated child
                // replaces the earlier one, because each case simply assigns its field.
                switch (NonVisualDrawingPropsHolder.attributeNames.indexOf(reader.getName())) {
                    case 0: {
                        NonVisualDrawingPropsHolder.this.nonVisualDrawingProps = new NonVisualProperties2(reader);
                        break;
                    }
                    case 1: {
                        NonVisualDrawingPropsHolder.this.nonVisualShapeProps = new ShapeNonVisual(reader);
                        break;
                    }
                    default: {
                        // Any other child name is reported back as not handled.
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
    }
    
    public NonVisualDrawingPropsHolder() {
        // Both parts are created here because writeElement calls them without null checks.
        this.nonVisualDrawingProps = new NonVisualProperties2();
        this.nonVisualShapeProps = new ShapeNonVisual();
    }
    
    @Override
    public void writeElement(final String writerPrefix, final XmlWriter writer, final String elementLocalName) {
        writer.writeStartElement(writerPrefix, elementLocalName, null);
        // Both children always use the dsp prefix, whatever writerPrefix the caller passes for the
        // outer element.
        this.nonVisualDrawingProps.writeElement("dsp", writer, "cNvPr");
        this.nonVisualShapeProps.writeElement("dsp", writer, "cNvSpPr");
        writer.writeEndElement();
    }
    
    @Override
    public NonVisualProperties2 getStyle() {
        return this.nonVisualDrawingProps;
    }
    
    @Override
    public ShapeNonVisual getContent() {
        return this.nonVisualShapeProps;
    }
    
    static {
        attributeNames = new KeywordTable("cNvPr", "cNvSpPr");
    }
}
