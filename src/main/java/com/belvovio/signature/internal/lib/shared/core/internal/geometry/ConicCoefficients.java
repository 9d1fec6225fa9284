/*
 * Describes a centred ellipse as coefA*x^2 + coefB*x*y + coefC*y^2 = constant. The ellipse is the
 * image of a circle of radius majorAxis under the 2x2 scale/shear part of a transform.
 * fromTransform and fromMatrix fill the four public fields, and solveAt and intersectLine read
 * them, so the fields must be set before either is called. Both query methods return pairs of
 * points that are symmetric about the origin or lie on one line.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.geometry;

import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.AffineTransform;

public class ConicCoefficients {
    public float coefA;
    public float coefB;
    public float coefC;
    public float constant;

    public static ConicCoefficients fromTransform(float majorAxis, AffineTransform affineTransform) {
        if (affineTransform == null)
            affineTransform = new AffineTransform();
        return fromMatrix(majorAxis, (float) affineTransform.getScaleX(), (float) affineTransform.getShearX(), (float) affineTransform.getShearY(), (float) affineTransform.getScaleY());
    }

    /**
     * The map is [[m0,m1],[m2,m3]]; solving for the preimage gives the inverse-matrix terms, and k
     * equals the squared determinant (m0*m3 - m1*m2)^2. For example, the identity map (1,0,0,1)
     * gives a=1, b=c=0, d=1, k=1, so the result is x^2 + y^2 = majorAxis^2.
     */
    public static ConicCoefficients fromMatrix(float majorAxis, float m0, float m1, float m2, float m3) {
        float a = m0 * m0 + m1 * m1;
        float b = m0 * m2 + m1 * m3;
        float c = m2 * m0 + m3 * m1;
        float d = m2 * m2 + m3 * m3;
        float k = a * d - c * b;
        ConicCoefficients equation = new ConicCoefficients();
        equation.coefA = d;
        // b and c are always equal, so this is the doubled cross term -2*(m0*m2 + m1*m3).
        equation.coefB = -b - c;
        equation.coefC = a;
        equation.constant = majorAxis * majorAxis * k;
        return equation;
    }

    /**
     * Returns {x1, y1, -x1, -y1}, the two opposite ellipse points where the tangent runs parallel
     * to the direction (x, y); the input values only set that direction.
     */
    public float[] solveAt(float x, float y) {
        if (x == 0) {
            // For a vertical direction the gradient must be horizontal, which means coefB*X +
            // 2*coefC*Y = 0; substituting X = -2*coefC*Y/coefB into the equation gives this Y.
            y = coefB * (float) Math.sqrt(constant / (4 * coefA * coefC * coefC - coefB * coefB * coefC));
            x = -2 * coefC * y / coefB;
            return new float[]{x, y, -x, -y};
        } else {
            float k = y / x;
            // Here x becomes the ratio X/Y, taken from the condition that the gradient (2AX+BY,
            // BX+2CY) is perpendicular to the direction (1, k).
            x = -(2 * coefC * k + coefB) / (2 * coefA + coefB * k);
            // With X = u*Y, the equation becomes Y^2*(A*u^2 + B*u + C) = constant, so the real X
            // is u*Y, stored in r.
            y = (float) Math.sqrt(constant / (coefA * x * x + coefB * x + coefC));
            float r = x * y;
            return new float[]{r, y, -r, -y};
        }
    }

    /**
     * Returns null when the line misses the ellipse; a tangent line yields two equal points.
     */
    public PointF2[] intersectLine(LineEquation l) {
        // A near-zero coefA means the line is coefB*y + coefC = 0, which has a single y, and
        // intersectHorizontal handles that case; a near-zero coefB is handled the same way by
        // intersectVertical.
        if (l.isVertical())
            return intersectHorizontal(l);
        if (l.isHorizontal())
            return intersectVertical(l);
        // Substituting x = -(lB*y + lC)/lA into the conic and multiplying by lA^2 gives the
        // quadratic a*y^2 + b*y + c = 0, which is solved for y before x is recovered from the
        // line.
        float a = coefA * l.coefB * l.coefB - coefB * l.coefA * l.coefB + coefC * l.coefA * l.coefA;
        float b = 2f * coefA * l.coefB * l.coefC - coefB * l.coefA * l.coefC;
        float c = coefA * l.coefC * l.coefC - constant * l.coefA * l.coefA;
        float d = b * b - 4f * a * c;
        if (d < 0)
            return null;
        float sd = (float) Math.sqrt(d);
        float y = (-b + sd) / (2f * a);
        float x = -(l.coefB * y + l.coefC) / l.coefA;
        float y2 = (-b - sd) / (2f * a);
        float x2 = -(l.coefB * y2 + l.coefC) / l.coefA;
        return new PointF2[] { new PointF2(x, y), new PointF2(x2, y2) };
    }

    private PointF2[] intersectHorizontal(LineEquation l) {
        float y = -l.coefC / l.coefB;
        float a = coefA;
        float b = coefB * y;
        float c = coefC * (y * y) - constant;
        float d = b * b - 4f * a * c;
        if (d < 0)
            return null;
        float sd = (float) Math.sqrt(d);
        float x = (-b + sd) / (2f * a);
        float x2 = (-b - sd) / (2f * a);
        return new PointF2[] { new PointF2(x, y), new PointF2(x2, y) };
    }

    private PointF2[] intersectVertical(LineEquation l) {
        float x = -l.coefC / l.coefA;
        float a = coefC;
        float b = coefB * x;
        float c = coefA * (x * x) - constant;
        float d = b * b - 4f * a * c;
        if (d < 0)
            return null;
        float sd = (float) Math.sqrt(d);
        float y = (-b + sd) / (2f * a);
        float y2 = (-b - sd) / (2f * a);
        return new PointF2[] { new PointF2(x, y), new PointF2(x, y2) };
    }
}
