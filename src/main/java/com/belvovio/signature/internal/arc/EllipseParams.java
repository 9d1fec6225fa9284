/*
 * Derives an ellipse's rotation angle and its two radii from the coefficients of an AffineMatrix
 * built from a scale and a transform. ArcPath uses these values and also borrows normalizeAngle
 * for its own angle math.
 */
package com.belvovio.signature.internal.arc;

import com.belvovio.signature.internal.core.render.imaging.vector.geom.AffineMatrix;

import java.awt.geom.AffineTransform;

public class EllipseParams {
    public final double angle;
    public final double minorRadius;
    public final double majorRadius;

    public EllipseParams(float scale, AffineTransform trs) {
        AffineMatrix matrix = AffineMatrix.fromTransform(scale, trs);
        this.angle = computeRotation(matrix);

        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Rotates the quadratic form a·x² + b·xy + c·y² by the computed angle, which removes the
        // xy term and leaves only the axis coefficients a and c.
        double a = matrix.a * cos * cos + matrix.b * cos * sin + matrix.c * sin * sin;
        double c = matrix.a * sin * sin - matrix.b * cos * sin + matrix.c * cos * cos;
        double f = -matrix.d;
        // The expression reduces to sqrt(-f/c), and the minor radius to sqrt(-f/a). A zero
        // coefficient gives Infinity or NaN, and so does a quotient with the wrong sign.
        majorRadius = Math.sqrt((-4 * f * a * c) / (4 * a * c * c));
        minorRadius = Math.sqrt((-4 * f * a * c) / (4 * a * a * c));
    }

    private double computeRotation(AffineMatrix matrix) {
        // Half of atan2(b, a - c) is the angle that cancels the xy term. Here it is mirrored by
        // normalizeAngle and then measured from π/2.
        return Math.PI / 2 - normalizeAngle(Math.atan2(matrix.b, (matrix.a - matrix.c)) / 2);
    }

    /**
     * Wraps negative input into [0, 2π) and then mirrors it. Example: -π/2 becomes 3π/2 and the
     * result is π/2, while 0 returns 2π rather than 0.
     */
    public double normalizeAngle(double angle) {
        if (angle < 0)
            angle += 2 * Math.PI;
        return 2 * Math.PI - angle;
    }
}
