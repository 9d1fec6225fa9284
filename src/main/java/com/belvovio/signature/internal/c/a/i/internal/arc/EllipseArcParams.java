/*
 * Derives the rotation and the two semi-axes of an ellipse from the conic coefficients that
 * ConicCoefficients.of computes for a flatness and a transform; ArcPath reads the three fields and
 * calls normalizeAngle.
 */
package com.belvovio.signature.internal.c.a.i.internal.arc;

import com.belvovio.signature.internal.c.a.i.internal.geometry.ConicCoefficients;

import java.awt.geom.AffineTransform;

public class EllipseArcParams {

    public final double rotation; // radians
    public final double radiusX;
    public final double radiusY;

    public EllipseArcParams(float flatness, AffineTransform tr) {
        ConicCoefficients conicCoefficients = ConicCoefficients.of(flatness, tr);
        this.rotation = computeRotation(conicCoefficients);

        double cos = Math.cos(rotation);
        double sin = Math.sin(rotation);
        // coefficients of the conic rotated onto its axes
        double A = conicCoefficients.coeffA * cos * cos + conicCoefficients.coeffB * cos * sin + conicCoefficients.coeffC * sin * sin;
        double C = conicCoefficients.coeffA * sin * sin - conicCoefficients.coeffB * cos * sin + conicCoefficients.coeffC * cos * cos;
        double F = -conicCoefficients.coeffD;
        // semi-axes of the ellipse from the rotated coefficients
        this.radiusY = Math.sqrt(((-4 * F * A * C) / (4 * A * C * C)));
        this.radiusX = Math.sqrt(((-4 * F * A * C) / (4 * A * A * C)));
    }

    private double computeRotation(ConicCoefficients c) {
        double angle = Math.atan2(c.coeffB, c.coeffA - c.coeffC) / 2;

        angle = normalizeAngle(angle);

        return Math.PI / 2 - angle;
    }

    /**
     * Adds 2π to negatives, then mirrors the result: π/4 becomes 7π/4, -π/4 becomes π/4, and 0
     * becomes 2π.
     */
    public double normalizeAngle(double angle) {
        if (angle < 0) {
            angle = angle + 2 * Math.PI;
        }
        return 2 * Math.PI - angle;
    }

}
