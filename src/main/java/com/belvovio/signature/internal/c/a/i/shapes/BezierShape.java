package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GeometryUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.shapesegments.BezierSegment;
import com.belvovio.signature.internal.c.a.i.shapesegments.LineSegment;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents region of bezier curve.
 */
@SerializableAttribute
public final class BezierShape extends PolygonShape {
	/**
	 * Initializes a new instance of the BezierShape class.
	 */
	public BezierShape() {
	}

	/**
	 * Initializes a new instance of the BezierShape class.
	 * 
	 * @param points
	 *            An array of control PointF structures that determine curve
	 *            boundaries. The shape starts from the first point, includes
	 *            two control points and an ending point. Next curve must start
	 *            from the ending point of the last curve, probably followed by
	 *            more pairs of control points and next ending point, and ends
	 *            with end point. Therefore, the correct amount of points in the
	 *            array should equals to 3*N+1, where N is quantity of bezier
	 *            curves.
	 */
	public BezierShape(PointF[] points) {
		super(points);
	}

	/**
	 * Initializes a new instance of the BezierShape class.
	 * 
	 * @param points
	 *            An array of control PointF structures that determine curve
	 *            boundaries.The shape starts from the first point, includes two
	 *            control points and an ending point. Next curve must start from
	 *            the ending point of the last curve, probably followed by more
	 *            pairs of control points and next ending point, and ends with
	 *            end point. Therefore, the correct amount of points in the
	 *            array should equals to 3*N+1, where N is quantity of bezier
	 *            curves.
	 * @param closed
	 *            Indicates if the shape is closed, that means start and end
	 *            points are connected.
	 */
	public BezierShape(PointF[] points, boolean closed) {
		super(points, closed);
	}

	/**
	 * Gets RectangleF structure that contains the boundaries of the shape.
	 * 
	 * @return RectangleF
	 */
	@Override
	public RectangleF getBounds() {
		PointF[] points = getPoints();
		if (points != null && points.length != 0) {
			// Bounds come from sampled curve points, not control points, because control points
			// can lie off the curve. A count other than 3N+1 makes flattenCurves throw.
			return GeometryUtils.boundingRectangle(flattenCurves(points));
		}
		// A null or empty point list gives an empty rectangle instead of reaching flattenCurves.
		return RectangleF.getEmpty();
	}

