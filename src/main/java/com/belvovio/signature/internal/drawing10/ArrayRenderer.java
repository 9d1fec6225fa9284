/*
 * Builds a GlyphPath from the points of a curve record and appends it to the render context's
 * current container. The visitor is handed to CurveOperation, which invokes applyCurves.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.CurveOperation;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ArrayRenderer extends CurveOperation {
    public ArrayRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void applyCurves(Point3[] pValue, RenderContext2 context) {
        // GraphicsConverter.toPoints converts the Point3 values before createFromPoints is called
        // with the flag false. ArrayPathRenderer and ShapeArrayRenderer make the same call.
        GlyphPath curve = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(pValue), false);

        // The current container must be an ElementContainer, or the cast throws
        // ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), curve, context);
    }
}
