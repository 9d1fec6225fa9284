/*
 * Derives the rotation and the two radii of an ellipse from the conic coefficients that
 * ConicCoefficients builds from an angle and an AffineTransform. The quadratic terms are rotated
 * by the computed angle so the cross term cancels, and the radii then come from the rotated terms
 * and the constant. mirrorAngle is shared with ArcPathBuilder so that point angles use the same
 * convention.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.arcs;

import com.belvovio.signature.internal.lib.shared.core.internal.geometry.ConicCoefficients;

import java.awt.geom.AffineTransform;

public class EllipseArcParams {
    public final double angle;
    public final double radiusY;
    public final double radiusX;

    public EllipseArcParams(float angle, AffineTransform transform) {
        ConicCoefficients conicCoefficients = ConicCoefficients.fromTransform(angle, transform);
        this.angle = computeRotation(conicCoefficients);
        double cos = Math.cos(this.angle);
        double sin = Math.sin(this.angle);
        double tmpA = conicCoefficients.coefA * cos * cos + conicCoefficients.coefB * cos * sin + conicCoefficients.coefC * sin * sin;
        double tmpB = conicCoefficients.coefA * sin * sin - conicCoefficients.coefB * cos * sin + conicCoefficients.coefC * cos * cos;
        double negD = -conicCoefficients.constant;
        // The fraction reduces to constant / tmpB here and to constant / tmpA for radiusY. A
        // negative ratio makes Math.sqrt return NaN.
        this.radiusX = Math.sqrt(-4.0 * negD * tmpA * tmpB / (4.0 * tmpA * tmpB * tmpB));
        this.radiusY = Math.sqrt(-4.0 * negD * tmpA * tmpB / (4.0 * tmpA * tmpA * tmpB));
    }

    private double computeRotation(ConicCoefficients conicCoefficients) {
        return Math.PI / 2.0 - mirrorAngle(Math.atan2(conicCoefficients.coefB, conicCoefficients.coefA - conicCoefficients.coefC) / 2.0);
    }

    public double mirrorAngle(double angle) {
        if (angle < 0.0) {
            angle += Math.PI * 2.0;
        }
        return Math.PI * 2.0 - angle;
    }
}