	/**
	 * Gets the center point of the shape.
	 * 
	 * @return PointF
	 */
	@Override
	public PointF getCenter() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the set of surface segments.
	 * 
	 * @return Shape segments
	 */
	@Override
	public ShapeSegment[] getSegments() {
		PointF[] points = getPoints();
		ShapeSegment[] res;
		// At least four points are needed for one complete curve. With fewer there are no
		// segments.
		if (points.length > 3) {
			// Trailing points that do not complete a curve are ignored. For example, 9 points give
			// (9-1)/3 = 2 curves ending at index 6, so points 7 and 8 are unused.
			int segmentsCount = (points.length - 1) / 3;
			int i = segmentsCount * 3;
			// The closing line is added only when the last used anchor differs from the first
			// point. This avoids a zero-length segment, and the line always goes last.
			if (isClosed() && PointF.op_Inequality(points[i], points[0])) {
				res = new ShapeSegment[segmentsCount + 1];
				res[segmentsCount] = new LineSegment(points[i].Clone(), points[0].Clone());
			} else {
				res = new ShapeSegment[segmentsCount];
			}
			// Curve k uses points 3k to 3k+3, so each curve's end anchor is the next curve's
			// start.
			for (i = 0; i < segmentsCount; i++) {
				res[i] = new BezierSegment(points[i * 3].Clone(), points[i * 3 + 1].Clone(),
						points[i * 3 + 2].Clone(), points[i * 3 + 3].Clone());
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
		// This must agree with getSegments, which produces segments only for four or more points.
		return getPoints().length > 3;
	}

	/**
	 * Gets the end point
	 * 
	 * @return End point
	 */
	@Override
	public PointF getEndPoint() {
		PointF[] points = getPoints();
		if (points.length > 0) {
			// Returns the last anchor of the last complete curve, not the last array element. For
			// example, 6 points give index 3, and 1 to 3 points give index 0.
			return points[((points.length - 1) / 3) * 3];
		}
		return PointF.getEmpty();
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
	 * Generates 2-dimension bezier point per t-parameter. Standard algorithm.
	 * 
	 * @param t
	 *            from 0 to 1 parameter
	 * @param anchor1
	 *            start point
	 * @param control1
	 *            start control point
	 * @param control2
	 *            end control point
	 * @param anchor2
	 *            end point
	 * @return 2-dimension bezier point per t-parameter
	 */
	public static PointF bezierPoint(double t, PointF anchor1, PointF control1, PointF control2,
			PointF anchor2) {
		// This is the cubic Bernstein form, computed in double and narrowed to float on store. t =
		// 0 yields anchor1 and t = 1 yields anchor2.
		PointF p = new PointF();
		double t3 = t * t * t;
		double t2 = t * t;
		double mt = 1.0 - t;
		double mt3 = mt * mt * mt;
		double mt2 = mt * mt;
		p.setX((float) (mt3 * anchor1.getX() + 3.0 * mt2 * t * control1.getX()
				+ 3.0 * mt * t2 * control2.getX() + t3 * anchor2.getX()));
		p.setY((float) (mt3 * anchor1.getY() + 3.0 * mt2 * t * control1.getY()
				+ 3.0 * mt * t2 * control2.getY() + t3 * anchor2.getY()));
		return p;
	}

	/**
	 * Flattens sequence of bezier curves' control points into array of points.
	 * 
	 * @param curvePoints
	 *            List of control points.
	 * @return List of points the bezier curves go through.
	 */
	public static PointF[] flattenCurves(PointF[] curvePoints) {
		// An empty array also fails here, since -1 % 3 is -1 in Java. A single point passes and
		// yields no samples.
		if ((curvePoints.length - 1) % 3 != 0) {
			throw new ArgumentException(StringFormatter.concat(new String[] { "The number of points is not correct, count= ",
					IntParser.toString(curvePoints.length),
					" The count MUST be one more than three times the number of curves to be drawn, "
							+ "because each Bezier curve requires two control points and an endpoint, "
							+ "and the initial curve requires an additional starting point." }));
		}

		int curvesCount = (curvePoints.length - 1) / 3;

		List<PointF> allPoints = new List<PointF>();

		PointF prevAnchor = curvePoints[0];
		int pointIndex = 1;
		for (int curveIndex = 0; curveIndex < curvesCount; curveIndex++) {
			PointF control1 = curvePoints[pointIndex++];
			PointF control2 = curvePoints[pointIndex++];
			PointF anchor = curvePoints[pointIndex++];

			// The step is chosen from the control polygon length, which bounds the curve length
			// from above. Polygons shorter than 100 use 0.1; otherwise 0.01 is used.
			double dx = 0.01;
			double totalLen = distance(prevAnchor, control1) + distance(control1, control2)
					+ distance(control2, anchor);
			if (totalLen < 100) {
				dx = 0.1;
			}

			// The bound is 1 + dx / 2 rather than 1 so the sample near t = 1 survives rounding in
			// the accumulated t.
			for (double t = 0; t < 1 + dx / 2; t += dx) {
				allPoints.addItem(bezierPoint(t, prevAnchor, control1, control2, anchor));
			}

			// The shared anchor ends one curve and starts the next, so it is sampled twice.
			prevAnchor = anchor;
		}

		return allPoints.toArray(new PointF[] {});
	}

	private static double distance(PointF p1, PointF p2) {
		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Determines whether the specified System::Object is equal to the current
	 * System::Object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		BezierShape o = obj instanceof BezierShape ? (BezierShape) obj : null;
		// The type check keeps a BezierShape from equaling a plain PolygonShape that has the same
		// points. Points and the closed flag are compared by the base class.
		return (o != null) && (super.equals(o));
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
