/*
 * Splits a six-element 2D affine matrix into rotation, scale, shear and translation, and derives a
 * normalized copy, an identity flag and a scale factor. The constructor and setMatrix both end in
 * decompose, which recomputes every derived field from the current array. getMatrix returns the
 * stored array itself, so writing into it changes no derived value until setMatrix is called
 * again.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.psd.ScriptLayout;

/**
 * Represents encapsulation of 2D transformation.
 */
public class TransformMatrix {
    /**
     * Tolerance used to compare values of the normalized matrix with unit transformation values.
     */
    public static final double EPSILON = 0.0001;
    /**
     * Derived parts are copied in with CloneTo and handed out as clones, so callers cannot change
     * them in place.
     */
    private final PointF scale = new PointF();
    private final PointF shear = new PointF();
    private final PointF translation = new PointF();
    private double[] matrix;
    private boolean nonIdentity;
    private double rotation;
    private double[] normalizedMatrix;
    private double scaleFactor;

    /**
     * Starts as the identity [1, 0, 0, 1, 0, 0]; decompose then gives r = 1, rotation -acos(1) =
     * 0, scale (1, 1) and shear (0, 0).
     */
    public TransformMatrix() {
        this.matrix = new double[6];
        this.matrix[0] = 1;
        this.matrix[3] = 1;
        this.decompose();
    }

    /**
     * Gets value of transformation matrix.
     */
    public final double[] getMatrix() {
        return this.matrix;
    }

    /**
     * Sets value of transformation matrix.
     */
    public final void setMatrix(double[] value) {
        // Only length 6 is accepted; the array is stored as passed.
        if (value.length != 6) {
            throw new AdjustmentException("The length of transform matrix must be 6");
        }

        this.matrix = value;
        this.decompose();
    }

    /**
     * Gets a value that indicates that the transform  has non identity value.
     */
    public final boolean isNonIdentity() {
        return this.nonIdentity;
    }

    /**
     * Gets value of rotation.
     */
    public final double getRotation() {
        return this.rotation;
    }

    /**
     * Gets value of scaling points.
     */
    public final PointF getScale() {
        return this.scale.Clone();
    }

    /**
     * Gets value of shearing
     */
    public final PointF getShear() {
        return this.shear.Clone();
    }

    /**
     * Gets value of translation matrix.
     */
    public final PointF getTranslation() {
        return this.translation.Clone();
    }

    /**
     * Gets value of normalized matrix.
     */
    public final double[] getNormalizedMatrix() {
        return this.normalizedMatrix;
    }

    /**
     * Get the scaling factor.
     */
    public final double getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * Decompose 2D transform matrix.
     */
    private void decompose() {
        double m00 = this.matrix[0];
        double m01 = this.matrix[1];
        double m10 = this.matrix[2];
        double m11 = this.matrix[3];
        double mtx = this.matrix[4];
        double mty = this.matrix[5];

        double determinant = m00 * m11 - m01 * m10;
        PointF translate = new PointF((float) mtx, (float) mty);

        double rotate = 0;
        PointF scale = new PointF();
        PointF shear = new PointF();

        // The first row decides the branch; when all four linear entries are zero, rotation stays
        // 0 and scale and shear keep their newly constructed values.
        if (m00 != 0 || m01 != 0) {
            double r = MathUtils.sqrt(m00 * m00 + m01 * m01);

            // The sign comes from m01. For [0, 1, -1, 0], r = 1 and m01 > 0, so rotation is
            // acos(0) = π/2 and scale.y = (0·0 − 1·(−1)) / 1 = 1.
            rotate = m01 > 0 ? MathUtils.acos(m00 / r) : -MathUtils.acos(m00 / r);

            scale.setX((float) r);
            scale.setY((float) (determinant / r));
            // The dot product of the two rows over r² gives the shear tangent; it is zero when the
            // rows are perpendicular.
            shear.setX((float) Math.atan((m00 * m10 + m01 * m11) / (r * r)));
            shear.setY(0f);
        } else if (m10 != 0 || m11 != 0) {
            double s = MathUtils.sqrt(m10 * m10 + m11 * m11);

            // Used only when the first row is all zero, so scale and rotation come from the second
            // row instead.
            rotate = (Math.PI / 2) - (m11 > 0 ? MathUtils.acos(-m10 / s) : -MathUtils.acos(m10 / s));

            scale.setX((float) (determinant / s));
            scale.setY((float) s);
            shear.setX(0f);
            shear.setY((float) Math.atan((m00 * m10 + m01 * m11) / (s * s)));
        }

        this.rotation = rotate;
        scale.CloneTo(this.scale);
        shear.CloneTo(this.shear);
        translate.CloneTo(this.translation);

        // Must run before computeNonIdentity, which reads normalizedMatrix.
        this.computeNormalizedMatrix();
        this.computeNonIdentity();
        this.computeScaleFactor();
    }

    private void computeScaleFactor() {
        this.scaleFactor = ScriptLayout.getMatrixScale(this.matrix);
    }

    private void computeNonIdentity() {
        double[] matrix = this.getNormalizedMatrix();

        // Only the four linear entries are compared, so a pure translation still counts as
        // identity.
        this.nonIdentity =
                !(MathUtils.abs(matrix[0] - 1) < TransformMatrix.EPSILON) || !(MathUtils.abs(matrix[1] - 0) < TransformMatrix.EPSILON) || !(MathUtils.abs(matrix[2] - 0) < TransformMatrix.EPSILON) || !(MathUtils.abs(matrix[3] - 1) < TransformMatrix.EPSILON);
    }

    private void computeNormalizedMatrix() {
        double[] newMatrix = new double[6];
        float scale = ScriptLayout.getMatrixScale(this.matrix);

        // Only the four linear entries are divided by the scale; any that land within EPSILON of 1
        // are snapped to exactly 1.
        for (int i = 0; i < 4; i++) {
            newMatrix[i] = this.matrix[i] / scale;

            if (MathUtils.abs(newMatrix[i] - 1) < TransformMatrix.EPSILON) {
                newMatrix[i] = 1;
            }
        }

        // Translation is copied without scaling.
        newMatrix[4] = this.matrix[4];
        newMatrix[5] = this.matrix[5];

        this.normalizedMatrix = newMatrix;
    }
}
