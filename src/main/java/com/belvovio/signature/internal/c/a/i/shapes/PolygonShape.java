package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.IOrderedShape;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.c.a.i.shapesegments.LineSegment;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;

/**
 * Represents generic ordered shape, composed of series of rectilinear segments
 */
@SerializableAttribute
public class PolygonShape extends Shape implements IOrderedShape {
	/**
	 * Constructors and setPoints add elements to this owned list. Later reassigning slots of the
	 * caller's array does not change the shape.
	 */
	private final List<PointF> points = new List<PointF>();
	private boolean closed;

	/**
	 * Initializes a new instance of the PolygonShape class.
	 */
	public PolygonShape() {
	}

	/**
	 * Initializes a new instance of the PolygonShape class.
	 * 
	 * @param points
	 *            An array of PointF structures that determine shape boundaries.
	 */
	public PolygonShape(PointF[] points) {
		this(points, false);
	}

	/**
	 * Initializes a new instance of the PolygonShape class.
	 * 
	 * @param points
	 *            An array of PointF structures that determine shape boundaries.
	 * @param closed
	 *            Indicates if the shape is closed, that means its start and end
	 *            points must be connected.
	 */
	public PolygonShape(PointF[] points, boolean closed) {
		// Null is rejected here, while setPoints treats null as an empty point list.
		if (points == null)
			throw new ArgumentNullException("points");
		this.points.addRange(points);
		this.closed = closed;
	}

	/**
	 * Gets or sets an array of PointF structures that represent the shape
	 * points.
	 */
	public PointF[] getPoints() {
		return points.toArray(new PointF[] {});
	}

	/**
	 * Gets or sets an array of PointF structures that represent the shape
	 * points.
	 */
	public void setPoints(PointF[] value) {
		this.points.clear();
		if (value != null)
			this.points.addRange(value);
	}

	/**
	 * Gets a value indicating whether the shape is closed: its start and end
	 * points must be connected.
	 */
	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Sets a value indicating whether the shape is closed: its start and end
	 * points must be connected.
	 */
	@Override
	public void setClosed(boolean value) {
		closed = value;
	}

	/**
	 * Gets RectangleF structure that contains the boundaries of the shape.
	 */
	@Override
	public RectangleF getBounds() {
		return GeometryUtils.boundingRectangle(points.toArray(new PointF[] {}));
	}

	/**
	 * Gets the center point of the shape.
	 */
	@Override
	public PointF getCenter() {
		return GeometryUtils.centroid(points.toArray(new PointF[] {}));
	}

	/**
	 * Gets the set of surface segments.
	 */
	@Override
	public ShapeSegment[] getSegments() {
		ShapeSegment[] res;
		int pointsCount = points.size();
		if (pointsCount > 1) {
			// A closing segment is added only when closed and the ends differ, and it is placed
			// last. For example, three distinct points give 3 segments when closed and 2 when
			// open.
			if (closed && PointF.op_Inequality(points.get_Item(0), points.get_Item(pointsCount - 1))) {
				res = new ShapeSegment[pointsCount];
				res[pointsCount - 1] = new LineSegment(points.get_Item(pointsCount - 1), points.get_Item(0));
			} else {
				res = new ShapeSegment[pointsCount - 1];
			}
			for (int j = 1; j < pointsCount; j++) {
				res[j - 1] = new LineSegment(points.get_Item(j - 1), points.get_Item(j));
			}
		} else {
			res = new ShapeSegment[0];
		}
		return res;
	}

	/**
	 * Gets a value indicating whether shape has segments.
	 */
	@Override
	public boolean hasSegments() {
		// This must agree with getSegments. A single point yields no segments.
		return points.size() > 1;
	}

	/**
	 * Gets the start point
	 * 
	 * @return Start point
	 */
	@Override
	public PointF getStartPoint() {
		// Expects at least one point. The same applies to getEndPoint.
		return points.get_Item(0);
	}

	/**
	 * Gets the end point
	 * 
	 * @return End point
	 */
	@Override
	public PointF getEndPoint() {
		return points.get_Item(points.size() - 1);
	}

	/**
	 * Reverse order and direction of points, which could change the appearance
	 * of the shape.
	 */
	@Override
	public void reverse() {
		// Reverses the point order in place. The closed flag is unchanged.
		points.reverse();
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
		return GeometryUtils.transformBounds(points.toArray(new PointF[] {}), matrix);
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
	 * Applies the geometric transform to the shape. So, points of shape are
	 * recalculated
	 * 
	 * @param transform
	 *            Transform to apply to shape.
	 */
	@Override
	public void transform(Matrix transform) {
		if (transform == null) {
			throw new ArgumentNullException("transform");
		}

		// Apply transform to each point in shape
		PointF[] array = points.toArray(new PointF[] {});
		// transformPoints updates the array elements, which are then written back by index. The
		// list order is kept.
		transform.transformPoints(array);
		for (int i = 0; i < array.length; i++) {
			points.set_Item(i, array[i]);
		}
	}

	/**
	 * Determines whether the specified System::Object is equal to the current
	 * System::Object.
	 */
	@Override
	public boolean equals(Object obj) {
		PolygonShape that = obj instanceof PolygonShape ? (PolygonShape) obj : null;
		// Points are compared in order, so the same points reversed are not equal.
		return (that != null) && (closed == that.closed) && (Arrays.equals(getPoints(), that.getPoints()));
	}

	@Override
	public int hashCode() {
		// The list hash depends on order. The closed flag is mixed in last.
		return ((13 * 397) ^ points.hashCode()) * 397 ^ BooleanUtils.toInt32(closed);
	}
}
