/*
 * Holds a six-element affine matrix [a, b, c, d, tx, ty] and derives values from it: rotation, a
 * scale pair, a skew pair, an offset, a scaled "inverse" array, an identity flag and a
 * determinant. The constructor and setMatrix both run decompose, and nothing else refreshes these
 * values. getMatrix and getInverseMatrix return the stored arrays themselves, so editing their
 * elements does not re-run decompose.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextWrapper;

/**
 * Implementation of affine transform decomposition algorithm
 */
public class MatrixDecomposition {
    private double[] inverseMatrix;
    private double[] matrix;
    private double determinant;
    private boolean identity;

    /**
     * Despite its name, this field receives the scale pair from decompose, which is why
     * getTranslation's doc speaks of scale factors.
     */
    private PointF2 translation;
    private PointF2 skew;
    private PointF2 offset;
    private double rotation;

    /**
     * Initialize MatrixDecomposition.
     */
    public MatrixDecomposition() {
        this.translation = new PointF2();
        this.skew = new PointF2();
        this.offset = new PointF2();
        // Java zero-fills the array, so setting entries 0 and 3 yields [1, 0, 0, 1, 0, 0];
        // decompose then runs so derived fields are filled before any getter is called.
        this.matrix = new double[6];
        this.matrix[0] = 1D;
        this.matrix[3] = 1D;
        this.decompose();
    }

    public final double[] getMatrix() {
        return this.matrix;
    }

    public final void setMatrix(double[] value) {
        // A null value throws NullPointerException here, before any state changes.
        if (value.length != 6) {
            throw new CodecException("The length of transform matrix must be 6");
        }
        // The caller's array is kept, not copied, so later edits to it bypass decompose.
        this.matrix = value;
        this.decompose();
    }

    public final boolean isIdentity() {
        return this.identity;
    }

    /**
     * Gets the horizontal and vertical scale factors of the decomposition.
     */
    public final PointF2 getTranslation() {
        return this.translation.copy();
    }

    private void setTranslation(PointF2 pointF2) {
        this.translation = pointF2.copy();
    }

    private void setSkew(PointF2 value) {
        this.skew = value.copy();
    }

    private void setOffset(PointF2 value) {
        this.offset = value.copy();
    }

    public final double[] getInverseMatrix() {
        return this.inverseMatrix;
    }

    public final double getDeterminant() {
        return this.determinant;
    }

    /**
     * The method decomposes affine transformation with six elements into a set of elementary transformations like
     * translation, rotation, scaling and skewing
     */
    private void decompose() {
        double a = this.matrix[0];
        double b = this.matrix[1];
        double c = this.matrix[2];
        double d = this.matrix[3];
        double tx = this.matrix[4];
        double ty = this.matrix[5];

        double determinant = a * d - b * c; //determinant of the matrix

        PointF2 offset = new PointF2((float) tx, (float) ty);
        double rotation;
        PointF2 scale = new PointF2();
        PointF2 skew = new PointF2();

        // apply QR-like decomposition
        if (a != 0d || b != 0d) {
            // Example: [0, 2, -2, 0, 5, 7] has determinant 4; r = 2, b > 0 gives rotation acos(0)
            // = pi/2, scale (2, 4 / 2) = (2, 2), and skew x atan((0*-2 + 2*0) / 4) = 0.
            double r = MathHelper.sqrt(a * a + b * b);
            rotation = b > 0D ? MathHelper.acos(a / r) : -MathHelper.acos(a / r);
            scale.setX((float) r);
            scale.setY((float) (determinant / r));
            skew.setX((float) MathHelper.atan((a * c + b * d) / (r * r)));
            skew.setY(0f);
        } else if (c != 0d || d != 0d) {
            // Reached when a and b are both zero. Example: [0, 0, 0, 3, tx, ty] gives s = 3,
            // rotation pi/2 - acos(0) = 0 and scale (0 / 3, 3) = (0, 3).
            double s = MathHelper.sqrt(c * c + d * d);
            rotation = Math.PI / 2 - (d > 0D ? MathHelper.acos(-c / s) : -MathHelper.acos(c / s));
            scale.setX((float) (determinant / s));
            scale.setY((float) s);
            skew.setX(0f);
            skew.setY((float) MathHelper.atan((a * c + b * d) / (s * s)));
        } else { // a == b == c == d == 0
            // An all-zero linear part leaves scale and skew as freshly constructed PointF2 values.
            rotation = 0;
        }

        this.rotation = rotation;
        this.setTranslation(scale.copy());
        this.setSkew(skew.copy());
        this.setOffset(offset.copy());
        // computeInverse must run before computeIdentity, which reads inverseMatrix.
        // computeDeterminant then stores the TextWrapper.computeScale value in place of the local
        // a*d - b*c.
        this.computeInverse();
        this.computeIdentity();
        this.computeDeterminant();
    }

    private void computeDeterminant() {
        this.determinant = TextWrapper.computeScale(this.matrix);
    }

    private void computeIdentity() {
        double[] matrix = getInverseMatrix();
        this.identity = !(MathHelper.abs(matrix[0] - 1.0) < 0.0001 && MathHelper.abs(matrix[1] - 0) < 0.0001
                && MathHelper.abs(matrix[2] - 0) < 0.0001 && MathHelper.abs(matrix[3] - 1) < 0.0001);
    }

    /**
     * The method computes analog for an inverted matrix
     */
    private void computeInverse() {
        double[] m = new double[6]; //inverse matrix

        float invScale = TextWrapper.computeScale(matrix);

        // Each of the first four entries is divided by the same factor, and results within 0.0001
        // of 1 snap to exactly 1. The translation pair is copied unchanged.
        for (int j = 0; j < 4; j++) {
            m[j] = matrix[j] / invScale;
            if (MathHelper.abs(m[j] - 1) < 0.0001) {
                m[j] = 1.0f;
            }
        }
        m[4] = matrix[4];
        m[5] = matrix[5];

        this.inverseMatrix = m;
    }
}
