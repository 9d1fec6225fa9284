package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

/**
 * Represents a information about Bezier curve in the drawing.
 */
public class BezierSegment2 extends ContentNode implements Transformable, Bounded {
    
    // The bezier points
    private BezierPoints points = new BezierPoints();
    
    // The color
    private Color2 color = Color2.DEFAULT;
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     */
    public BezierSegment2() {
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param color The color.
     */
    public BezierSegment2(Color2 color) {
        // A null color is stored as given; no check is made.
        this.color = color;
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param points The points.
     */
    public BezierSegment2(BezierPoints points) {
        // Copies the caller's points into this segment's own BezierPoints, so later changes to the
        // argument do not reach this segment.
        points.copyFrom(this.points);
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param points The points.
     * @param color  The color.
     */
    public BezierSegment2(BezierPoints points, Color2 color) {
        // The points are copied first; the color is assigned afterwards and replaces
        // Color2.DEFAULT.
        this(points);
        this.color = color;
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param startPoint    The start point.
     * @param controlPoint1 The control point1.
     * @param controlPoint2 The control point2.
     * @param endPoint      The end point.
     */
    public BezierSegment2(PointF2 startPoint, PointF2 controlPoint1, PointF2 controlPoint2, PointF2 endPoint) {
        this.points = new BezierPoints();
        this.points.setStartPoint(startPoint);
        this.points.setControlPoint1(controlPoint1);
        this.points.setControlPoint2(controlPoint2);
        this.points.setEndPoint(endPoint);
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param startPoint    The start point.
     * @param controlPoint1 The control point1.
     * @param controlPoint2 The control point2.
     * @param endPoint      The end point.
     * @param color         The color.
     */
    public BezierSegment2(PointF2 startPoint, PointF2 controlPoint1, PointF2 controlPoint2, PointF2 endPoint, Color2 color) {
        this(startPoint, controlPoint1, controlPoint2, endPoint);
        this.color = color;
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param points The points.
     */
    public BezierSegment2(PointF2[] points) {
        // The array needs at least four elements, in the order start, control 1, control 2, end.
        // Extra elements are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
        this(points[0], points[1], points[2], points[3]);
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param points The points.
     * @param color  The color.
     */
    public BezierSegment2(PointF2[] points, Color2 color) {
        this(points[0], points[1], points[2], points[3], color);
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param startPoint    The start point.
     * @param controlPoint1 The control point1.
     * @param controlPoint2 The control point2.
     */
    public BezierSegment2(PointF2 startPoint, PointF2 controlPoint1, PointF2 controlPoint2) {
        this.points = new BezierPoints(startPoint, controlPoint1, controlPoint2);
    }
    
    /**
     * Initializes a new instance of the BezierSegment2 class.
     *
     * @param startPoint    The start point.
     * @param controlPoint1 The control point1.
     * @param controlPoint2 The control point2.
     * @param color         The color.
     */
    public BezierSegment2(PointF2 startPoint, PointF2 controlPoint1, PointF2 controlPoint2, Color2 color) {
        this(startPoint, controlPoint1, controlPoint2);
        this.color = color;
    }
    
    /**
     * Gets the points.
     */
    public BezierPoints getPoints() {
        return this.points;
    }
    
    /**
     * Sets the points from the specified ones.
     *
     * @param points The points.
     */
    public void copyPointsTo(BezierPoints points) {
        // Writes this segment's points into the given BezierPoints; this segment is not changed.
        points.copyFrom(this.points);
    }
    
    /**
     * Accepts the specified content visitor.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        // Invisible segments are skipped, so visitors never see them.
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    /**
     * Applies the transform.
     *
     * @param matrix The matrix.
     */
    @Override
    public void applyTransform(Matrix2 matrix) {
        PointF2[] points = (PointF2[]) ArrayUtils.copyArray(ArrayUtils.newArray(TypeHelper.getType(PointF2.class), 4));
        this.points.getStartPoint().copyFrom(points[0]);
        this.points.getControlPoint1().copyFrom(points[1]);
        this.points.getControlPoint2().copyFrom(points[2]);
        this.points.getEndPoint().copyFrom(points[3]);
        
        matrix.transformPoints(points);
        
        this.points.setStartPoint(points[0]);
        this.points.setControlPoint1(points[1]);
        this.points.setControlPoint2(points[2]);
        this.points.setEndPoint(points[3]);
    }
    
    /**
     * Copies this instance.
     *
     * @return A new instance of the BezierSegment2 class, which is an exact copy of this instance
     */
    @Override
    public ContentNode copy() {
        // Each point is rebuilt from its coordinates, so the copy holds none of this segment's
        // point objects.
        BezierPoints points = new BezierPoints();
        points.setStartPoint(new PointF2(this.points.getStartPoint().getX(), this.points.getStartPoint().getY()));
        points.setEndPoint(new PointF2(this.points.getEndPoint().getX(), this.points.getEndPoint().getY()));
        points.setControlPoint1(new PointF2(this.points.getControlPoint1().getX(), this.points.getControlPoint1().getY()));
        points.setControlPoint2(new PointF2(this.points.getControlPoint2().getX(), this.points.getControlPoint2().getY()));
        BezierSegment2 segment = new BezierSegment2(points, this.color);
        points.copyFrom(segment.points);
        
        return segment;
    }
    
    /**
     * Computes the bounds.
     *
     * @param min    The minimum.
     * @param max    The maximum.
     * @param matrix The matrix.
     */
    @Override
    public void computeBounds(PointF2[] min, PointF2[] max, Matrix2 matrix) {
        // The bounds come from the flattened curve, not from the control points. A control point
        // that the curve never reaches does not widen the box.
        float maxX = 0;
        float maxY = 0;
        float minX = 0;
        float minY = 0;
        boolean isFirst = true;
        // The four points make exactly one curve, which passes the 3n + 1 count check in
        // flattenBezier.
        PointF2[] flattenPoints = flattenBezier(new PointF2[]{this.points.getStartPoint(), this.points.getControlPoint1(), this.points.getControlPoint2(), this.points.getEndPoint()});
        for (PointF2 innerPt : flattenPoints) {
            // The first sample seeds both corners, so the initial zeros never leak into the
            // result.
            if (isFirst) {
                maxX = innerPt.getX();
                maxY = innerPt.getY();
                minX = innerPt.getX();
                minY = innerPt.getY();
                isFirst = false;
            } else {
                if (innerPt.getX() > maxX) {
                    maxX = innerPt.getX();
                }
                if (innerPt.getY() > maxY) {
                    maxY = innerPt.getY();
                }
                if (innerPt.getX() < minX) {
                    minX = innerPt.getX();
                }
                if (innerPt.getY() < minY) {
                    minY = innerPt.getY();
                }
            }
        }
        
        // min and max are output parameters. Only element 0 of each is written, and it must
        // already hold a point.
        min[0].setX(minX);
        min[0].setY(minY);
        max[0].setX(maxX);
        max[0].setY(maxY);
    }
    
    /**
     * Gets the color.
     */
    public Color2 getColor() {
        return this.color;
    }
    
    /**
     * Sets the color.
     */
    public void setColor(Color2 value) {
        this.color = value;
    }
    
    /**
     * Evaluates the cubic Bezier curve at the specified parameter.
     *
     * @param t  The curve parameter.
     * @param ps The start point.
     * @param p  The first control point.
     * @param pi The second control point.
     * @param q  The end point.
     * @return The point on the curve.
     */
    static PointF2 evaluateBezier(double t, PointF2 ps, PointF2 p, PointF2 pi, PointF2 q) {
        PointF2 point = new PointF2();
        // This is the cubic Bernstein form. t = 0 gives ps and t = 1 gives q. At t = 0.5 the
        // result is (ps + 3p + 3pi + q) / 8.
        double t3 = t * t * t;
        double t2 = t * t;
        double mt = 1 - t;
        double mt3 = mt * mt * mt;
        double mt2 = mt * mt;
        point.setX((float) (mt3 * ps.getX() + 3 * mt2 * t * p.getX() + 3 * mt * t2 * pi.getX() + t3 * q.getX()));
        point.setY((float) (mt3 * ps.getY() + 3 * mt2 * t * p.getY() + 3 * mt * t2 * pi.getY() + t3 * q.getY()));
        return point;
    }
    
    /**
     * Approximates the Bezier curves with a sequence of points.
     *
     * @param points The points.
     * @return The resulting array.
     */
    static PointF2[] flattenBezier(PointF2[] points) {
        // A valid count is 3n + 1 for n chained curves: 4 points give 1 curve and 7 give 2. A
        // count such as 5 throws ArgumentException.
        if ((points.length - 1) % 3 != 0) {
            throw new ArgumentException(StringFormatter.concat(new String[]{"The number of points is not correct, count= ", IntFormatter.intToString(points.length),
                                                               " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point."}));
        }
        
        int count = (points.length - 1) / 3;
        ObjectList<PointF2> resultPoints = new ObjectList<PointF2>();
        // Working on a copy keeps points[0] unchanged when the running start point is updated
        // below.
        PointF2 start = points[0].copy();
        PointF2 c1, c2, end;
        int pos = 1;
        for (int i = 0; i < count; i++) {
            c1 = points[pos++];
            c2 = points[pos++];
            end = points[pos++];
            // The length of the control polygon chooses the sampling step. For example, (0,0),
            // (30,0), (30,40), (60,40) gives 30 + 40 + 30 = 100. That is not below 100, so the
            // fine step 0.01 is used.
            double segmentLength = distance(start, c1) + distance(c1, c2) + distance(c2, end);
            double delta = segmentLength < 100 ? 0.1 : 0.01;
            // The bound is 1 + delta / 2 rather than 1, so the sample near t = 1 survives rounding in
            // the repeated additions. That gives roughly 11 samples at 0.1 and 101 at 0.01.
            for (double t = 0.0; t < 1.0 + delta / 2; t += delta) {
                resultPoints.addItem(evaluateBezier(t, start, c1, c2, end));
            }
            // Writes this curve's end into start, so the next curve continues from it. The shared
            // joint point is therefore sampled twice.
            end.copyFrom(start);
        }
        
        PointF2[] result = (PointF2[]) resultPoints.toArray(new PointF2[0]);
        return result;
    }

    /**
     * Converts the content node to a string.
     *
     * @return The content node string.
     */
    @Override
    public String toString() {
        return StringFormatter.format("ApsBezierSegment Color = \"{0}\", StartPoint = \"{1}\", EndPoint = \"{2}\", ControlPoint1 = \"{3}\", ControlPoint2 = \"{4}\"", new Object[]{this.color, this.points.getStartPoint(), this.points.getEndPoint(), this.points.getControlPoint1(), this.points.getControlPoint2()});
    }
    
    /**
     * Returns distance between two points.
     *
     * @param p1 First point
     * @param p2 Second point.
     * @return The distance between the points.
     */
    private static double distance(PointF2 p1, PointF2 p2) {
        double dx = p2.getX() - p1.getX();
        double dy = p2.getY() - p1.getY();
        return MathHelper2.sqrt(dx * dx + dy * dy);
    }
}
