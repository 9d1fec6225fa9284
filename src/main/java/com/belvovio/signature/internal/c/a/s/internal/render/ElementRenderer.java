/*
 * Supplies the two clip-based hooks that ClosePathOperator calls. One reports whether a clip
 * region is visible on the current graphics, and the other fills a clip region with a given brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.ClosePathOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ElementRenderer extends ClosePathOperator {
    public ElementRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected boolean handleSegment(ClipBounds clip, RenderContext2 context) {
        // Returns the clip's own visibility test against the context's GraphicsContext, so a false
        // result comes from ClipBounds, not from this class.
        return clip.isVisible((GraphicsContext)context.getGraphics());
    }

    @Override
    protected void handleClosing(Brush2 brush, ClipBounds clip, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).fillClip(brush, clip);
    }
}
