/*
 * Strokes each path given by the SubpathOperator base with the context's current pen, passing the
 * pen as it is; the brush plays no part.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.SubpathOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class FillPathRenderer extends SubpathOperator {

    public FillPathRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawPath(GraphicsPath2 path, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        // The path is outlined only, and its interior is left unfilled.
        graphicsContext.drawPath(context.getPen(), path);
    }
}
