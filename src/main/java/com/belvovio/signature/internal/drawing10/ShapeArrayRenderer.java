package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.CubicCurveOperator;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

/**
 * Converts the Point3 array of a cubic curve record into a GlyphPath and appends it to the render
 * context's current container. CubicCurveOperator receives the visitor and calls drawCubics.
 */
public class ShapeArrayRenderer extends CubicCurveOperator {
    public ShapeArrayRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawCubics(Point3[] pValue, RenderContext2 context) {
        // GraphicsConverter.toPoints converts the points before createFromPoints is called with
        // false. ArrayPathRenderer and ArrayRenderer make the same call, while
        // ArrayOutlineRenderer passes true.
        GlyphPath path = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(pValue), false);

        // The cast requires an ElementContainer in the context.
        ShapeAppender.append((ElementContainer) context.getContainer(), path, context);
    }
}
