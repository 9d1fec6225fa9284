/*
 * Paints a rounded-rectangle path given by the RoundedRectAction base. The context brush fills it
 * when one is set, then the pen strokes it when one is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.RoundedRectAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class StrokeFillRenderer extends RoundedRectAction {

    public StrokeFillRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawRoundedPath(GraphicsPath2 path, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        if (context.getBrush() != null) {
            graphicsContext.fillPath(context.getBrush(), path);
        }
        // The stroke comes after the fill, so the outline lies on top. With neither a brush nor a
        // pen set, nothing is drawn.
        if (context.getPen() != null) {
            graphicsContext.drawPath(context.getPen(), path);
        }
    }
}
