/*
 * Groups three child parts of a shape's non-visual description and exposes them through the
 * AbstractStyleNode accessors getStyle, getContent and getExtension. The reader constructor builds
 * each part from the child element whose name matches, leaving a part null when its child is
 * absent; the no-argument constructor creates all three empty. write emits them in the fixed order
 * cNvPr, cNvSpPr, nvPr under the "p" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;

public class NonVisualShapeProps extends AbstractStyleNode {
    private NonVisualProperties2 drawingProps;
    private ShapeNonVisual shapeProps;
    private NvPr applicationProps;
    private static final KeywordTable attributeNames = new KeywordTable("cNvPr", "cNvSpPr", "nvPr");

    public NonVisualShapeProps(XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A repeated child replaces the part read before it, so the last occurrence wins.
                switch(NonVisualShapeProps.attributeNames.indexOf(reader.getName())) {
                    case 0:
                        NonVisualShapeProps.this.drawingProps = new NonVisualProperties2(reader);
                        break;
                    case 1:
                        NonVisualShapeProps.this.shapeProps = new ShapeNonVisual(reader);
                        break;
                    case 2:
                        NonVisualShapeProps.this.applicationProps = new NvPr(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public NonVisualShapeProps() {
        this.drawingProps = new NonVisualProperties2();
        this.shapeProps = new ShapeNonVisual();
        this.applicationProps = new NvPr();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        // declare the PresentationML namespace unless it is already bound to "p"
        if(!"p".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main"))) {
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        } else {
            writer.writeStartElement(prefix, localName, (String)null);
        }

        // Each part is written without a null check, so all three must be set before write; the
        // no-argument constructor guarantees this, while a reader-built instance has them only if
        // the input held each child.
        this.drawingProps.write("p", writer, "cNvPr");
        this.shapeProps.write("p", writer, "cNvSpPr");
        this.applicationProps.write("p", writer, "nvPr");
        writer.writeEndElement();
    }

    @Override
    public NonVisualProperties2 getStyle() {
        return this.drawingProps;
    }

    @Override
    public ShapeNonVisual getContent() {
        return this.shapeProps;
    }

    @Override
    public NvPr getExtension() {
        return this.applicationProps;
    }
}
