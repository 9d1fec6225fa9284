/*
 * Accepts plot callbacks in both the integer-size form and the scale-factor form and ignores them.
 * Passing it where a PointConsumer is required therefore changes no state.
 */
package com.belvovio.signature.internal.engine.imaging.core.formats.scaling;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;

public class ScaleListener implements PointConsumer {
    private PointF2 firstPoint = new PointF2();
    private PointF2 secondPoint = new PointF2();
    private float scaleX;
    private float scaleY;

    /**
     * Keeps the given scale factors; neither plot overload reads them.
     */
    public ScaleListener(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void plot(int width, int height, int mode) {
        // no-op
    }

    @Override
    public final void plot(double horizontalScale, double verticalScale, int mode) {
        // no-op
    }
}
