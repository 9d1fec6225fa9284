/*
 * Fills and then strokes an arc from ArcAngleAction using the context's brush and pen. Each step
 * uses its own copy of the rectangle and the same start and sweep angles, and a null brush or pen
 * skips that step.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcAngleAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class TextRenderer extends ArcAngleAction {
    public TextRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawArc(Rectangle2 rectangle, float startAngle, float sweepAngle, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        if (context.getBrush() != null) {
            graphics.fillArc(context.getBrush(), rectangle.copy(), startAngle, sweepAngle);
        }

        // Stroking second paints the outline over the filled area rather than under it.
        if (context.getPen() != null) {
            graphics.strokeArc(context.getPen(), rectangle.copy(), startAngle, sweepAngle);
        }

    }
}
