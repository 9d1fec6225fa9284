/*
 * Draws the context's current path for a bounds record. It saves the graphics state, closes every
 * open figure of the path, fills it with the brush and outlines it with the pen when each is set,
 * then restores the saved state. The record argument itself is not read.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ClippedRenderer extends PathAction {
    public ClippedRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawPath(BoundsRecord2 record, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        GraphicsState savedState = graphics.saveState();
        GraphicsPath2 path = context.getPath();
        if (path != null) {
            // Closing the figures changes the path held by the context, so any later caller of
            // context.getPath() sees it closed.
            path.closeAllFigures();
            if (context.getBrush() != null) {
                graphics.fillPath(context.getBrush(), path);
            }

            if (context.getPen() != null) {
                graphics.drawPath(context.getPen(), path);
            }
        }

        // Reached even when the context has no path, so every save here is matched by a restore.
        graphics.restoreState(savedState);
    }
}
