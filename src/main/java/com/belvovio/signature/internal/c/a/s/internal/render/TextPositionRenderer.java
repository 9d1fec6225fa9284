/*
 * Implements the ChordArcOperator hook by stroking an arc with the context's pen over a copy of
 * the given rectangle and the supplied start and sweep angles. No brush is used, and no chord line
 * is added here.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.ChordArcOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class TextPositionRenderer extends ChordArcOperator {
    public TextPositionRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawChord(Rectangle2 rectangle, float startAngle, float sweepAngle, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawArc(context.getPen(), rectangle.copy(), startAngle, sweepAngle);
    }
}
