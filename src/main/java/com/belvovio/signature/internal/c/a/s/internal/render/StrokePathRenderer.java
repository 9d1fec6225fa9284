/*
 * Outlines the path given by the PathTypeOperator base with the context's current pen, in a single
 * call.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathTypeOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class StrokePathRenderer extends PathTypeOperator {

    public StrokePathRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * The graphics context is cast and used inline. Only the pen is applied, so the path is never
     * filled.
     */
    @Override
    protected void drawPathTypes(GraphicsPath2 path, RenderContext2 context) {
        ((GraphicsContext)context.getGraphicsContext()).drawPath(context.getPen(), path);
    }
}
