package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Represents region of cardinal spline curve.
 */
@SerializableAttribute
public final class CurveShape extends PolygonShape {
	/**
	 * 0.5 is also the default used by the constructors that take no tension, so every route starts
	 * at the same value.
	 */
	private float tension = 0.5f;

	/**
	 * Initializes a new instance of the Curve class.
	 */
	public CurveShape() {
	}

	/**
	 * Initializes a new instance of the Curve class.
	 * 
	 * @param points
	 *            Array of PointF structures, that represent the points to
	 *            include in the curve
	 */
	public CurveShape(PointF[] points) {
		this(points, (float) 0.5);
	}

	/**
	 * Initializes a new instance of the Curve class.
	 * 
	 * @param points
	 *            Array of PointF structures, that represent the points to
	 *            include in the curve
	 * @param closed
	 *            Indicates if the shape is closed, that means start and end
	 *            points are connected.
	 */
	public CurveShape(PointF[] points, boolean closed) {
		this(points, (float) 0.5, closed);
	}

	/**
	 * Initializes a new instance of the Curve class.
	 * 
	 * @param points
	 *            Array of PointF structures, that represent the points to
	 *            include in the curve
	 * @param tension
	 *            Float that defines how sharp the curve will bend at the
	 *            specified points.
	 */
	public CurveShape(PointF[] points, float tension) {
		this(points, tension, false);
	}

	/**
	 * Initializes a new instance of the Curve class.
	 * 
	 * @param points
	 *            Array of PointF structures, that represent the points to
	 *            include in the curve
	 * @param tension
	 *            Float that defines how sharp the curve will bend at the
	 *            specified points.
	 * @param closed
	 *            Indicates if the shape is closed, that means start and end
	 *            points are connected.
	 */
	public CurveShape(PointF[] points, float tension, boolean closed) {
		super(points, closed);
		// Tension is stored as given. No range is enforced.
		this.tension = tension;
	}

	/**
	 * Represents how sharp the curve will bend at the specified points.
	 */
	public float getTension() {
		return this.tension;
	}

	/**
	 * Represents how sharp the curve will bend at the specified points.
	 */
	public void setTension(float value) {
		tension = value;
	}

	/**
	 * Gets RectangleF structure that contains the boundaries of the shape.
	 */
	@Override
	public RectangleF getBounds() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the center point of the shape.
	 */
	@Override
	public PointF getCenter() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the set of surface segments.
	 */
	@Override
	public ShapeSegment[] getSegments() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @return RectangleF structure.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix) {
		throw new NotImplementedException();
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @param pen
	 *            Pen used to draw this shape.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix, Pen pen) {
		throw new NotImplementedException();
	}

	/**
	 * Determines whether the specified System::Object is equal to the current
	 * System::Object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		CurveShape that = obj instanceof CurveShape ? (CurveShape) obj : null;
		// Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
		// The type test comes first, so a plain polygon with the same points is not equal.
		return (that != null) && (super.equals(obj))
				&& (Float.compare(that.getTension(), tension) == 0);
	}

	@Override
	public int hashCode() {
		// Computed as (super * 397) ^ tension bits. Curves that differ only in tension usually
		// hash differently.
		return super.hashCode() * 397 ^ SingleHelper.toBits(tension);
	}
}
