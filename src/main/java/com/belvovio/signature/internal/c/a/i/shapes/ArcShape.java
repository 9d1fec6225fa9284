package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.IOrderedShape;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Represents region of arc curve.
 */
@SerializableAttribute
public final class ArcShape extends PieShape implements IOrderedShape {
	private boolean closed;

	/**
	 * Initializes a new instance of the ArcShape class.
	 */
	public ArcShape() {
	}

	/**
	 * Initializes a new instance of the ArcShape class.
	 * 
	 * @param rect
	 *            Rectangle structure that defines the boundaries of the base
	 *            arc.
	 * @param startAngle
	 *            Angle measured in degrees clockwise from the x-axis to the
	 *            starting point of the open arc.
	 * @param sweepAngle
	 *            Angle measured in degrees clockwise from the startAngle
	 *            parameter to ending point of the open arc.
	 */
	public ArcShape(RectangleF rect, float startAngle, float sweepAngle) {
		this(rect, startAngle, sweepAngle, false);
	}

	/**
	 * Initializes a new instance of the ArcShape class.
	 * 
	 * @param rect
	 *            Rectangle structure that defines the boundaries of the base
	 *            arc.
	 * @param startAngle
	 *            Angle measured in degrees clockwise from the x-axis to the
	 *            starting point of the open arc.
	 * @param sweepAngle
	 *            Angle measured in degrees clockwise from the startAngle
	 *            parameter to ending point of the open arc.
	 * @param includePieCenter
	 *            Indicates if the shape is closed.
	 */
	public ArcShape(RectangleF rect, float startAngle, float sweepAngle, boolean includePieCenter) {
		super(rect, startAngle, sweepAngle);
		this.closed = includePieCenter;
	}

	/**
	 * Gets the set of figure segments.
	 * 
	 * @return Shape segments
	 */
	@Override
	public ShapeSegment[] getSegments() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the start point
	 * 
	 * @return Start point
	 */
	@Override
	public PointF getStartPoint() {
		// The start point is derived from three corners of the projected rectangle: left-top,
		// right-top and left-bottom. The right-bottom corner is not passed.
		return GeometryUtils.pointOnArc(getLeftTop(), getRightTop(), getLeftBottom(), getStartAngle());
	}

	/**
	 * Gets the end point
	 * 
	 * @return End point
	 */
	@Override
	public PointF getEndPoint() {
		// The end angle is start plus sweep and is not normalized. For example, start 350 and
		// sweep 20 give 370.
		return GeometryUtils.pointOnArc(getLeftTop(), getRightTop(), getLeftBottom(), getStartAngle() + getSweepAngle());
	}

	/**
	 * Gets a value indicating whether the shape is closed: its start and end
	 * points must be connected
	 */
	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Sets a value indicating whether the shape is closed: its start and end
	 * points must be connected
	 */
	@Override
	public void setClosed(boolean value) {
		closed = value;
	}

	/**
	 * Reverse order and direction of points, which could change the appearance
	 * of the shape.
	 */
	@Override
	public void reverse() {
		// The start must move using the old sweep before the sweep is negated. For example, start
		// 30 and sweep 90 become start 120 and sweep -90, which traces the same points backwards.
		setStartAngle(getStartAngle() + getSweepAngle());
		setSweepAngle(-getSweepAngle());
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
	 * @return RectangleF structure.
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
		if (obj == this)
			return true;
		ArcShape o = obj instanceof ArcShape ? (ArcShape) obj : null;
		// The type test also rejects null. The closed flag must match in addition to the base pie
		// geometry.
		return (o != null) && (super.equals(o)) && (isClosed() == o.isClosed());
	}

	@Override
	public int hashCode() {
		// Multiplication binds tighter than XOR, so this is (super * 397) ^ closed. Open and
		// closed arcs with the same geometry therefore hash differently.
		return super.hashCode() * 397 ^ BooleanUtils.toInt32(isClosed());
	}
}
