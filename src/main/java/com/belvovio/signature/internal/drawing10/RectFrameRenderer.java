/*
 * Builds a rounded-rectangle shape from a record's rectangle and its two radii, then appends it to
 * the render context's current container. RoundRectOperator calls drawEllipse.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.operators.RoundRectOperator;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class RectFrameRenderer extends RoundRectOperator {

    public RectFrameRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawEllipse(Rectangle2 rect, PointF2 corner, float radiusH, float radiusB, RenderContext2 context) {
        // The rectangle is passed through rect.copy(), then GraphicsConverter.toRectangle, then
        // toRectangleF, so createOffsetShape receives float coordinates. radiusH and radiusB go to
        // it unchanged. RectRenderer and RectangleRenderer build their shapes the same way.
        GlyphPath shape = ShapeBuilder.createOffsetShape(
                GraphicsConverter.toRectangle(rect.copy()).toRectangleF(),
                radiusH,
                radiusB
        );

        // The current container must be an ElementContainer, or the cast throws
        // ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), shape, context);
    }

}
