/*
 * Derives a rotation and two radii from the conic coefficients of a circle of radius n mapped
 * through an affine transform; ArcPath uses these values to shape its arc.
 */
package com.belvovio.signature.internal.c.a.s.internal.arc;

import com.belvovio.signature.internal.c.a.s.internal.geometry.ConicCoefficients;

import java.awt.geom.AffineTransform;

public class Ellipse2
{
    public final double rotation;
    public final double radiusY;
    public final double radiusX;
    
    public Ellipse2(final float n, final AffineTransform affineTransform) {
        final ConicCoefficients conic = ConicCoefficients.fromCircle(n, affineTransform);
        this.rotation = this.computeAngle(conic);
        final double cos = Math.cos(this.rotation);
        final double sin = Math.sin(this.rotation);
        // n2 and n3 evaluate the quadratic part of the conic along the rotated axes. The radius
        // formulas below reduce to sqrt(f / n3) and sqrt(f / n2).
        final double n2 = conic.a * cos * cos + conic.b * cos * sin + conic.c * sin * sin;
        final double n3 = conic.a * sin * sin - conic.b * cos * sin + conic.c * cos * cos;
        final double n4 = -conic.f;
        this.radiusX = Math.sqrt(-4.0 * n4 * n2 * n3 / (4.0 * n2 * n3 * n3));
        this.radiusY = Math.sqrt(-4.0 * n4 * n2 * n3 / (4.0 * n2 * n2 * n3));
    }
    
    private double computeAngle(final ConicCoefficients conic) {
        // Example: with b = 0 and a = c, atan2 gives 0 and normalizeAngle(0) gives 2π, so the
        // rotation is π/2 − 2π = −3π/2.
        return 1.5707963267948966 - this.normalizeAngle(Math.atan2(conic.b, conic.a - conic.c) / 2.0);
    }
    
    /**
     * Maps n to 2π minus n, after first lifting a negative n by 2π. Example: −π/2 becomes 3π/2,
     * which returns π/2.
     */
    public double normalizeAngle(double n) {
        if (n < 0.0) {
            n += 6.283185307179586;
        }
        return 6.283185307179586 - n;
    }
}
