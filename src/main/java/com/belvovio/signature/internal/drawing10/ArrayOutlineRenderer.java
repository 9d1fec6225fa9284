/*
 * Turns a polyline record's Point3 array into a GlyphPath and appends it to the render context's
 * current container. The ElementVisitor is passed to PolylineAction.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolylineAction;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ArrayOutlineRenderer extends PolylineAction {
    public ArrayOutlineRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawPoints(Point3[] pValue, RenderContext2 context) {
        // The points go through GraphicsConverter.toPoints first. The flag passed here is true,
        // while the other point-array renderers pass false with the same converted points.
        GlyphPath path = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(pValue), true);

        // The container must be an ElementContainer, or the cast throws ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), path, context);
    }
}
