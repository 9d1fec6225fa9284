/*
 * Converts the Point3 array of a curve-to record into a GlyphPath and appends it to the render
 * context's current container. CurveToOperator receives the visitor and calls drawCurves.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.CurveToOperator;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ArrayPathRenderer extends CurveToOperator {
    public ArrayPathRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawCurves(Point3[] pValue, RenderContext2 context) {
        // The points are converted with GraphicsConverter.toPoints and built with the flag false.
        // This is the same call that ArrayRenderer and ShapeArrayRenderer make, and it differs
        // from ArrayOutlineRenderer, which passes true.
        GlyphPath shape = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(pValue), false);

        // The cast to ElementContainer fails with ClassCastException if the context holds another
        // container type.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }
}
