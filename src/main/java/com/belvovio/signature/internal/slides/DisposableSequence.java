/*
 * Holds a four-point graphics path built from a fixed flag table and draws it onto a DataPoint2
 * canvas, stroke first and fill second. dispose releases the path once, and the shared EMPTY
 * instance holds an empty path, so it draws nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing.Brush;
import com.belvovio.signature.internal.slides.internal.drawing.Pen;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.NoOpHelper;

class DisposableSequence implements IDisposable {
    private GraphicsPath store = new GraphicsPath();
    private static final byte[] FLAGS = {(byte) 0, (byte) 1, (byte) 1, (byte) -127};
    private boolean disposed = false;

    protected DisposableSequence() {   }

    public DisposableSequence(PointF pointA, PointF pointB, PointF pointC, PointF pointD, boolean closeShape) {
        // The table is cloned first so the closeShape change never alters the shared FLAGS array.
        byte[] flags = FLAGS.clone();
        if (closeShape) flags[3] = (byte) ((int) flags[3] & 255 | 0x80);
        this.store = new GraphicsPath(new PointF[]{pointA, pointB, pointC, pointD}, flags);
    }

    @Override
    public final void dispose() {
        this.disposeResources(true);
        NoOpHelper.doNothing(this);
    }


    protected void disposeResources(boolean disposing) {
        // Repeated dispose calls do nothing. Passing false marks the object disposed without
        // releasing the path.
        if (this.disposed) return;
        if (disposing) this.store.dispose();
        this.disposed = true;
    }


    /**
     * Built with the protected constructor, so its path has no points.
     */
    public static final DisposableSequence EMPTY = new DisposableSequence();


    public final void renderText(Pen strokePen, Brush strokeBrush, DataPoint2 canvas) {
        // Both steps run only with a canvas and a non-empty path. The 0.5 outline is drawn before
        // the fill, so the fill lies over it.
        if (canvas != null && this.store.getPointCount() > 0) canvas.drawPath(this.store, 0.5f);
        if (canvas != null && this.store.getPointCount() > 0) canvas.fillPath(this.store);
    }
}
