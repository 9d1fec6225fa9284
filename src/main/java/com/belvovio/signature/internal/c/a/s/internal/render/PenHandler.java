/*
 * Outlines each path from the PathDataOperation base with the context's current pen, without any
 * fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathDataOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PenHandler extends PathDataOperation {
    public PenHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * Unlike BrushHandler, this does not check the pen for null, so drawPath is called with
     * whatever pen the context holds.
     */
    @Override
    protected void applyPathData(GraphicsPath2 path, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).drawPath(context.getPen(), path);
    }
}
