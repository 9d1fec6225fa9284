/*
 * Builds a PictureRenderer from a pic element. readPicture rejects any other element name, then
 * walks the children. It sends blipFill to a fill parser, spPr to a ShapeProperties and style to a
 * style parser, and skips the rest. The helper parsers are created lazily and can be replaced
 * through setters before reading. The current reader and the picture under construction live in
 * fields, so each call replaces the previous ones.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ImageShading;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.PictureRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class PictureReader implements PictureParser {

    private static final ElementTagIndex pictureNames = new ElementTagIndex(
            "blipFill", "spPr", "style", "extLst", "nvPicPr");
    private XmlReader reader;
    private StyleParser styleReader;
    private FillParser blipFillReader;
    private ShapeProperties shapeProperties;
    private PictureRenderer picture;

    public PictureRenderer readPicture(XmlReader reader) {
        try {
            this.reader = reader;
            // pic is not in pictureNames, so the name is checked directly; any other element is
            // left unread and null is returned.
            if (!"pic".equals(reader.getName())) {
                return null;
            }
            readPictureChildren();
            return picture;
        } catch (CssException ex) {
            return null;
        }
    }

    private void readPictureChildren() {
        // A fresh renderer per call keeps the children of one picture from ending up in the next.
        this.picture = new PictureRenderer();
        final String name = reader.getName();
        while (reader.isOpen(name)) {
            switch (pictureNames.indexOf(reader.getName())) {
                case 0:
                    // The fill parser's result is cast to ImageShading before it is set as the
                    // painter.
                    picture.setPainter((ImageShading) getBlipFillReader().parse(reader));
                    break;
                case 1:
                    getShapeProperties().readShapeProperties(reader, picture);
                    break;
                case 2:
                    picture.setStyle(getStyleReader().parse(reader));
                    break;
                case 3: // extLst, skip
                case 4: // nvPicPr, skip
                    reader.skip();
                    break;
                default:
                    // Unknown item, just skip it
                    reader.skip();
            }
        }
    }

    /**
     * A default StyleReader is made on the first call; calling the setter before reading replaces
     * it.
     */
    public StyleParser getStyleReader() {
        if (styleReader == null) {
            styleReader = new StyleReader();
        }
        return styleReader;
    }

    public void setStyleReader(StyleParser styleReader) {
        this.styleReader = styleReader;
    }

    public FillParser getBlipFillReader() {
        if (blipFillReader == null) {
            blipFillReader = new V4Header();
        }
        return blipFillReader;
    }

    public void setBlipFillReader(FillParser blipFillReader) {
        this.blipFillReader = blipFillReader;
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
}
