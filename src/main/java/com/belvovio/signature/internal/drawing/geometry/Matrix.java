/*
 * Wraps one mutable AWT AffineTransform and offers matrix operations on it, including construction
 * from a rectangle and three destination points, inversion and in-place point transformation.
 * Every mutating method changes that single wrapped transform, so holders of the Matrix or of
 * getTransform's result see each change. The ordered methods route through combine, while rotate,
 * shear and translate call AffineTransform directly, which behaves like order 0. wrap and unwrap
 * convert without copying; copy clones.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.drawing.exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.imaging.core.drawing.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.lib.imaging.core.drawing.graphics.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.lib.imaging.core.drawing.shapes.MathUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public final class Matrix implements Disposable
{

	/**
	 * One shared mutable instance; GraphicsState takes copy() before storing it.
	 */
	public static final Matrix IDENTITY = new Matrix();

	/**
	 * Stored without copying, so a transform passed to wrap stays shared with its caller.
	 */
	final AffineTransform transform;

	Matrix(AffineTransform transform)
	{
		this.transform = transform;
	}

	public Matrix()
	{
		this(new AffineTransform());
	}

	public Matrix(FloatRectangle rect, PointF[] destPoints)
	{
		if (destPoints == null)
			throw new ArgumentNullException("Value of 'plgpts' cannot be null");
		if (destPoints.length != 3)
			throw new ArgumentException("Value of 'plgpts' is invalid");
		// The first vector, from point 0 to point 1, is where the rectangle's width maps; the
		// second, to point 2, is where its height maps.
		final double x3 = destPoints[1].getX() - destPoints[0].getX();
		final double y3 = destPoints[1].getY() - destPoints[0].getY();
		final double x4 = destPoints[2].getX() - destPoints[0].getX();
		final double y4 = destPoints[2].getY() - destPoints[0].getY();
		// Example: rect (10,20,100,50) with points (0,0),(200,0),(0,100) gives scale 2 and 2; the
		// translate is applied first, so (110,20) goes to (100,0), then (200,0). A zero width or
		// height yields infinite or NaN entries, since the division is in double.
		transform = new AffineTransform(x3 / rect.getWidth(), y3 / rect.getWidth(), x4 / rect.getHeight(), y4
				/ rect.getHeight(), destPoints[0].getX(), destPoints[0].getY());
		this.transform.translate((-rect.getX()), (-rect.getY()));
	}

	/**
	 * Arguments follow AffineTransform's order, scaleX, shearY, shearX, scaleY, then translation,
	 * the same order getElements returns.
	 */
	public Matrix(float m0, float m1, float m11, float m12, float m2, float m3)
	{
		this(new AffineTransform(m0, m1, m11, m12, m2, m3));
	}

	public float[] getElements()
	{
		final AffineTransform transform = getTransform();
		return new float[] { (float) transform.getScaleX(), (float) transform.getShearY(),
				(float) transform.getShearX(), (float) transform.getScaleY(), (float) transform.getTranslateX(),
				(float) transform.getTranslateY() };
	}

	public boolean isIdentity()
	{
		return MathUtil.isIdentity(this);
	}

	public boolean isInvertible()
	{
		// Double.MIN_VALUE is the smallest positive double, so only a zero or near-zero subnormal
		// determinant counts as not invertible.
		return (Math.abs(getTransform().getDeterminant()) > Double.MIN_VALUE);
	}

	public float getOffsetX()
	{
		return (float) getTransform().getTranslateX();
	}

	public float getOffsetY()
	{
		return (float) getTransform().getTranslateY();
	}

	public Matrix copy()
	{
		return new Matrix((AffineTransform) getTransform().clone());
	}

	@Override
	public void dispose()
	{
	}

	public void copyTo(Matrix matrix)
	{
		matrix.getTransform().setTransform(getTransform());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Matrix))
			return false;
		// Compares the six float-rounded elements exactly, so NaN entries never match.
		final float[] matrix1 = ((Matrix) obj).getElements();
		final float[] matrix2 = getElements();
		boolean equals = true;
		for (int i = 0; i < matrix1.length; i++)
			equals &= matrix1[i] == matrix2[i];
		return equals;
	}

	@Override
	public int hashCode()
	{
		return getTransform().hashCode();
	}

	public void invert()
	{
		try
		{
			// A singular matrix makes createInverse throw before setTransform runs, leaving this
			// matrix unchanged; the exception is rethrown with its cause.
			transform.setTransform(transform.createInverse());
		} catch (NoninvertibleTransformException e)
		{
			throw new ArgumentException(e.getMessage(), e);
		}
	}

	public void concatenate(Matrix matrix)
	{
		concatenateOrdered(matrix, 0);
	}

	public void concatenateOrdered(Matrix matrix, int order)
	{
		if (matrix == null)
			throw new ArgumentNullException("Value of 'matrix' cannot be null");
		applyTransform(matrix.getTransform(), order);
	}

	public void setIdentity()
	{
		getTransform().setToIdentity();
	}

	public void rotate(float angle)
	{
		// The angle is in degrees, and the rotation is concatenated so points are rotated before
		// the existing transform applies.
		getTransform().rotate(Math.toRadians(angle));
	}

	public void rotateAbout(float angle, PointF center)
	{
		getTransform().rotate(Math.toRadians(angle), center.getX(), center.getY());
	}

	public void scale(float sx, float sy)
	{
		scaleOrdered(sx, sy, 0);
	}

	public void scaleOrdered(float sx, float sy, int order)
	{
		applyTransform(AffineTransform.getScaleInstance(sx, sy), order);
	}

	public void shear(float shx, float shy)
	{
		getTransform().shear(shx, shy);
	}

	public void transformIntPoints(PointI[] points)
	{
		if (points == null)
			throw new ArgumentNullException("Value of 'pts' cannot be null");
		// Besides null, an empty array is rejected.
		if (points.length < 1)
			throw new ArgumentException("Argument 'pts' is invalid");
		// One Point2D is reused for every point; AffineTransform allows the same object as source
		// and destination.
		final Point2D.Float dst = new Point2D.Float();
		for (PointI point : points)
		{
			dst.setLocation(point.getX(), point.getY());
			getTransform().transform(dst, dst);
			// Math.round rounds halves up, so 1.5 becomes 2 and -1.5 becomes -1.
			point.setX(((int) Math.round(dst.getX())));
			point.setY(((int) Math.round(dst.getY())));
		}
	}

	public void transformPoints(PointF[] points)
	{
		if (points == null)
			throw new ArgumentNullException("Value of 'pts' cannot be null");
		if (points.length < 1)
			throw new ArgumentException("Argument 'pts' is invalid");
		final Point2D.Float dst = new Point2D.Float();
		for (PointF point : points)
		{
			dst.setLocation(point.getX(), point.getY());
			getTransform().transform(dst, dst);
			point.setX(((float) dst.getX()));
			point.setY(((float) dst.getY()));
		}
	}

	public void translate(float offsetX, float offsetY)
	{
		getTransform().translate(offsetX, offsetY);
	}

	public void translateOrdered(float offsetX, float offsetY, int order)
	{
		applyTransform(AffineTransform.getTranslateInstance(offsetX, offsetY), order);
	}

	/**
	 * Returns AWT {@link java.awt.geom.AffineTransform} representing the
	 * transformation.
	 */
	public AffineTransform getTransform()
	{
		return transform;
	}

	private void applyTransform(AffineTransform other, int order)
	{
		combine(getTransform(), other, order);
	}

	// order 0 prepends the other transform, order 1 appends it
	public static void combine(AffineTransform result, AffineTransform dop, int order)
	{
		switch (order)
		{
			case 0:
				result.concatenate(dop);
				break;
			case 1:
				result.preConcatenate(dop);
				break;
			default:
				// Any order other than 0 or 1 throws and leaves result untouched.
				throw new ArgumentException("Value of 'order' is invalid");
		}
	}

	public static AffineTransform unwrap(Matrix matrix)
	{
		return matrix == null ? null : matrix.getTransform();
	}

	public static Matrix wrap(AffineTransform nativeMatrix)
	{
		// The new Matrix shares nativeMatrix, so its mutations show in the caller's transform.
		return nativeMatrix == null ? null : new Matrix(nativeMatrix);
	}
}
