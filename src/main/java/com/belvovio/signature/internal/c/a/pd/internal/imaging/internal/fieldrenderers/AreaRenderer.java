/*
 * Supplies the rounded-rectangle path for Rectangle2 elements to the draw, bounds and clip steps
 * inherited from ClipShapeHandler; any other element type yields no shape, so those steps do
 * nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Rectangle2;

/**
 * Builds the shape of a rectangle element.
 */
public class AreaRenderer extends ClipShapeHandler {

    /**
     * Gets area.
     *
     * @param drawable     Input primitive.
     * @param streamWriter StreamWriter primitive.
     * @return Path annotation.
     */
    @Override
    protected Annotation2 createShape(Element2 drawable, StreamWriter2 streamWriter) {
        // tryCast gives null for an element that is not a Rectangle2, and the null shape then
        // makes render and computeBounds return early.
        Rectangle2 entity = TypeHelper.tryCast(drawable, Rectangle2.class);
        if (entity == null) {
            return null;
        }

        return ShapeTextLayoutUtil.buildRoundedRectPath(entity);
    }

    /**
     * Left empty because the inherited render pops the only graphics state it pushes, inside
     * applyClip.
     */
    @Override
    public void endRender(StreamWriter2 writer, Element2 element) {

    }
}
