/*
 * Builds the path for a TiledImage element from its segment points and data, which
 * ClipShapeHandler then draws and uses as a clip. When the element's parent is a PolygonObject,
 * the polygon is first passed through applyRadialPattern together with that parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.polygons.PathPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.PolygonObject;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.TiledImage;

/**
 * Builds the shape of a path element from its segments.
 */
public class PathClipper extends ClipShapeHandler {

    /**
     * Gets the clipping shape.
     *
     * @param element Input primitive.
     * @param writer  StreamWriter primitive.
     * @return The clipping shape, or null when the element has no segments.
     */
    @Override
    protected Annotation2 createShape(Element2 element, StreamWriter2 writer) {
        TiledImage clipper = TypeHelper.tryCast(element, TiledImage.class);
        if (clipper == null) {
            return null;
        }

        final PointD2[] path = clipper.getSegments();
        if (path == null) {
            return null;
        }

        // A null segment array and a zero-length one are both treated as having no shape.
        if (path.length == 0) {
            return null;
        }

        PathPolygon polygon = PathPolygon.fromPoints(path, clipper.getData());
        if (TypeHelper.isInstance(clipper.getParent(), PolygonObject.class)) {
            // The parent is read again from element, which is the same object as clipper.
            PolygonObject poly = (PolygonObject) element.getParent();
            polygon = ShapeTextLayoutUtil.applyRadialPattern(poly, polygon);
        }

        // A null polygon at this point yields no shape, so render and computeBounds do nothing for
        // the element.
        if (polygon != null) {
            return ShapeTextLayoutUtil.toPath(polygon);
        }

        return null;
    }

    /**
     * Empty because no graphics state is held past render.
     */
    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }
}
