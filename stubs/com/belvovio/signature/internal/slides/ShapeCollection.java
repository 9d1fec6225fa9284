// Stand-in for the embedded presentation engine's shape collection of a slide (internal.slides), over
// Apache POI's XSLFSlide shapes: adding auto shapes and picture frames, removing and reordering shapes.
package com.belvovio.signature.internal.slides;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSheet;
import org.apache.poi.xslf.usermodel.XSLFSimpleShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.presentationml.x2006.main.CTGroupShape;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The top-level shapes of a slide, bottom-most first. */
public class ShapeCollection implements Iterable<IShape> {
    private final Slide slide;
    private final Map<XSLFShape, Shape> wrappers = new IdentityHashMap<XSLFShape, Shape>();

    ShapeCollection(Slide slide) {
        this.slide = slide;
    }

    private XSLFSlide xslf() {
        return slide.getXslfSlide();
    }

    private Shape wrap(XSLFShape shape) {
        Shape result = wrappers.get(shape);
        if (result == null) {
            if (shape instanceof XSLFAutoShape) {
                result = new AutoShape(slide, (XSLFAutoShape) shape);
            } else if (shape instanceof XSLFPictureShape) {
                result = new PictureFrame(slide, (XSLFPictureShape) shape);
            } else if (shape instanceof XSLFSimpleShape) {
                result = new GeometryShape(slide, (XSLFSimpleShape) shape);
            } else {
                result = new Shape(slide, shape);
            }
            wrappers.put(shape, result);
        }
        return result;
    }

    @Override
    public Iterator<IShape> iterator() {
        // A snapshot: removing shapes while iterating does not disturb the iteration.
        List<IShape> result = new ArrayList<IShape>();
        for (XSLFShape shape : xslf().getShapes()) {
            result.add(wrap(shape));
        }
        return result.iterator();
    }

    private static ShapeType presetOf(int shapeType) {
        ShapeType type = ShapeType.forId(shapeType, true);
        return type != null ? type : ShapeType.RECT;
    }

    /**
     * Adds an auto shape of the preset geometry given (ShapeType numbers) at the position and size
     * given, in points, on top of the other shapes.
     */
    public IAutoShape addAutoShape(int shapeType, float x, float y, float width, float height) {
        XSLFAutoShape shape = xslf().createAutoShape();
        shape.setShapeType(presetOf(shapeType));
        shape.setAnchor(new Rectangle2D.Double(x, y, width, height));
        return (IAutoShape) wrap(shape);
    }

    /**
     * Adds a picture frame showing the image (which must belong to this presentation's images) at
     * the position and size given, in points, on top of the other shapes.
     */
    public IPictureFrame addPictureFrame(int shapeType, float x, float y, float width, float height, IPPImage image) {
        if (!(image instanceof PPImage)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The image is not an image of this presentation.");
        }
        XSLFPictureShape shape = xslf().createPicture(((PPImage) image).getPictureData());
        shape.setAnchor(new Rectangle2D.Double(x, y, width, height));
        if (presetOf(shapeType) != ShapeType.RECT) {
            shape.setShapeType(presetOf(shapeType));
        }
        return (IPictureFrame) wrap(shape);
    }

    /** Removes the shape from the slide. */
    public void remove(IShape shape) {
        if (shape instanceof Shape && xslf().removeShape(((Shape) shape).getXslfShape())) {
            wrappers.remove(((Shape) shape).getXslfShape());
        }
    }

    /**
     * Moves the shape to the 0-based position given in the drawing order (0 is drawn first, below
     * the others).
     */
    public void reorder(int index, IShape shape) {
        if (!(shape instanceof Shape)) {
            return;
        }
        XSLFShape moved = ((Shape) shape).getXslfShape();
        List<XSLFShape> shapes = xslf().getShapes();
        int from = shapes.indexOf(moved);
        if (from < 0) {
            return;
        }
        int to = Math.max(0, Math.min(index, shapes.size() - 1));
        if (from == to) {
            return;
        }
        XSLFShape target = shapes.get(to);
        // Move the element in the slide's shape tree before (or after) the element now at the
        // target position. XmlBeans disconnects the moved element's objects, so POI's shapes are
        // built again from the tree and the wrappers pointed at them.
        XmlCursor source = moved.getXmlObject().newCursor();
        XmlCursor destination = target.getXmlObject().newCursor();
        try {
            if (to > from) {
                destination.toEndToken();
                destination.toNextToken();
            }
            source.moveXml(destination);
        } finally {
            source.close();
            destination.close();
        }
        CTGroupShape spTree = xslf().getXmlObject().getCSld().getSpTree();
        List<XSLFShape> fresh = ShapeTreeReader.read(spTree, xslf());
        Map<XSLFShape, Shape> rebound = new IdentityHashMap<XSLFShape, Shape>();
        for (Map.Entry<XSLFShape, Shape> entry : wrappers.entrySet()) {
            XSLFShape old = entry.getKey();
            XSLFShape now = old == moved ? fresh.get(to) : null;
            for (int i = 0; now == null && i < fresh.size(); i++) {
                if (fresh.get(i).getXmlObject() == old.getXmlObject()) {
                    now = fresh.get(i);
                }
            }
            if (now != null) {
                entry.getValue().rebind(now);
                rebound.put(now, entry.getValue());
            }
        }
        wrappers.clear();
        wrappers.putAll(rebound);
        // POI hands out its own list of the slide's shapes, which drawing and saving follow.
        shapes.clear();
        shapes.addAll(fresh);
    }

    /** Reaches POI's protected builder of shapes from a shape tree; never instantiated. */
    private abstract static class ShapeTreeReader extends XSLFSheet {
        static List<XSLFShape> read(CTGroupShape spTree, XSLFSlide slide) {
            return buildShapes(spTree, slide);
        }
    }
}
