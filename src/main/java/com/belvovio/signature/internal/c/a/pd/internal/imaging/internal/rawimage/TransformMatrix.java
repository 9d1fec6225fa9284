package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

/**
 * Represents affine transform matrix class.
 */
public class TransformMatrix {
	/**
	 * Epsilon for affine transform.
	 */
	public static final double EPSILON = 0.0001d;

	/**
	 * The layout is [a, b, c, d, e, f]. All derived fields are recomputed by decompose whenever a
	 * new array is set.
	 */
	private double[] matrix;
	private boolean identity;

	/*
	 * Rotation in radians.
	 */
	private double rotation;

	private PointF2 scale = new PointF2();

	/*
	 * PointF shear in radians.
	 */
	private PointF2 shear = new PointF2();

	/*
	 * Translation.
	 */
	private PointF2 translation = new PointF2();

	private double[] normalizedMatrix;
	private double determinant;

	/**
	 * Creates new transform matrix instance.
	 */
	public TransformMatrix() {
		// Starts as the identity [1, 0, 0, 1, 0, 0]: a and d are set to 1 and the rest keep Java's
		// default 0.
		this.matrix = new double[6];
		this.matrix[0] = 1.0d;
		this.matrix[3] = 1.0d;
		decompose();
	}

	/**
	 * Gets transform matrix. Matrix is array as [a, b, c, d, e, f], where [a, b, 0] [c, d, 0] [e, f, 1] - is affine
	 * transform matrix
	 */
	public final double[] getMatrix() {
		// Returns the internal array. Writing to it does not rerun decompose, so the derived
		// values go stale until setMatrix is called.
		return this.matrix;
	}

	public final void setMatrix(double[] value) {
		if (value.length != 6) {
			throw new ArgumentException2("The length of transform matrix must be 6");
		}

		// The array is stored as given, so later changes by the caller are not reflected in the
		// derived values either. A null value throws at the length check.
		this.matrix = value;
		decompose();
	}

	/**
	 * True when the normalized matrix matches the identity matrix.
	 */
	public final boolean isIdentity() {
		return this.identity;
	}

	private void setIdentity(boolean value) {
		this.identity = value;
	}

	/**
	 * Returns rotation in radians
	 */
	public final double getRotation() {
		return this.rotation;
	}

	private void setRotation(double value) {
		this.rotation = value;
	}

	public final PointF2 getScale() {
		return this.scale.Clone();
	}

	private void setScale(PointF2 value) {
		this.scale = value.Clone();
	}

	/**
	 * PointF shear in radians.
	 */
	public final PointF2 getShear() {
		return this.shear.Clone();
	}

	private void setShear(PointF2 value) {
		this.shear = value.Clone();
	}

	/**
	 * Returns translation for x and y.
	 */
	public final PointF2 getTranslation() {
		return this.translation.Clone();
	}

	private void setTranslation(PointF2 value) {
		this.translation = value.Clone();
	}

	/**
	 * Matrix whose first four values are divided by the determinant.
	 */
	public final double[] getNormalizedMatrix() {
		return this.normalizedMatrix;
	}

	private void setNormalizedMatrix(double[] value) {
		this.normalizedMatrix = value;
	}

	public final double getDeterminant() {
		return this.determinant;
	}

	private void setDeterminant(double value) {
		this.determinant = value;
	}

	private void decompose() {
		double a = this.matrix[0];
		double b = this.matrix[1];
		double c = this.matrix[2];
		double d = this.matrix[3];
		double e = this.matrix[4];
		double f = this.matrix[5];

		double delta = a * d - b * c;

		// Translation is narrowed to float, so large offsets lose precision compared with the
		// double matrix.
		PointF2 translate = new PointF2((float) e, (float) f);
		double rotate = 0;
		PointF2 scaleF = new PointF2();
		PointF2 shearXY = new PointF2();

		// Apply the QR-like decomposition.

		if (a != 0d || b != 0d) {
			double r = MathUtils.sqrt(a * a + b * b);
			rotate = b > 0d ? MathUtils.acos(a / r) : -MathUtils.acos(a / r);
			scaleF.setX((float) r);
			scaleF.setY((float) (delta / r));
			shearXY.setX((float) MathUtils.atan((a * c + b * d) / (r * r)));
			shearXY.setY(0f);
		} else if (c != 0d || d != 0d) {
			double s = MathUtils.sqrt(c * c + d * d);
			rotate = 1.5707963267948966d - (d > 0d ? MathUtils.acos(-c / s) : -MathUtils.acos(c / s));
			scaleF.setX((float) (delta / s));
			scaleF.setY((float) s);
			shearXY.setX(0f);
			shearXY.setY((float) MathUtils.atan((a * c + b * d) / (s * s)));
		}

		setRotation(rotate);
		setScale(scaleF.Clone());
		setShear(shearXY.Clone());
		setTranslation(translate.Clone());

		// The normalized matrix must be built first because updateIdentity reads it.
		updateNormalizedMatrix();
		updateIdentity();
		updateDeterminant();
	}

	private void updateDeterminant() {
		setDeterminant(ImageDataBlock.getDeterminant(this.matrix));
	}

	private void updateIdentity() {
		double[] matrix = this.getNormalizedMatrix();
		// Only the four linear entries are compared with the identity, each within EPSILON;
		// translation is ignored.
		setIdentity(MathUtils.abs(matrix[0] - 1.0d) < EPSILON
				&& MathUtils.abs(matrix[1] - 0.0d) < EPSILON
				&& MathUtils.abs(matrix[2] - 0.0d) < EPSILON
				&& MathUtils.abs(matrix[3] - 1.0d) < EPSILON);
	}

	private void updateNormalizedMatrix() {
		double[] norm = new double[6];
		// A zero determinant makes the divided entries infinite or NaN. No entry then passes the
		// epsilon test, and isIdentity returns false.
		double det = ImageDataBlock.getDeterminant(this.matrix);
		for (int i = 0; i < 4; i++) {
			norm[i] = this.matrix[i] / det;
			// Values within EPSILON of 1 snap to exactly 1, so 1.00005 becomes 1.0. Only the first
			// four entries are divided; translation is copied unchanged.
			if (MathUtils.abs(norm[i] - 1d) < EPSILON) {
				norm[i] = 1d;
			}
		}

		norm[4] = this.matrix[4];
		norm[5] = this.matrix[5];
		setNormalizedMatrix(norm);
	}
}
