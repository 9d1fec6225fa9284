/*
 * Draws a polyline element as a path that computeBounds builds and stores, so computeBounds must
 * run before render for the same element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.elements.PolylineObject;

/**
 * Draws the polyline path of a polyline element.
 */
public class ImageRenderer extends PrimitiveHandler {

    /**
     * Holds the path from the latest computeBounds call; a call with an element that is not a
     * PolylineObject leaves the earlier path in place, and render draws whatever path is held.
     */
    private Annotation2 shape;

    @Override
    public void render(StreamWriter2 writer, Element2 element) {
        if (this.shape == null) {
            return;
        }

        writer.getGraphics().drawPath(this.shape);
    }

    /**
     * Nothing to restore here, since render pushes no graphics state.
     */
    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }

    @Override
    public void computeBounds(Drawable entity, StreamWriter2 writer) {
        PolylineObject obj = TypeHelper.tryCast(entity, PolylineObject.class);
        if (obj == null) {
            return;
        }

        // The path is kept for render, and its bounds become the element's pixel bounds.
        shape = ShapeTextLayoutUtil.buildPolylinePath(obj);
        obj.setBoundsInPixels(ShapeTextLayoutUtil.getPathBounds(shape));
    }
}
