/*
 * Builds a FrameRenderer from an sp or cxnSp element. readShape checks the element name, then
 * readShapeChildren walks its children. It hands spPr to a ShapeProperties, style to a style
 * parser and txSp to a text body parser, and skips the rest. Helper parsers are made on first use
 * or supplied through setters. The reader and the shape being built are held in fields that each
 * call overwrites.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.FrameRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class ShapeReader implements ShapeParser {

    /**
     * Indexes 0 and 1 are the accepted shape elements; 2 to 6 are the children handled in
     * readShapeChildren.
     */
    private static final ElementTagIndex shapeNames = new ElementTagIndex(
            "sp", "cxnSp", "spPr", "style", "txSp", "extLst", "nvSpPr");

    private XmlReader reader;

    private StyleParser styleReader;
    private ShapeProperties shapeProperties;
    private TextBodyParser textBody;

    private FrameRenderer shape;

    public FrameRenderer readShape(XmlReader reader) {
        this.reader = reader;
        try {
            // Any other name, including a child name such as spPr, returns null without consuming
            // the element.
            switch (shapeNames.indexOf(reader.getName())) {
                case 0: // type: sp
                case 1: // type: cxnSp (connection shape)
                        readShapeChildren();
                        return shape;
                default:
                    // Unknown shape type
                    return null;
            }
        } catch (CssException ex) {
            // A CssException from any child discards the whole shape by returning null.
            return null;
        }
    }

    private void readShapeChildren() {
        this.shape = new FrameRenderer();
        // The element name is kept so the loop stops at the end of this shape, whether it is sp or
        // cxnSp.
        final String name = reader.getName();
        while (reader.isOpen(name)) {
            // A nested sp or cxnSp gives 0 or 1, which match no case here, so it is skipped rather
            // than read as a shape.
            switch (shapeNames.indexOf(reader.getName())) {
                case 2: // spPr
                    getShapeProperties().readShapeProperties(reader, shape);
                    break;
                case 3: // style
                    shape.setStyle(getStyleReader().parse(reader));
                    break;
                case 4: // txSp
                    shape.setTextBody(getTextBody().parse(reader));
                    break;
                case 5: // extLst, skip
                case 6: // nvSpPr, skip
                    reader.skip();
                    break;
                default:
                    // Unknown item, just skip it
                    reader.skip();
            }
        }
    }

    public StyleParser getStyleReader() {
        if (styleReader == null) {
            styleReader = new StyleReader();
        }
        return styleReader;
    }

    public void setStyleReader(StyleParser styleReader) {
        this.styleReader = styleReader;
    }

    public ShapeProperties getShapeProperties() {
        if (shapeProperties == null) {
            shapeProperties = new ShapeProperties();
        }
        return shapeProperties;
    }

    public void setShapeProperties(ShapeProperties shapeProperties) {
        this.shapeProperties = shapeProperties;
    }

    /**
     * A TextBodyReader is created on first use unless setTextBody supplied a parser.
     */
    public TextBodyParser getTextBody() {
        if (textBody == null) {
            textBody = new TextBodyReader();
        }
        return textBody;
    }

    public void setTextBody(TextBodyParser textBody) {
        this.textBody = textBody;
    }
}
