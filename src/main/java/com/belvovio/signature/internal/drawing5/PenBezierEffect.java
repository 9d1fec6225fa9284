/*
 * Draws one cubic Bezier curve with the pen supplied by PenEffect. The four points are owned
 * PointF instances that the setters copy into. renderWithPen converts each point with
 * PointConverter before calling drawBezier. Equality and hashing add the four points to those of
 * PenEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.array.TypeUtils;

public class PenBezierEffect extends PenEffect {
    /**
     * All four point fields are final and never null. Getters return the stored instances, so
     * editing a returned point changes this effect, and a null argument to any setter throws
     * NullPointerException.
     */
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    public PointF getStartPoint() {
        return this.startPoint;
    }

    public void setStartPoint(PointF point) {
        point.CloneTo(this.startPoint);
    }

    public PointF getEndPoint() {
        return this.endPoint;
    }

    public void setEndPoint(PointF point) {
        point.CloneTo(this.endPoint);
    }

    public PointF getControlPoint1() {
        return this.controlPoint1;
    }

    public void setControlPoint1(PointF point) {
        point.CloneTo(this.controlPoint1);
    }

    public PointF getControlPoint2() {
        return this.controlPoint2;
    }

    public void setControlPoint2(PointF point) {
        point.CloneTo(this.controlPoint2);
    }

    @Override
    protected void renderWithPen(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, Pen2 pen) {
        // Passes start, controlPoint1, controlPoint2 and end in that order, which differs from the
        // declaration order of the fields.
        canvas.drawBezier(pen, PointConverter.convertPointF(this.startPoint), PointConverter.convertPointF(this.controlPoint1), PointConverter.convertPointF(this.controlPoint2), PointConverter.convertPointF(this.endPoint));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PenBezierEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            PenBezierEffect effect = (PenBezierEffect) other;
            // Compared in declaration order: start, end, control 1, then control 2; the first
            // mismatch returns false.
            return !TypeUtils.valueEquals(this.startPoint, effect.startPoint) ? false : (!TypeUtils.valueEquals(this.endPoint, effect.endPoint) ? false : (!TypeUtils.valueEquals(this.controlPoint1, effect.controlPoint1) ? false : TypeUtils.valueEquals(this.controlPoint2, effect.controlPoint2)));
        }
    }

    @Override
    public int hashCode() {
        // Uses the same order as equals, each step being hash*397 XOR the point's hash.
        int hash = super.hashCode();
        hash = hash * 397 ^ this.startPoint.hashCode();
        hash = hash * 397 ^ this.endPoint.hashCode();
        hash = hash * 397 ^ this.controlPoint1.hashCode();
        return hash * 397 ^ this.controlPoint2.hashCode();
    }
}
