/*
 * Turns a Picture2 element's segment points, together with its data, into the path that
 * ClipShapeHandler draws, measures and clips with; any other element type, or a picture without
 * segments, gives no path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.polygons.PathPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Picture2;

/**
 * Builds the shape of a picture element from its segments.
 */
public class ContentPathBuilder extends ClipShapeHandler {

    /**
     * Empty because this handler keeps no graphics state of its own that would need restoring
     * after rendering.
     */
    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }

    /**
     * Gets shape.
     *
     * @param element Input primitive.
     * @param writer  StreamWriter primitive.
     * @return Path annotation.
     */
    @Override
    protected Annotation2 createShape(Element2 element, StreamWriter2 writer) {

        Picture2 entity = TypeHelper.tryCast(element, Picture2.class);
        if (entity == null) {
            return null;
        }

        PointD2[] path = entity.getSegments();
        if (path == null) {
            return null;
        }

        // A null segment array and a zero-length one both yield no shape, so nothing is drawn and
        // the element's bounds are left as they were.
        if (path.length == 0) {
            return null;
        }

        return ShapeTextLayoutUtil.toPath(PathPolygon.fromPoints(path, entity.getData()));
    }
}
