/*
 * Acts as a PixelFilter that only records its last call. It keeps the values array it was given
 * and copies the rectangle and the two points into its own instances. TransformApplier passes it
 * to an image source and reads getValues afterwards.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

/**
 * Captures the values and geometry passed to a pixel filter call.
 */
public class ShapeTransformState implements PixelFilter {
    /**
     * Null until apply is first called.
     */
    private int[] values;
    private final Rectangle2 startPoint = new Rectangle2();
    private final Point2 endPoint = new Point2();
    private final Point2 controlPoint = new Point2();

    public final int[] getValues() {
        return this.values;
    }

    private void transferState(Rectangle2 rect) {
        rect.copyTo(this.startPoint);
    }

    private void transferStart(Point2 point) {
        point.copyTo(this.endPoint);
    }

    private void transferEnd(Point2 point) {
        point.copyTo(this.controlPoint);
    }

    @Override
    public final void apply(Rectangle2 rect, int[] values, Point2 point1, Point2 point2) {
        // Kept by reference, not copied, so writes to the caller's array later show through
        // getValues.
        this.values = values;
        // The rectangle goes into startPoint, point1 into endPoint and point2 into controlPoint.
        this.transferState(rect);
        this.transferStart(point1);
        this.transferEnd(point2);
    }
}
