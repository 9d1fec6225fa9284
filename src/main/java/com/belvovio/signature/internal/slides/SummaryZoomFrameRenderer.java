/*
 * Renders a summary zoom frame by drawing each of its sections inside the frame's coordinate
 * space. drawContent first checks for interruption and skips hidden shapes and frames with any NaN
 * coordinate or size. It then translates the graphics by the frame origin and lets each section's
 * shape context draw with the same graphics, context and token. Finally it pops the transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class SummaryZoomFrameRenderer extends ShapeRenderer {
    public SummaryZoomFrameRenderer(SummaryZoomFrame host) {
        super(host);
    }

    /// <summary>Draws shape content.</summary>
    /// <param name="graphics">Graphics renderer.</param>
    /// <param name="context">Shape rendering context.</param>
    /// <param name="interruptionToken">Interruption token.</param>
    @Override
    void drawContent(GraphicsRendererBase graphics, ShapeRenderContext context,
                             InterruptionToken interruptionToken) {
        // Checked before anything else, so a requested interruption stops rendering before the
        // transform is pushed.
        interruptionToken.throwIfInterruptionRequested();

        // Do not render hidden shape
        if (getShape().getHidden()) {
            return;
        }
        ShapeFrame itself = getShapeFrame();
        float originX = itself.getX();
        float originY = itself.getY();
        float width = itself.getWidth();
        float height = itself.getHeight();

        // Any NaN in position or size skips drawing entirely, before any transform is pushed, so
        // there is nothing to pop.
        if (SingleUtils.isNaN(originX) || SingleUtils.isNaN(originY) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            return;
        }

        // Keeps the current matrix and translates it by the frame origin, so sections draw
        // relative to the frame.
        graphics.concatTransform(new Matrix2(1f, 0f, 0f, 1f, originX, originY));


        Iterator podsIterator = ((SummaryZoomFrame)this.getShape()).getSummaryZoomCollection().iterator();
        try {
            while (podsIterator.hasNext()) {
                SummaryZoomSection p = (SummaryZoomSection) ((ISummaryZoomSection) podsIterator.next());
                p.getShapeContext().drawContent(graphics, context, interruptionToken);
            }
        } finally {
            // The iterator is disposed when it implements IDisposable, even if a section throws
            // while drawing.
            if (TypeHelper.isInstanceOf(podsIterator, IDisposable.class)) {
                ((IDisposable) podsIterator).dispose();
            }
        }
        graphics.popTransform();
    }
}
