/*
 * Holds one cubic Bezier segment as a PathPoints with a start point, two control points and an end
 * point, plus a drawing color. accept passes the segment to a visitor only when it is visible.
 * applyTransform maps the four points through a matrix and writes them back. prepare finds the
 * bounding box by sampling the curve with tessellate, which evaluates each chained segment through
 * bezierPoint. The static helpers accept any chain of 3n+1 points, not only this element's four.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.vendor.port.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.vendor.port.engine.system.collections.Generic.List;

public class BezierData extends Element2 implements Renderable, Transformable
{
    /**
     * The segment's four points; prepare, applyTransform, copy and toString all read them through
     * its start, control and end accessors.
     */
    private PathPoints path;
    private Color2 color;
    
    public BezierData() {
        this.path = new PathPoints();
        // Black is the default for every constructor that takes no color.
        this.color = Color2.BLACK;
    }
    
    /**
     * The argument replaces the default black unconditionally, so passing null leaves color null.
     */
    public BezierData(final Color2 color) {
        this.path = new PathPoints();
        this.color = Color2.BLACK;
        this.color = color;
    }
    
    public BezierData(final PathPoints path) {
        this.path = new PathPoints();
        this.color = Color2.BLACK;
        path.copyFrom(this.path);
    }
    
    public BezierData(final PathPoints path, final Color2 color) {
        // Color is assigned after the delegated constructor has set its default black.
        this(path);
        this.color = color;
    }
    
    public BezierData(final FloatPoint startPoint, final FloatPoint endPoint, final FloatPoint controlPoint1, final FloatPoint controlPoint2) {
        this.path = new PathPoints();
        this.color = Color2.BLACK;
        this.path.setStartPoint(startPoint);
        this.path.setControlPoint1(endPoint);
        this.path.setControlPoint2(controlPoint1);
        this.path.setEndPoint(controlPoint2);
    }
    
    public BezierData(final FloatPoint startPoint, final FloatPoint endPoint, final FloatPoint controlPoint1, final FloatPoint controlPoint2, final Color2 color) {
        this(startPoint, endPoint, controlPoint1, controlPoint2);
        this.color = color;
    }
    
    /**
     * The array needs at least four entries; elements 0 to 3 go to the four-point constructor in
     * that order, and any further entries are ignored.
     */
    public BezierData(final FloatPoint[] points) {
        this(points[0], points[1], points[2], points[3]);
    }
    
    public BezierData(final FloatPoint[] points, final Color2 color) {
        this(points[0], points[1], points[2], points[3], color);
    }
    
    /**
     * Builds the path through the three-point PathPoints constructor instead of the four setters
     * the other constructors use.
     */
    public BezierData(final FloatPoint startPoint, final FloatPoint controlPoint, final FloatPoint endPoint) {
        this.color = Color2.BLACK;
        this.path = new PathPoints(startPoint, controlPoint, endPoint);
    }
    
    public BezierData(final FloatPoint startPoint, final FloatPoint controlPoint, final FloatPoint endPoint, final Color2 color) {
        this(startPoint, controlPoint, endPoint);
        this.color = color;
    }
    
    public PathPoints getPath() {
        return this.path;
    }
    
    public void copyPathTo(final PathPoints pathPoints) {
        pathPoints.copyFrom(this.path);
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        // Hidden segments do not reach the visitor, so they add nothing to bounds measured by
        // PathBuilder.
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    @Override
    public void applyTransform(final Matrix2 renderTransform) {
        // Buffer order is start, control 1, control 2, end; the setters below must read it back in
        // the same order, or points would trade roles after the transform.
        final FloatPoint[] buffer = new FloatPoint[4];
        buffer[0] = this.path.getStartPoint().copy();
        buffer[1] = this.path.getControlPoint1().copy();
        buffer[2] = this.path.getControlPoint2().copy();
        buffer[3] = this.path.getEndPoint().copy();
        // transformPoints is relied on to rewrite the array entries in place; only the buffer is
        // read afterwards.
        renderTransform.transformPoints(buffer);
        this.path.setStartPoint(buffer[0]);
        this.path.setControlPoint1(buffer[1]);
        this.path.setControlPoint2(buffer[2]);
        this.path.setEndPoint(buffer[3]);
    }
    
    /**
     * Each point is rebuilt from its X and Y as a new FloatPoint before the result is created; the
     * color reference is shared with the copy.
     */
    @Override
    public Element2 copy() {
        final PathPoints pathCopy = new PathPoints();
        pathCopy.setStartPoint(new FloatPoint(this.path.getStartPoint().getX(), this.path.getStartPoint().getY()));
        pathCopy.setEndPoint(new FloatPoint(this.path.getEndPoint().getX(), this.path.getEndPoint().getY()));
        pathCopy.setControlPoint1(new FloatPoint(this.path.getControlPoint1().getX(), this.path.getControlPoint1().getY()));
        pathCopy.setControlPoint2(new FloatPoint(this.path.getControlPoint2().getX(), this.path.getControlPoint2().getY()));
        final BezierData result = new BezierData(pathCopy, this.color);
        pathCopy.copyFrom(result.path);
        return result;
    }
    
    @Override
    public void prepare(final FloatPoint[] minPoint, final FloatPoint[] maxPoint, final Matrix2 parentTransform) {
        // The zero starting values are overwritten by the first sample, so the origin does not
        // leak into the box.
        float maxX = 0.0f;
        float maxY = 0.0f;
        float minX = 0.0f;
        float minY = 0.0f;
        boolean FIRST = true;
        // Measures the sampled curve rather than the control points, so the box follows the curve
        // and not its control polygon; four points always give one segment and at least 11
        // samples, so the loop never sees an empty array.
        final FloatPoint[] points = tessellate(new FloatPoint[] { this.path.getStartPoint(), this.path.getControlPoint1(), this.path.getControlPoint2(), this.path.getEndPoint() });
        for (final FloatPoint p : points) {
            if (FIRST) {
                minX = maxX = p.getX();
                minY = maxY = p.getY();
                FIRST = false;
            }
            else {
                if (p.getX() > maxX) {
                    maxX = p.getX();
                }
                if (p.getY() > maxY) {
                    maxY = p.getY();
                }
                if (p.getX() < minX) {
                    minX = p.getX();
                }
                if (p.getY() < minY) {
                    minY = p.getY();
                }
            }
        }
        // Results go into the first slot of each caller-supplied array; those slots must already
        // hold FloatPoint instances.
        minPoint[0].setX(minX);
        minPoint[0].setY(minY);
        maxPoint[0].setX(maxX);
        maxPoint[0].setY(maxY);
    }
    
    public Color2 getColor() {
        return this.color;
    }
    
    public void setColor(final Color2 value) {
        this.color = value;
    }
    
    // Evaluates the cubic Bezier curve at parameter u.
    static FloatPoint bezierPoint(final double u, final FloatPoint p0, final FloatPoint p1, final FloatPoint p2, final FloatPoint p3) {
        // Bernstein form of the cubic: u = 0 yields p0, u = 1 yields p3, and u = 0.5 yields (p0 +
        // 3·p1 + 3·p2 + p3) / 8. The sums are computed in double and cast to float only at the
        // end.
        final FloatPoint b = new FloatPoint();
        final double uuu = u * u * u;
        final double uu = u * u;
        final double iu = 1.0 - u;
        final double iuiuiu = iu * iu * iu;
        final double iuiu = iu * iu;
        b.setX((float)(iuiuiu * p0.getX() + 3.0 * iuiu * u * p1.getX() + 3.0 * iu * uu * p2.getX() + uuu * p3.getX()));
        b.setY((float)(iuiuiu * p0.getY() + 3.0 * iuiu * u * p1.getY() + 3.0 * iu * uu * p2.getY() + uuu * p3.getY()));
        return b;
    }
    
    // Samples the chained curves into points; short control polygons use a coarser step.
    static FloatPoint[] tessellate(final FloatPoint[] controlPoints) {
        // The count must be 3n + 1: 4 points give 1 curve and 7 give 2, while 5 throws. An empty
        // array also throws, because (0 - 1) % 3 is -1 in Java; a single point passes and yields
        // an empty result.
        if ((controlPoints.length - 1) % 3 != 0) {
            throw new ArgumentException(StringFormatter.concat(new String[] { "The number of points is not correct, count= ", IntParser.toString(controlPoints.length), " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point." }));
        }
        final int curveCount = (controlPoints.length - 1) / 3;
        final List<FloatPoint> bezierPoints = new List<FloatPoint>();
        // start is a copy, so carrying each curve's end into it below does not modify
        // controlPoints[0].
        FloatPoint start = controlPoints[0].copy();
        FloatPoint cp1 = null;
        FloatPoint cp2 = null;
        FloatPoint end = null;
        int k = 1;
        for (int i = 0; i < curveCount; ++i) {
            cp1 = controlPoints[k++];
            cp2 = controlPoints[k++];
            end = controlPoints[k++];
            // Length of the control polygon, used to choose the sampling density.
            final double len = distance(start, cp1) + distance(cp1, cp2) + distance(cp2, end);
            double delta;
            // Below 100 units, a step of 0.1 gives 11 samples (t = 0 to about 1.0); otherwise 0.01
            // gives 101, so longer curves get finer sampling.
            if (len < 100.0) {
                delta = 0.1;
            }
            else {
                delta = 0.01;
            }
            double t = 0.0;
            // The 1 + delta / 2 bound lets the last sample land near t = 1 even when repeated
            // addition of delta falls slightly short of 1.
            while (t < 1.0 + delta / 2) {
                final FloatPoint p = bezierPoint(t, start, cp1, cp2, end);
                bezierPoints.addItem(p);
                t += delta;
            }
            // The next curve begins where this one ended, so its t = 0 sample repeats this curve's
            // last point; two short curves yield 22 points.
            end.copyTo(start);
        }
        return bezierPoints.toArray(new FloatPoint[0]);
    }
    
    @Override
    public String toString() {
        return StringFormatter.format("ApsBezierSegment Color = \"{0}\", StartPoint = \"{1}\", EndPoint = \"{2}\", ControlPoint1 = \"{3}\", ControlPoint2 = \"{4}\"", new Object[] { this.color, this.path.getStartPoint(), this.path.getEndPoint(), this.path.getControlPoint1(), this.path.getControlPoint2() });
    }
    
    /**
     * Plain Euclidean distance computed in double.
     */
    private static double distance(final FloatPoint p1, final FloatPoint p2) {
        final double x = p2.getX() - p1.getX();
        final double y = p2.getY() - p1.getY();
        return MathUtils.sqrt(x * x + y * y);
    }
}
