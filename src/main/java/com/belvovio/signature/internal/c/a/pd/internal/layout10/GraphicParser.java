/*
 * Reads a graphic XML element into rendered canvas content together with its measured bounds.
 * parse copies the source into a memory stream, rewinds it and wraps it in the xmlReader field
 * shared by the private read methods. It then locates graphicData and lets ShapeTreeReader or
 * PictureReader build a node from a locked canvas or picture child. That node is rendered with a
 * RenderContext built from the relations and owner, and the result is measured. Because the reader
 * lives in a field, one instance can serve only one parse at a time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout10;

import com.belvovio.signature.internal.c.a.pd.internal.appearance2.Relations;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PictureReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ShapeTreeReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.DocumentFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlSource;
import com.belvovio.signature.internal.foundation.rendering.BoundsMeasurer;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class GraphicParser {

    private ShapeOwner owner;
    private ShapeTreeReader attrFactory;
    private PictureReader elementFactory;
    private XmlReader xmlReader;
    private Relations relations;
    /**
     * Positions 0 to 5 are the case labels used below; for example, "pic" has index 3 and is read
     * as a picture.
     */
    private static final ElementTagIndex GRAPHIC_TAGS = new ElementTagIndex(
            "graphicData", "uri", "lockedCanvas", "pic", "chart", "relIds");

    public GraphicParser(Relations aRelations, ShapeOwner anOwner) {
        setRelations(aRelations);
        setOwner(anOwner);
    }

    public ParsedGraphic parse(XmlSource aReader) {
        try {
            MemoryStream2 aSourceStream = new MemoryStream2();
            try {
                DocumentFactory2.assignStream(aReader, aSourceStream);
                // Rewinds to the start after the copy so the reader begins at the first byte.
                aSourceStream.seek(0L, 0);
                xmlReader = new XmlReader(aSourceStream);
                GraphicNode aGraphic = findGraphicElement();
                if (aGraphic == null) {
                    // Null means no graphicData child was found under graphic.
                    return null;
                }

                // The cast throws ClassCastException if the node renders anything other than a
                // Canvas.
                Canvas aContent = (Canvas) aGraphic.render(
                        new RenderContext(getRelations(), getOwner()));
                Rectangle2 aBounds = measure(aContent).copy();
                return new ParsedGraphic(aContent, aBounds.copy());
            } finally {
                if (aSourceStream != null) {
                    aSourceStream.dispose();
                }
            }
        } catch (Exception ex) {
            // Every exception, checked ones included, reaches callers wrapped as an unchecked
            // RuntimeException.
            throw new RuntimeException(ex);
        }
    }

    private static Rectangle2 measure(Canvas aContent) {
        return new BoundsMeasurer().measure(aContent);
    }

    private GraphicNode findGraphicElement() {
        // Each child of graphic is skipped until graphicData, index 0, is found, and only the
        // first one is read.
        while (xmlReader.isElement("graphic")) {
            switch (GRAPHIC_TAGS.indexOf(xmlReader.getLocalName())) {
                case 0:
                    return readGraphicData();
                default:
                    xmlReader.skip();
                    break;
            }
        }

        return null;
    }

    private GraphicNode readGraphicData() {
        // The first loop accepts uri and reports any other name through Debug2.failMessage, but it
        // keeps reading instead of stopping.
        while (xmlReader.nextElement()) {
            switch (GRAPHIC_TAGS.indexOf(xmlReader.getLocalName())) {
                case 1:
                    // The uri entry is accepted without further handling.
                    break;
                default:
                    Debug2.failMessage(xmlReader.getLocalName());
                    break;
            }
        }

        // Children are tried in document order, and the first locked canvas or picture returns at
        // once.
        while (xmlReader.isElement("graphicData")) {
            switch (GRAPHIC_TAGS.indexOf(xmlReader.getLocalName())) {
                case 2:
                    return getAttrFactory().readLockedCanvas(xmlReader);
                case 3:
                    return getElementFactory().readPicture(xmlReader);
                // Chart and relIds children are skipped whole, so a graphic containing only these
                // yields null.
                case 4:
                    // Charts are skipped.
                    xmlReader.skip();
                    break;
                case 5:
                    // Relation IDs are skipped.
                    xmlReader.skip();
                    break;
                default:
                    xmlReader.skip();
                    break;
            }
        }

        // No supported child was found, and parse turns this into a null result.
        return null;
    }

    public Relations getRelations() {
        return relations;
    }

    public void setRelations(Relations aValue) {
        relations = aValue;
    }

    public ShapeOwner getOwner() {
        return owner;
    }

    public void setOwner(ShapeOwner aValue) {
        owner = aValue;
    }

    /**
     * Readers are created lazily, and the setters allow replacing them before parse runs.
     */
    public ShapeTreeReader getAttrFactory() {
        if (attrFactory == null) {
            attrFactory = new ShapeTreeReader();
        }
        return attrFactory;
    }

    public void setAttrFactory(ShapeTreeReader attrFactory) {
        this.attrFactory = attrFactory;
    }

    public PictureReader getElementFactory() {
        if (elementFactory == null) {
            elementFactory = new PictureReader();
        }
        return elementFactory;
    }

    public void setElementFactory(PictureReader elementFactory) {
        this.elementFactory = elementFactory;
    }
}
