/*
 * Holds the two non-visual children of a picture, the "cNvPr" drawing properties and the
 * "cNvPicPr" picture properties, and exposes them through getters overridden from OdfPropsBase.
 * The reading constructor fills whichever children appear, while the no-argument constructor
 * creates both empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PictureNonVisualContainer extends OdfPropsBase {
    /**
     * Null after reading when no "cNvPr" child is present.
     */
    private NonVisualProperties2 nonVisualProperties;
    private NonVisualPictureProperties nonVisualPictureProperties;

    private static final KeywordTable attributeNames = new KeywordTable(
            "cNvPr",
            "cNvPicPr");

    public PictureNonVisualContainer(XmlReader nonVisualShapePropsReader) {
        readChildren(nonVisualShapePropsReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // A repeated child replaces the earlier one; any other name returns false.
                switch (attributeNames.indexOf(nonVisualShapePropsReader.getLocalName())) {
                    case 0:
                        PictureNonVisualContainer.this.nonVisualProperties = new NonVisualProperties2(nonVisualShapePropsReader);
                        break;
                    case 1:
                        PictureNonVisualContainer.this.nonVisualPictureProperties = new NonVisualPictureProperties(nonVisualShapePropsReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Both parts exist from the start, which writeContent relies on.
     */
    public PictureNonVisualContainer() {
        this.nonVisualProperties = new NonVisualProperties2();
        this.nonVisualPictureProperties = new NonVisualPictureProperties();
    }

    @Override
    public NonVisualProperties2 getNonVisualDrawingProperties() {
        return this.nonVisualProperties;
    }

    @Override
    public NonVisualPictureProperties getNonVisualPictureProperties() {
        return this.nonVisualPictureProperties;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);

        // Writes both children in a fixed order, drawing properties first, without null checks, so
        // each field must be set before this call.
        this.nonVisualProperties.writeContent("cdr", writer, "cNvPr");
        this.nonVisualPictureProperties.writeContent("cdr", writer, "cNvPicPr");

        writer.writeEndElement();
    }


}
