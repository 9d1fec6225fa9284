/*
 * Builds a shape from an arc-to record's rectangle and two radii with
 * ShapeBuilder.createOffsetShape, then appends it to the render context's current container.
 * ArcToOperator invokes drawArcTo.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcToOperator;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class RectRenderer extends ArcToOperator {
    public RectRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawArcTo(Rectangle2 rect, float radiusH, float radiusB, RenderContext2 context) {
        // The rectangle goes through copy, GraphicsConverter.toRectangle and toRectangleF, and
        // radiusH and radiusB pass straight through. This is the same construction that
        // RectFrameRenderer and RectangleRenderer use.
        GlyphPath shape = ShapeBuilder.createOffsetShape(GraphicsConverter.toRectangle(rect.copy()).toRectangleF(),
                radiusH,
                radiusB
        );

        // The cast assumes the context's current container is an ElementContainer.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }
}
