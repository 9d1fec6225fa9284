/*
 * Draws the rectangle handed in by InsetRectOperator: it fills the rectangle with the context's
 * brush and then outlines it with the pen, skipping each step when its tool is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.InsetRectOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class StrokeTextRenderer extends InsetRectOperator {
    public StrokeTextRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawInsetRect(Rectangle2 rectangle, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        if (context.getBrush() != null) {
            // Each graphics call receives its own rectangle.copy() result, so fillRect and
            // drawRect are not handed the same object.
            graphics.fillRect(context.getBrush(), rectangle.copy());
        }

        if (context.getPen() != null) {
            graphics.drawRect(context.getPen(), rectangle.copy());
        }

    }
}
