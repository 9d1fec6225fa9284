package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AngleConverter;
import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Represents an arc shape-path command.
 *
 * Corresponds to element: {@code <a:arcTo>}
 */
final class ArcGeometry implements Copyable, Cloneable {
    private NumericString hRadius;
    private NumericString wRadius;
    private ExpressionValue startAngle;
    private ExpressionValue swingAngle;

    /**
     * Creates a copy of this object with its own radius values.
     *
     * @return a new copy of this instance
     */
    @Override
    public final Copyable copy() {
        // The clone is shallow, so startAngle and swingAngle stay shared with this instance.
        ArcGeometry s = (ArcGeometry) memberwiseClone();
        if (hRadius != null)
            s.hRadius = hRadius.copy();
        if (wRadius != null)
            s.wRadius = wRadius.copy();

        return s;
    }

    /**
     * Appends this arc to the path and moves the current point to its end.
     *
     * @param plane The layout context providing the current point and unit conversion.
     * @param path  The graphics path to append outline segments to.
     */
    @Override
    public final void layout(PlaneLayout plane, GraphicsPath2 path) {
        // hR and wR are in guide units and decide the shape. hRadiusPx and wRadiusPx are the
        // converted sizes used for drawing.
        double hR = hRadius.evaluate(plane.getAxisRange());
        double wR = wRadius.evaluate(plane.getAxisRange());
        if (hR < 1 && wR < 1)
            return; // Both radii are below one unit, so the arc is omitted

        double startAng = startAngle.evaluate(plane.getAxisRange());
        double swingAng = swingAngle.evaluate(plane.getAxisRange());
        long length = plane.getLength();
        double hRadiusPx = plane.convertValue(hRadius, false);
        // The flag selects the axis: true for the width radius, false for the height radius.
        double wRadiusPx = plane.convertValue(wRadius, true);

        // The current point lies on the ellipse at this parametric angle. Subtracting the radius
        // vector below recovers the center.
        double angle = computeAngle(wR, hR, startAng);
        // Center of the ellipse, derived from the packed current point
        double cx = MathUtil.normalizeFloat(Float.intBitsToFloat((int) length) - wRadiusPx * Math.cos(angle));
        double cy = MathUtil.normalizeFloat(FloatBits.longToFloat(length) - hRadiusPx * Math.sin(angle));

        // Exactly one radius is below one unit, so the ellipse is degenerate. It is drawn as a
        // straight line to the computed end point.
        if (hR < 1 || wR < 1) {
            angle = computeAngle(wR, hR, startAng + swingAng);
            float ex = (float) (cx + wRadiusPx * Math.cos(angle));
            float ey = (float) (cy + hRadiusPx * Math.sin(angle));
            // The end point is packed in the same form as the current point and becomes the new
            // current point.
            long endPoint = FloatBits.pack(ex, ey);
            path.addLine(length, endPoint);
            plane.setLength(endPoint);
        } else {
            RectF ovalRect = new RectF(
                    (float) (cx - wRadiusPx),
                    (float) (cy - hRadiusPx),
                    (float) (2 * wRadiusPx),
                    (float) (2 * hRadiusPx));

            // The arc receives the unconverted angles and the diameters in guide units (wR * 2, hR
            // * 2) alongside the pixel bounding rectangle.
            ArcSegment arc = new ArcSegment(
                    ovalRect,
                    AngleConverter.convertAngle(startAng),
                    AngleConverter.convertAngle(swingAng),
                    wR * 2,
                    hR * 2);
            path.addSegmentsFrom(arc);

            // The current point moves to the arc's end.
            plane.setLength(arc.getLengthValue());
        }
    }

    /**
     * Converts a visual angle to an ellipse parametric angle by scaling sin by 1/hR and cos by
     * 1/wR. A radius below 1 is scaled by 1. Example: wR = 200, hR = 100, theta = 45° gives
     * atan2(0.00707, 0.00354), about 63.4°.
     */
    private static double computeAngle(double wRatio, double hRatio, double theta) {
        double q2 = hRatio < 1 ? 1.0 : 1.0 / hRatio;
        double q1 = wRatio < 1 ? 1.0 : 1.0 / wRatio;

        return Math.atan2(q2 * Math.sin(theta), q1 * Math.cos(theta));
    }

    /**
     * Serializes this object and writes it using the specified writer.
     *
     * @param writer The wp writer.
     */
    @Override
    public final void writeTo(WordprocessingXmlWriter writer) {
        // The stored strings are written back unevaluated, so guide expressions round-trip.
        writer.writeAttributeElement(
                "a:arcTo",
                "hR",
                hRadius.getString(),
                "wR",
                wRadius.getString(),
                "stAng",
                startAngle.getString(),
                "swAng",
                swingAngle.getString());
    }

    final void setHRadius(NumericString hRadius) {
        this.hRadius = hRadius;
    }

    final void setWRadius(NumericString wRadius) {
        this.wRadius = wRadius;
    }

    final void setStartAngle(ExpressionValue startAngle) {
        this.startAngle = startAngle;
    }

    final void setSwingAngle(ExpressionValue swingAngle) {
        this.swingAngle = swingAngle;
    }

    /**
     * Cannot fail in practice because the class implements Cloneable. The checked exception is
     * wrapped as unchecked.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
