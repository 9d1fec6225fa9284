/*
 * Builds and edits a vector path made of figures: lines, cubic Béziers, arcs, ellipses, pies,
 * polygons, cardinal splines and text outlines. The path is stored in an AreaGeometry that the
 * ShapeWrapper base holds as its shape. Add methods read and clear the newFigure flag to decide
 * whether a new piece joins the current figure or starts its own, and fillMode is kept beside the
 * geometry's fill rule. A path can be rebuilt from parallel point and type-byte arrays and read
 * back the same way through PathData: the low three bits of each byte give the segment kind, 0x80
 * and 4 close a figure, and 0x20 finishes the path. Transform, flatten, warp and widen rewrite or
 * replace the geometry in place, while the hit tests and bounds only read it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ShapeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.font5.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font5.TextLineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.AreaGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.CurveGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.CurveTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.SegmentIterator;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vector path implementation.
 */
public final class VectorPath extends ShapeWrapper implements DeepCloneable {

    /**
     * Fill mode as last stored; getFillMode returns this value whenever it differs from the
     * geometry's rule, for instance after a constructor stored a value other than 0 or 1.
     */
    private int fillMode = 0;

    /**
     * Every method reads and writes the path through this cast, so the wrapped shape must stay an
     * AreaGeometry; any other shape passed to setShape makes this throw ClassCastException.
     */
    public AreaGeometry getPathData() {
        return (AreaGeometry) getShape();
    }

    public VectorPath() {
        this(0);
    }

    /**
     * Creates an empty path with the given fill mode.
     */
    public VectorPath(int fillMode) {
        // Only modes 0 and 1 reach the geometry's fill rule; any other value is still stored in
        // fillMode, so getFillMode reports it while the geometry keeps the rule a fresh
        // AreaGeometry starts with.
        this(new AreaGeometry());
        if (fillMode == 0 || fillMode == 1) {
            getPathData().setFillRule(AreaGeometry.fillRuleOf(fillMode));
        }
        this.fillMode = fillMode;
    }

    public VectorPath(Point2[] points, byte[] types) {
        this(points, types, 0);
    }

    public VectorPath(FloatPoint[] points, byte[] types) {
        this(points, types, 0);
    }

    public VectorPath(Point2[] points, byte[] types, int fillMode) {
        // Point arrays are converted to PathPoint so that both point types share one constructor
        // that rebuilds the geometry.
        this(PathPoint.of(points), types, fillMode);
    }

    public VectorPath(FloatPoint[] points, byte[] types, int fillMode) {
        this(PathPoint.of(points), types, fillMode);
    }

    VectorPath(PathPoint[] pts, byte[] types, int fillMode) {
        this(new AreaGeometry());
        // Unlike the public fill-mode constructor, this one passes fillMode to fillRuleOf without
        // a range check, and setPointsAndTypes may overwrite types[0] in the caller's array.
        getPathData().setFillRule(AreaGeometry.fillRuleOf(fillMode));
        this.fillMode = fillMode;
        setPointsAndTypes(pts, types);
    }

    private VectorPath(GeneralPath path) {
        // Wraps an existing GeneralPath; fillMode keeps its default 0 and newFigure its default
        // true.
        super(new AreaGeometry(path));
    }

    private VectorPath(AreaGeometry obj) {
        super(obj);
    }

    @Override
    public Object deepClone() {
        // The geometry is deep-copied and both fields are copied too, so a pending new-figure
        // request carries over to the clone.
        VectorPath obj = new VectorPath((AreaGeometry) getPathData().deepClone());
        obj.fillMode = fillMode;
        obj.newFigure = newFigure;
        return obj;
    }

    /**
     * Indicates whether an alternate or a winding fill rule is to be used when
     * filling the current path.
     */
    public int getFillMode() {
        // Whichever branch runs, the result equals the fillMode field: it is returned directly
        // when the geometry's rule differs, and otherwise the rule already equals it.
        int rule = getPathData().getFillRule();
        if (rule != fillMode) {
            return this.fillMode;
        }
        if (rule == 0) {
            return 0;
        }
        if (rule == 1) {
            return 1;
        }
        return rule;
    }

    public void setFillMode(int value) {
        // Values outside 0..1 are rejected before anything changes, so a failed call leaves both
        // the rule and the field as they were.
        if (value < 0 || value > 1) {
            throw new InvalidEnumValueException("value");
        }
        getPathData().setFillRule(AreaGeometry.fillRuleOf(value));
        fillMode = value;
    }

    public PathData getPointIterator() {
        // Each call takes a fresh PathData snapshot of the geometry, so getPoints, getPointTypes
        // and getPointCount each walk the whole path again.
        return new PathData(getPathData());
    }

    /**
     * @return Points of the path.
     */
    public FloatPoint[] getPoints() {
        // An empty path throws here instead of returning an empty array, so callers that may see
        // an empty path check getPointCount first, as normalize and warpCore do.
        if (getPointCount() < 1) {
            throw new ArgumentException3("Parameter is invalid");
        }
        return getPointIterator().getPoints();
    }

    /**
     * @return Point types of the path.
     */
    public byte[] getPointTypes() {
        // Same rule as getPoints: no segment types means an ArgumentException3. The types are read
        // from two separate snapshots.
        if (getPointIterator().getSegmentTypes().length < 1) {
            throw new ArgumentException3("Parameter is invalid");
        }
        return getPointIterator().getSegmentTypes();
    }

    /**
     * @return the number of points in the path.
     */
    public int getPointCount() {
        // Counts by building the whole point array of a fresh snapshot rather than asking the
        // geometry for a count.
        return getPointIterator().getPoints().length;
    }

    /**
     * Adds an elliptical arc to the current path.
     *
     * @param rect       Rectangle associated with the arc
     * @param startAngle Angle (in degrees) measured clockwise from the X axis to the starting
     *                   point of the arc.
     * @param sweepAngle Angle (in degrees) measured clockwise from the <paramref name="startAngle"/> parameter to ending
     *                   point of the arc.
     */
    public void addArc(Rectangle3 rect,
                       float startAngle,
                       float sweepAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void addArc(Rectangle2 rect,
                       float startAngle,
                       float sweepAngle) {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Adds an elliptical arc to the current path.
     *
     * @param x          The (upper-left) x-coordinate of the arc
     * @param y          The (upper-left) y-coordinate of the arc
     * @param width      The width of the bounding rectangle
     * @param height     The height of the bounding rectangle
     * @param startAngle Angle (in degrees) measured clockwise from the X axis to the starting
     *                   point of the arc.
     * @param sweepAngle Angle (in degrees) measured clockwise from the <paramref name="startAngle"/> parameter to ending
     *                   point of the arc.
     */
    public void addArc(int x,
                       int y,
                       int width,
                       int height,
                       float startAngle,
                       float sweepAngle) {
        addArc((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    /**
     * Adds an elliptical arc to the current path.
     *
     * @param x          The (upper-left) x-coordinate of the arc
     * @param y          The (upper-left) y-coordinate of the arc
     * @param width      The width of the bounding rectangle
     * @param height     The height of the bounding rectangle
     * @param startAngle Angle (in degrees) measured clockwise from the X axis to the starting
     *                   point of the arc.
     * @param sweepAngle Angle (in degrees) measured clockwise from the <paramref name="startAngle"/> parameter to ending
     *                   point of the arc.
     */
    public void addArc(float x,
                       float y,
                       float width,
                       float height,
                       float startAngle,
                       float sweepAngle) {
        RectangularShape shape = null;
        // Only sweeps of 360 or more become a whole ellipse; a sweep of -360 or less still goes
        // through ellipseAngle and Arc2D.
        if (sweepAngle >= 360f)
            shape = new Ellipse2D.Float(x, y, width, height);
        else {
            // a is the squared aspect ratio, so a 200 by 100 rectangle gives a = 4. Because this
            // is float division, a height of 0 makes it infinite, or NaN when the width is 0 too.
            double a = width / height;
            a *= a;
            double startAng = ellipseAngle(a, startAngle);
            double endAng = ellipseAngle(a, startAngle + sweepAngle);
            // Arc2D counts angles the opposite way to this method's clockwise angles, so the
            // converted start is negated and the extent is start minus end. For start 0 and sweep
            // 90 on a 200 by 100 box this gives Arc2D start 0 and extent -90.
            shape = new Arc2D.Double(x, y, width, height, -startAng, startAng - endAng, Arc2D.OPEN);
        }
        // The flag is consumed here: the second argument is false when a new figure was requested
        // and true otherwise. Either way, the next add is treated as joining unless something sets
        // the flag again.
        getPathData().addShape(shape, !consumeNewFigure());
    }

    /**
     * Compute arc's angle for given angle
     *
     * @param a     width / height squared
     * @param angle circle angle in degrees
     * @return arc's angle in degrees
     */
    static double ellipseAngle(double a, double angle) {
        // Converts an angle measured along a ray from the ellipse centre into the angle Arc2D
        // takes, which Arc2D measures on the framing rectangle scaled to a square. The
        // first-quadrant value atan(sqrt(a)·|tan angle|) is written here as acos(1 / sqrt(a·tan² +
        // 1)); for a = 4 and angle 45 it is acos(1/√5) ≈ 63.43.
        double tg = Math.tan(Math.toRadians(angle));
        tg *= tg;
        double arcAngle = Math.acos(1 / Math.sqrt(a * tg + 1));
        arcAngle = Math.toDegrees(arcAngle);
        // The first-quadrant result is mirrored into the quadrant picked by the integer part of
        // |angle|. With a = 4, angle 135 falls in quadrant 1 and gives 180 − 63.43 = 116.57, and
        // angle 225 falls in quadrant 2 and gives 180 + 63.43 = 243.43.
        switch ((Math.abs((int) angle) / 90) & 3) {
            case 1:
                arcAngle = (180 - arcAngle);
                break;
            case 2:
                arcAngle = (180 + arcAngle);
                break;
            case 3:
                arcAngle = (360 - arcAngle);
                break;
            default:
                break;
        }
        // Negative angles are mirrored by sign, and whole turns are added back because tan cannot
        // see them. With a = 4, angle 400 gives about 59.2 in quadrant 0, plus 360, so 419.2;
        // angle −45 gives −63.43.
        if (angle < 0)
            arcAngle = -arcAngle;
        return arcAngle + 360 * (((int) angle) / 360);
    }

    /**
     * Adds a cubic bezier curve to the current path.
     *
     * @param startPt Starting point of the curve
     * @param pt2     First control point.
     * @param pt3     Second control point.
     * @param endPt   Ending point of the curve
     */
    public void addBezier(Point2 startPt,
                          Point2 pt2,
                          Point2 pt3,
                          Point2 endPt) {
        addBezier(startPt.getX(), startPt.getY(), pt2.getX(), pt2.getY(),
                pt3.getX(), pt3.getY(), endPt.getX(), endPt.getY());
    }

    public void addBezier(FloatPoint startPt,
                          FloatPoint pt2,
                          FloatPoint pt3,
                          FloatPoint endPt) {
        addBezier(startPt.getX(), startPt.getY(), pt2.getX(), pt2.getY(),
                pt3.getX(), pt3.getY(), endPt.getX(), endPt.getY());
    }

    /**
     * Adds a cubic bezier curve to the current path with the specified coordinates
     *
     * @param x1 x-coordinate of the starting point of the curve
     * @param y1 y-coordinate of the starting point of the curve
     * @param x2 x-coordinate of the first control point of the curve
     * @param y2 y-coordinate of the first control point of the curve
     * @param x3 x-coordinate of second control point of the curve
     * @param y3 y-coordinate of second control point of the curve
     * @param x4 x-coordinate of the ending point of the curve
     * @param y4 y-coordinate of the ending point of the curve
     */
    public void addBezier(int x1,
                          int y1,
                          int x2,
                          int y2,
                          int x3,
                          int y3,
                          int x4,
                          int y4) {
        addBezier((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3, (float) x4, (float) y4);
    }

    /**
     * Adds a cubic bezier curve to the current path with the specified coordinates
     *
     * @param x1 x-coordinate of the starting point of the curve
     * @param y1 y-coordinate of the starting point of the curve
     * @param x2 x-coordinate of the first control point of the curve
     * @param y2 y-coordinate of the first control point of the curve
     * @param x3 x-coordinate of second control point of the curve
     * @param y3 y-coordinate of second control point of the curve
     * @param x4 x-coordinate of the ending point of the curve
     * @param y4 y-coordinate of the ending point of the curve
     */
    public void addBezier(float x1,
                          float y1,
                          float x2,
                          float y2,
                          float x3,
                          float y3,
                          float x4,
                          float y4) {
        // CubicCurve2D's iterator supplies the start point and one cubic segment; the second
        // argument follows the same new-figure rule as addArc.
        CubicCurve2D curve = new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4);
        getPathData().addSegments(curve.getPathIterator(null), !consumeNewFigure());
    }

    /**
     * Takes 3n + 1 points with n at least 1. The first four form one Bézier through addBezier,
     * which applies the new-figure rule; each later triple is appended with cubicTo from the
     * current end point. Seven points give curves 0–3 and 3–6 (controls 4 and 5), while five
     * points fail the 3n + 1 test.
     */
    private void addCurveSegments(PathPoint[] pts) {
        if (pts == null)
            throw new ArgumentNullException2("points");
        if (pts.length < 4 || (pts.length % 3 != 1))
            throw new ArgumentException3("points");
        addBezier(pts[0].getX().floatValue(), pts[0].getY().floatValue(), pts[1].getX().floatValue(), pts[1].getY().floatValue(),
                pts[2].getX().floatValue(), pts[2].getY().floatValue(), pts[3].getX().floatValue(), pts[3].getY().floatValue());
        for (int i = 4; i < pts.length; i += 3)
            getPathData().cubicTo(pts[i].getX().floatValue(), pts[i].getY().floatValue(),
                    pts[i + 1].getX().floatValue(), pts[i + 1].getY().floatValue(),
                    pts[i + 2].getX().floatValue(), pts[i + 2].getY().floatValue());
    }

    /**
     * Adds a cubic bezier curve to the current path.
     *
     * @param points must have (3n + 1) elements
     */
    public void addCurve(Point2[] points) {
        addCurveSegments(PathPoint.of(points));
    }

    /**
     * Adds a cubic bezier curve to the current path.
     *
     * @param points must have (3n + 1) elements
     */
    public void addCurve(FloatPoint[] points) {
        addCurveSegments(PathPoint.of(points));
    }

    /**
     * Adds an ellipse to the current path.
     *
     * @param x      X coordinate of the rectangle that defines the ellipse.
     * @param y      Y coordinate of the rectangle that defines the ellipse.
     * @param width  Width of the rectangle that defines the ellipse.
     * @param height Height of the rectangle that defines the ellipse.
     */
    public void addEllipse(float x,
                           float y,
                           float width,
                           float height) {
        Ellipse2D shape = new Ellipse2D.Float(x, y, width, height);
        // Ellipse2D.isEmpty is true when the width or height is not positive. Such an ellipse is
        // still recorded as four degenerate Béziers at (x, y) plus a close, so it gains points
        // where an empty rectangle would add none.
        if (shape.isEmpty()) {
            addBezier(new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y));
            addBezier(new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y));
            addBezier(new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y));
            addBezier(new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y), new FloatPoint(x, y));
            closeFigure();
        } else
            getPathData().addShape(shape, false);
        // The next add starts a new figure, on both branches.
        newFigure = true;
    }

    /**
     * Adds an ellipse to the current path.
     *
     * @param rect - Rectangle that defines the ellipse.
     */
    public void addEllipse(Rectangle2 rect) {
        addEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Adds an ellipse to the current path.
     *
     * @param rect - Rectangle that defines the ellipse.
     */
    public void addEllipse(Rectangle3 rect) {
        addEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Adds an ellipse to the current path.
     *
     * @param x      X coordinate of the rectangle that defines the ellipse.
     * @param y      Y coordinate of the rectangle that defines the ellipse.
     * @param width  Width of the rectangle that defines the ellipse.
     * @param height Height of the rectangle that defines the ellipse.
     */
    public void addEllipse(int x,
                           int y,
                           int width,
                           int height) {
        addEllipse((float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Adds a rectangle to the current path.
     *
     * @param rect - Rectangle object which is to be added
     */
    public void addRectangle(Rectangle2 rect) {
        // Goes through the float overload, which skips non-positive sizes.
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Adds a rectangle to the current path.
     *
     * @param rect - Rectangle object which is to be added
     */
    public void addRectangle(Rectangle3 rect) {
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Adds a series of rectangles to the current path.
     *
     * @param rects An array of rectangles to add to the path.
     */
    public void addRectangles(Rectangle3[] rects) {
        // Null or empty arrays throw, but rectangles inside the array with a non-positive width or
        // height are skipped one by one by addRectangle. Each rectangle that is added becomes its
        // own closed figure.
        if (rects == null) {
            throw new ArgumentNullException2("Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException3("Value of 'rects' cannot be empty");
        }
        for (Rectangle3 rect : rects) {
            addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }

    /**
     * Adds a series of rectangles to the current path.
     *
     * @param rects An array of rectangles to add to the path.
     */
    public void addRectangles(Rectangle2[] rects) {
        if (rects == null) {
            throw new ArgumentNullException2("Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException3("Value of 'rects' cannot be empty");
        }
        for (Rectangle2 rect : rects) {
            addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }

    /**
     * Adds another path to the current path.
     *
     * @param addingPath Path object which is to be added to current
     *                   path.
     * @param connect    If connect is set true, the beginning of
     *                   <paramref name="addingPath"/> is connected to last figure of
     *                   the current path.
     */
    public void addPath(VectorPath addingPath,
                        boolean connect) {
        if (addingPath == null) {
            throw new ArgumentNullException2("Value of 'addingPath' cannot be null");
        }

        // consumeNewFigure is evaluated first and always, so this call clears any pending
        // new-figure request. connect is then dropped when that request was pending or when either
        // geometry reports hasTypes().
        if (consumeNewFigure() || getPathData().hasTypes() || addingPath.getPathData().hasTypes())
            connect = false;

        getPathData().addGeometry(addingPath.getPathData(), connect);
    }

    /**
     * Returns the last point on the path.
     *
     * @see #getPointCount
     * @see #getPoints
     */
    public FloatPoint getLastPoint() {
        return getPathData().lastPoint();
    }

    /**
     * Removes all data from the path.
     */
    public void reset() {
        // Empties the geometry; fillMode and the newFigure flag are left as they are.
        getPathData().reset();
    }

    /**
     * Gets the bounding rectangle for this path.
     *
     * @return Returns the Rectangle structure that represents the bounding
     * rectangle for this path.
     */
    public Rectangle2 getBounds22() {
        return getBounds23((Matrix2) null, (Pen2) null);
    }

    public Rectangle2 getBounds(Matrix2 matrix) {
        return getBounds23(matrix, null);
    }

    public Rectangle2 getBounds23(Matrix2 matrix,
                                  Pen2 pen) {
        // The bounds of Region2.infinite act as a ceiling. A path whose bounds touch or pass any
        // of its edges returns that whole rectangle, and only smaller paths are measured with the
        // matrix and pen.
        Rectangle2 region = new Rectangle2(Region2.infinite.getBounds());
        Rectangle2 shBounds = new Rectangle2(getPathData().getBounds2D());
        if (shBounds.getX() <= region.getX()
                || shBounds.getY() <= region.getY()
                || shBounds.getWidth() >= region.getWidth()
                || shBounds.getHeight() >= region.getHeight()) {
            return region.toRectangle();
        }
        return computeBounds(matrix, pen);
    }

    private Rectangle2 computeBounds(Matrix2 matrix,
                                     Pen2 pen) {
        // computeBoundsInto fills the holder and reports success; a false result becomes an
        // ArgumentException3 rather than an empty rectangle.
        Holder<Rectangle2> bounds = new Holder<Rectangle2>(new Rectangle2());
        if (getPathData().computeBoundsInto(bounds, matrix, pen)) {
            return bounds.value;
        }
        throw new ArgumentException3();
    }

    /**
     * Applies a transform matrix to this path.
     *
     * @param m Transform matrix which is to be applied.
     */
    public void transform(Matrix2 m) {
        if (m == null)
            throw new ArgumentNullException2("matrix");
        // Applies the matrix's AffineTransform to the geometry in place.
        getPathData().transform(m.getTransform());
    }

    /**
     * Determines whether the specified point is contained within this path.
     *
     * @param pt <see cref="Point2"/> structure that represents
     *           the point to test.
     * @return This method returns true when the given point lies on this
     * path; otherwise, false.
     */
    public boolean containsPoint(Point2 pt) {
        return containsPoint(pt.getX(), pt.getY(), (GraphicsContext) null);
    }

    public boolean containsPoint(FloatPoint pt) {
        return containsPoint(pt.getX(), pt.getY(), (GraphicsContext) null);
    }

    /**
     * Determines whether the specified point is contained within this path.
     *
     * @param x x coordinate for the point to test.
     * @param y y coordinate for the point to test.
     * @return This method returns true when the given point lies on this
     * path; otherwise, false.
     */
    public boolean containsPoint(int x, int y) {
        return containsPoint(x, y, (GraphicsContext) null);
    }

    /**
     * Determines whether the specified point is contained within this path.
     *
     * @param x x coordinate for the point to test.
     * @param y y coordinate for the point to test.
     * @return true when the given point lies on this <see cref="T:Path"/>;
     * otherwise false.
     */
    public boolean containsPoint(float x, float y) {
        return containsPoint(x, y, (GraphicsContext) null);
    }

    public boolean containsPoint(Point2 pt,
                                 GraphicsContext gc) {
        return containsPoint(pt.getX(), pt.getY(), gc);
    }

    public boolean containsPoint(FloatPoint pt,
                                 GraphicsContext gc) {
        return containsPoint(pt.getX(), pt.getY(), gc);
    }

    public boolean containsPoint(int x,
                                 int y,
                                 GraphicsContext gc) {
        return containsPoint((float) x, (float) y, (GraphicsContext) null);
    }

    public boolean containsPoint(float x,
                                 float y,
                                 GraphicsContext gc) {
        // Coordinates are rounded to the nearest integer before the fill test, so (2.5, 3.4) is
        // tested as (3, 3) and sub-pixel positions snap to whole units.
        return getPathData().contains(Math.round(x), Math.round(y));
    }

    /**
     * Determines whether the specified point lies on the outline of this path
     * when drawn with the specified <see cref="T:Pen"/> object.
     */
    public boolean containsPointWithPen(Point2 pt,
                                        Pen2 pen) {
        return containsPointWithPen(pt.getX(), pt.getY(), pen, null);
    }

    public boolean containsPointWithPen(FloatPoint pt,
                                        Pen2 pen) {
        return containsPointWithPen(pt.getX(), pt.getY(), pen, null);
    }

    public boolean containsPointWithPen(int x,
                                        int y,
                                        Pen2 pen) {
        return containsPointWithPen(x, y, pen, null);
    }

    public boolean containsPointWithPen(float x,
                                        float y,
                                        Pen2 pen) {
        return containsPointWithPen(x, y, pen, null);
    }

    public boolean containsPointWithPen(Point2 pt,
                                        Pen2 pen,
                                        GraphicsContext gc) {
        return containsPointWithPen(pt.getX(), pt.getY(), pen, gc);
    }

    public boolean containsPointWithPen(FloatPoint pt,
                                        Pen2 pen,
                                        GraphicsContext gc) {
        return containsPointWithPen(pt.getX(), pt.getY(), pen, gc);
    }

    public boolean containsPointWithPen(int x,
                                        int y,
                                        Pen2 pen,
                                        GraphicsContext gc) {
        return containsPointWithPen((float) x, (float) y, pen, gc);
    }

    public boolean containsPointWithPen(float x,
                                        float y,
                                        Pen2 pen,
                                        GraphicsContext gc) {
        // pen is checked here before strokeHitTest, which rejects a null path or pen with its own
        // exception.
        if (pen == null) {
            throw new ArgumentNullException2("pen");
        }
        return strokeHitTest(this, x, y, pen, gc);
    }

    /**
     * Clears all points from the path.
     */
    public void clear() {
        getPathData().clear();
    }

    public void addClosedCurve(Point2[] points) {
        // Closed curves use tension 0.5.
        addCurveSpline(points, 0.5f);
    }

    /**
     * Adds a closed curve to this path.
     */
    public void addClosedCurve(FloatPoint[] points) {
        addCurveSpline(points, 0.5f);
    }

    /**
     * Builds a closed cardinal spline from a flat coordinate array of n + 3 points, filled from
     * the end backwards: the last input point, all n points in order, then the first two again.
     * Every drawn segment therefore has a neighbour on each side. For A, B, C the array is [C, A,
     * B, C, A, B], which after a move to A gives the segments A→B, B→C and C→A.
     */
    private void addCurveSpline(PathPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (points.length < 3) {
            throw new ArgumentException3("Value of 'points' is not valid");
        }
        int size = (points.length + 3) * 2;
        float[] pts = new float[size];
        pts[--size] = points[1].getY().floatValue();
        pts[--size] = points[1].getX().floatValue();
        pts[--size] = points[0].getY().floatValue();
        pts[--size] = points[0].getX().floatValue();
        for (int i = points.length - 1; i >= 0; i--) {
            pts[--size] = points[i].getY().floatValue();
            pts[--size] = points[i].getX().floatValue();
        }
        pts[--size] = points[points.length - 1].getY().floatValue();
        pts[--size] = points[points.length - 1].getX().floatValue();
        addSplineSegments(pts, false, tension);
        // The spline always starts its own figure (join is false) and is then closed, which also
        // requests a new figure for the next add.
        closeFigure();
    }

    public void addCurveSpline(Point2[] points, float tension) {
        addCurveSpline(PathPoint.of(points), tension);
    }

    public void addCurveSpline(FloatPoint[] points, float tension) {
        addCurveSpline(PathPoint.of(points), tension);
    }

    public void addCurve2(Point2[] points) {
        // Open spline through all points with tension 0.5.
        addCurveSpan(points, 0.5f);
    }

    public void addCurve2(FloatPoint[] points) {
        addCurveSpan(points, 0.5f);
    }

    private void addCurveSpan(PathPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        // numberOfSegments is length − 1, so a single point fails the checks in addCurveRange.
        addCurveRange(points, 0, points.length - 1, tension);
    }

    public void addCurveSpan(Point2[] points, float tension) {
        addCurveSpan(PathPoint.of(points), tension);
    }

    public void addCurveSpan(FloatPoint[] points, float tension) {
        addCurveSpan(PathPoint.of(points), tension);
    }

    /**
     * Draws an open cardinal spline from points[offset] to points[offset + numberOfSegments];
     * offset + numberOfSegments must stay below points.length.
     */
    private void addCurveRange(PathPoint[] points, int offset, int numberOfSegments, float tension) {
        if (points == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (points.length < 2) {
            throw new ArgumentException3("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0) {
            throw new ArgumentException3("Value of 'numberOfSegments' is not valid");
        }
        if (offset < 0) {
            throw new ArgumentException3("Value of 'offset' is not valid");
        }
        if (offset + numberOfSegments >= points.length) {
            throw new ArgumentException3("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        // The array holds numberOfSegments + 3 points: the range plus one tangent neighbour on
        // each side. When the range ends at the last input point, that point is written twice so
        // it acts as its own neighbour.
        int size = (numberOfSegments + 1) * 2 + 4;
        float[] pts = new float[size];
        int i = offset + numberOfSegments + 1;
        if (i == points.length) {
            i--;
            pts[--size] = points[i].getY().floatValue();
            pts[--size] = points[i].getX().floatValue();
        }
        // Copying runs backwards from the neighbour after the range. For A, B, C, D with offset 1
        // and one segment it fills [A, B, C, D], so only B→C is drawn, with A and D shaping its
        // tangents.
        while (size > 0 && i >= 0) {
            pts[--size] = points[i].getY().floatValue();
            pts[--size] = points[i--].getX().floatValue();
        }
        // Reached only when the range starts at index 0: slot 0 has no earlier point, so the first
        // point is duplicated. For a full span of P0..P3 the array becomes [P0, P0, P1, P2, P3,
        // P3].
        if (size > 0) {
            pts[1] = points[0].getY().floatValue();
            pts[0] = points[0].getX().floatValue();
        }
        // Joins the current figure only when no new figure is pending and the geometry does not
        // report hasTypes(); the flag is consumed either way.
        addSplineSegments(pts, !consumeNewFigure() && !getPathData().hasTypes(), tension);
    }

    public void addCurveRange(Point2[] points, int offset, int numberOfSegments, float tension) {
        addCurveRange(PathPoint.of(points), offset, numberOfSegments, tension);
    }

    public void addCurveRange(FloatPoint[] points, int offset, int numberOfSegments, float tension) {
        addCurveRange(PathPoint.of(points), offset, numberOfSegments, tension);
    }

    /**
     * Converts a cardinal spline to cubic Béziers with f = tension / 3. For a segment Pi→Pi+1 the
     * controls are Pi + f(Pi+1 − Pi−1) and Pi+1 − f(Pi+2 − Pi). The first and last points of the
     * array only shape tangents; drawing starts at points[2..3].
     */
    private void addSplineSegments(final float[] points, boolean join, float tension) {
        float f = tension / 3f;
        // With join, the start is reached by a line unless it already equals the last point;
        // without join, a move starts a new figure there.
        if (join) {
            if (points[2] != getLastPoint().getX() || points[3] != getLastPoint().getY()) {
                getPathData().lineTo(points[2], points[3]);
            }
        } else {
            getPathData().moveTo(points[2], points[3]);
        }
        // The first outgoing control is computed up front, and each pass derives the next one from
        // the same dx and dy as its incoming control, so the tangent is continuous at every inner
        // point.
        float c1x = points[2] + f * (points[4] - points[0]);
        float c1y = points[3] + f * (points[5] - points[1]);
        // Each pass reads three consecutive points and draws one segment, so m points in the array
        // give m − 3 segments. With tension 0.5 (f ≈ 0.1667) through (0,0), (10,0), (20,10),
        // (30,10), one segment runs from (10,0) to (20,10) with controls (13.33, 1.67) and (16.67,
        // 8.33).
        for (int start = 2, n = points.length - 4; start < n; start += 2) {
            int i = start;
            int x0 = i++;
            int y0 = i++;
            int x1 = i++;
            int y1 = i++;
            int x2 = i++;
            int y2 = i++;

            float dx = points[x2] - points[x0];
            float dy = points[y2] - points[y0];

            float c2x = points[x1] - f * dx;
            float c2y = points[y1] - f * dy;

            getPathData().cubicTo(c1x, c1y, c2x, c2y, points[x1], points[y1]);

            c1x = points[x1] + f * dx;
            c1y = points[y1] + f * dy;
        }
    }

    public void addString(String s,
                          FontFamily family,
                          int style,
                          float emSize,
                          Point2 origin,
                          StringFormat2 format) {
        // A point origin passes infinite width and height, so the layout area is unbounded; the
        // rectangle overloads pass their own size instead.
        addStringLayout(s, family, emSize, style, 2, origin.getX(), origin.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public void addString(String s,
                          FontFamily family,
                          int style,
                          float emSize,
                          FloatPoint origin,
                          StringFormat2 format) {
        addStringLayout(s, family, emSize, style, 2, origin.getX(), origin.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public void addString(String s,
                          FontFamily family,
                          int style,
                          float emSize,
                          Rectangle3 layoutRect,
                          StringFormat2 format) {
        addStringLayout(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(),
                layoutRect.getWidth(), layoutRect.getHeight(), format);
    }

    /**
     * Adds a text string to this path.
     */
    public void addString(String s,
                          FontFamily family,
                          int style,
                          float emSize,
                          Rectangle2 layoutRect,
                          StringFormat2 format) {
        addStringLayout(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(),
                layoutRect.getWidth(), layoutRect.getHeight(), format);
    }

    // mode param is always 2 for current implementation
    private void addStringLayout(String s,
                                 FontFamily fontFamily,
                                 float emSize,
                                 int fontStyle,
                                 int mode,
                                 float textLeft,
                                 float textTop,
                                 float width,
                                 float height,
                                 StringFormat2 stringFormat) {
        if (s == null) {
            throw new ArgumentException2("Value of 's' cannot be null");
        }
        if (fontFamily == null) {
            throw new ArgumentException3("Value of 'family' cannot be null");
        }

        // Every NUL character is removed before font resolution and layout.
        final String s_repl = s.replaceAll("\0", "");
        GdiFont sourceFont = null, scaledFont = null;
        final int coeff = 128;
        // A non-positive size resolves the font at 0.0001 and builds no scaled font. Otherwise
        // FontFamily.resolveFont picks the font from the family and the text, and a second font
        // 128 times larger is made from the resolved font's family.
        if (emSize <= 0)
            sourceFont = FontFamily.resolveFont(new GdiFont(fontFamily, 0.0001f, fontStyle, mode), s_repl);
        else {
            sourceFont = FontFamily.resolveFont(new GdiFont(fontFamily, emSize, fontStyle, mode), s_repl);
            scaledFont = new GdiFont(sourceFont.getFamily2(), emSize * coeff, fontStyle, mode);
        }

        // Below size 80, the text is laid out at 128 times the size at the origin, with width and
        // height also multiplied by 128; for emSize 12 that means 1536. It is then transformed by
        // a Matrix2 built from 1/128 and the text origin. At 80 and above, and for non-positive
        // sizes, the outlines come straight from the source font.
        if (scaledFont != null && emSize < 80)
        {
            VectorPath singlePath = new VectorPath();
            singlePath.addLayout(null, scaledFont, s_repl, 0, 0, width * coeff, height * coeff, stringFormat);
            singlePath.transform(new Matrix2(1.0f / coeff, 0f, 0f, 1.0f / coeff, textLeft, textTop));
            // The prescaled path is appended as a whole; addLayout still builds a TextLineLayout
            // with the source font, which supplies the final translation.
            addLayout(singlePath, sourceFont, s_repl, textLeft, textTop, width, height, stringFormat);
        }
        else
            addLayout(null, sourceFont, s_repl, textLeft, textTop, width, height, stringFormat);
    }

    private void addLayout(VectorPath singlePath, GdiFont font, String s, float textLeft, float textTop, float width, float height, StringFormat2 stringFormat)
    {
        // The render context has no transform, and its two true arguments turn on antialiasing and
        // fractional metrics.
        TextLineLayout textLayout = new TextLineLayout(null, s, font,
            new FontRenderContext(null, true, true), stringFormat, width, height);
        // countBefore is twice the geometry count taken before any text is added. trimTo runs with
        // that count when the path is not empty, and the final translation starts at countBefore,
        // so figures already in the path are not moved.
        int origPathSize = getPathData().getCount();
        int countBefore = 2 * origPathSize;
        if (countBefore > 0)
            getPathData().trimTo(origPathSize);

        if (singlePath == null)
        {
            // When the font asks for italic but reports an italic angle of 0, the styled outline
            // is used; otherwise the plain line outline is used.
            boolean fauxItalic = font.isItalic5() && font.getFont().getItalicAngle() == 0f;

            // Each laid-out line becomes its own shape, added without joining.
            for (LineLayout line = textLayout.nextLine(); line != null; line = textLayout.nextLine())
                getPathData().addShape(fauxItalic ? line.getStyledOutline(textLeft, textTop, font)
                            : line.getOutline5(textLeft, textTop), false);
        }
        else
            addPath(singlePath, false);
        // finishPath runs after the text is added and before the translation.
        finishPath();

        AffineTransform at = textLayout.getTranslation();
        // A null translation leaves the text where the layout put it.
        if (at != null)
            getPathData().transformRange(at, countBefore, getPathData().getSize() - countBefore);
    }

    public void closeAllFigures() {
        // Closes every figure through the geometry; the newFigure flag is not touched.
        getPathData().closeAll();
    }


    public void normalize() {

        // An empty path returns before the geometry is touched.
        if (getPointCount() < 1) {
            return;
        }
        final AreaGeometry path = getPathData();
        path.prepare();
        // The geometry is prepared and closed only when it does not report hasTypes(); either way
        // the next add starts a new figure.
        if (!path.hasTypes()) {
            path.close();
        }
        this.newFigure = true;
    }

    public void closeFigure() {
        // Closing is skipped on an empty geometry, but the flag is set regardless.
        if (getPathData().getCount() > 0) {
            getPathData().close();
        }
        this.newFigure = true;
    }


    public void flatten() {
        // Default flatness is 0.25, with no matrix.
        flatten((Matrix2) null, 0.25f);
    }

    public void flatten(Matrix2 matrix) {
        flatten(matrix, 0.25f);
    }

    public void flatten(Matrix2 matrix, float flatness) {
        AffineTransform at = null;
        if (matrix != null) {
            at = matrix.getTransform();
        }
        // When hasCurves() is false the path is returned unchanged, so the matrix is not applied
        // either; transformOrFlatten handles that case by calling transform instead.
        if (!hasCurves()) {
            return;
        }
        // The flattening iterator, with the matrix applied, is read into a new geometry that
        // replaces the current one; the cast requires the geometry to hand back a SegmentIterator.
        replaceSegments((SegmentIterator) getPathData().getPathIterator(at, flatness));
    }

    private void flattenPath(GeneralPath gp, Matrix2 matrix, float flatness) {
        AffineTransform at = null;
        if (matrix != null) {
            at = matrix.getTransform();
        }
        // Converts the GeneralPath through ShapeConverter, then replaces this path's geometry with
        // its flattened and optionally transformed segments.
        Shape flattenedPath = ShapeConverter.convert(gp);
        replaceSegments((SegmentIterator) flattenedPath.getPathIterator(at, flatness));
    }

    private void flattenArea(AreaGeometry shape, Matrix2 matrix, float flatness) {
        AffineTransform at = null;
        if (matrix != null) {
            at = matrix.getTransform();
        }
        // Like flatten, but reads the given AreaGeometry and runs without the hasCurves check.
        replaceSegments((SegmentIterator) shape.getPathIterator(at, flatness));
    }

    private void replaceSegments(SegmentIterator iterator) {
        // A fresh AreaGeometry receives the segments without joining and becomes the wrapped
        // shape, so the old geometry object is swapped out rather than edited.
        AreaGeometry shape = new AreaGeometry();
        shape.addSegments(iterator, false);
        this.setShape(shape);
    }

    /**
     * True when the next add should start its own figure. consumeNewFigure reads and clears it,
     * while closeFigure, normalize, markNewFigure and the ellipse, rectangle, polygon and pie
     * adders set it.
     */
    private boolean newFigure = true;

    // tests the point against the stroke of a slightly thinner pen, in pixel units
    private static boolean strokeHitTest(VectorPath path, float x, float y, Pen2 pen, GraphicsContext gc) {
        // With a pen width of 3 the test uses a 2.5-wide pen. The page unit is forced to 2: a
        // caller's context has its state saved first, and otherwise a 1×1 bitmap context is made.
        // The point is rounded to integers and tested against the stroked outline of the geometry.
        float widthReduction = 0.5f;
        int savedPageUnit = 2;
        if (path != null && pen != null) {
            GraphicsState savedState = null;
            GraphicsContext context;
            if (gc != null) {
                context = gc;
                savedState = gc.save();
                savedPageUnit = context.getPageUnit();
            } else {
                context = GraphicsContext.fromImage(new Bitmap2(1, 1));
            }
            context.setPageUnit(2);
            Pen2 hitPen = new Pen2(pen.getColor(), pen.getWidth() - widthReduction);
            context.drawPath(hitPen, path);
            boolean contains = hitPen.createStrokedShape(ShapeConverter.convert(path.getPathData()))
                    .contains(Math.round(x), Math.round(y));
            // Only the caller's context is restored, and the order matters: the saved state comes
            // back first, then the page unit read before the change.
            if (gc != null) {
                gc.restore(savedState);
                context.setPageUnit(savedPageUnit);
            }
            return contains;
        }
        // Reached when path or pen is null.
        throw new ArgumentNullException2();
    }

    private static boolean strokeHitTestVisible(VectorPath path, float x, float y, Pen2 pen, GraphicsContext gc) {
        // Same set-up as strokeHitTest but with the full pen width, and the point must also pass
        // the context's isVisible test at its unrounded coordinates.
        int savedPageUnit = 2;
        if (path != null && pen != null) {
            GraphicsState savedState = null;
            GraphicsContext context;
            if (gc != null) {
                context = gc;
                savedState = gc.save();
                savedPageUnit = context.getPageUnit();
            } else {
                context = GraphicsContext.fromImage(new Bitmap2(1, 1));
            }
            context.setPageUnit(2);
            boolean visible = pen.createStrokedShape(ShapeConverter.convert(path.getPathData()))
                    .contains(Math.round(x), Math.round(y)) && context.isVisible(x, y);
            if (gc != null) {
                gc.restore(savedState);
                context.setPageUnit(savedPageUnit);
            }
            return visible;
        }
        throw new ArgumentNullException2();
    }

    public void finishPath() {
        // setPointsAndTypes calls this for points flagged 0x20, and addLayout calls it after
        // adding text.
        getPathData().finish();
    }

    public void markNewFigure() {
        newFigure = true;
    }

    private boolean consumeNewFigure() {
        // Read-and-clear: every caller clears the request whether or not it uses the answer.
        boolean ret = newFigure;
        newFigure = false;
        return ret;
    }

    public void warp(FloatPoint[] destPoints, Rectangle2 srcRect) {
        // The warp overloads default to mode 0 and flatness 0.25.
        warpCore(destPoints, srcRect.toRectangle(), (Matrix2) null, 0, 0.25f);
    }

    public void warp(FloatPoint[] destPoints, Rectangle2 srcRect, Matrix2 matrix) {
        warpCore(destPoints, srcRect.toRectangle(), matrix, 0, 0.25f);
    }

    public void warp(FloatPoint[] destPoints, Rectangle2 srcRect, Matrix2 matrix, int warpMode) {
        warpCore(destPoints, srcRect.toRectangle(), matrix, warpMode, 0.25f);
    }

    public void warpCore(FloatPoint[] destPoints, Rectangle2 srcRect, Matrix2 matrix, int warpMode, float flatness) {
        // Maps the path onto the quadrilateral given by destPoints, with srcRect as the source
        // area. The checks run in order: null or empty destPoints throw; an empty path is left
        // alone; a mode other than 0 or 1 resets the path; a single point resets it; a
        // negative-size srcRect leaves it unchanged; and an empty srcRect calls setEmpty.
        if (destPoints == null) {
            throw new ArgumentNullException2("destPoints");
        }
        if (destPoints.length < 1) {
            throw new ArgumentException3("destPoints");
        }

        int count = getPointCount();
        if (count == 0) {
            return;
        }
        if (warpMode == 0 || warpMode == 1) {
            if (count == 1) {
                reset();
                return;
            }
            if (srcRect.getWidth() < 0f || srcRect.getHeight() < 0f) {
                return;
            }
            if (srcRect.isEmpty()) {
                getPathData().setEmpty();
                return;
            }
            // With fewer than three destination points, only clearSegments and the optional matrix
            // are applied.
            if (destPoints.length < 3) {
                getPathData().clearSegments();
                if (matrix != null) {
                    transform(matrix);
                }
            } else {
                FloatPoint[] p1 = destPoints;
                if (destPoints.length >= 3) {
                    // The first three destination points go through quadToCubic, and
                    // normalizeCubic turns the result into the four corner points p2 that both
                    // modes use; ab, cd, abh and abv feed the perspective transform.
                    p1 = CurveGeometry.quadToCubic(destPoints[0], destPoints[1], destPoints[2]);
                }
                FloatPoint[] p2 = CurveGeometry.normalizeCubic(p1[0], p1[1], p1[2], p1[3]);
                double ab = CurveGeometry.distance(p2[0], p2[1]);
                double cd = CurveGeometry.distance(p2[1], p2[2]);
                double abh = CurveGeometry.crossLength(p2[0], p2[1]);
                double abv = CurveGeometry.crossLength(p2[0], p2[3]);
                // internalRect is the path's own bounds, with a zero width or height replaced by 1
                // so the scale factors below never divide by zero.
                Rectangle2 internalRect = new Rectangle2((float)getShape().getBounds2D().getX(),
                                                         (float)getShape().getBounds2D().getY(),
                                                         (float)getShape().getBounds2D().getWidth() == 0f ? 1f : (float)getShape().getBounds2D().getWidth(),
                                                         (float)getShape().getBounds2D().getHeight() == 0f ? 1f : (float)getShape().getBounds2D().getHeight()).toRectangle();
                VectorPath srcRectPath = new VectorPath();
                srcRectPath.addRectangle(internalRect);
                Matrix2 sz = new Matrix2();
                // srcRectPath becomes a rectangle of internalRect scaled and moved onto srcRect.
                // With bounds (50, 20, 200, 100) and srcRect (10, 10, 100, 50), dX = dY = 2: a 0.5
                // scale gives (25, 10, 100, 50), the shift by (−25, −10) moves it to the origin,
                // and the shift by (10, 10) lands it on srcRect.
                double dX = internalRect.getWidth() / srcRect.getWidth();
                double dY = internalRect.getHeight() / srcRect.getHeight();
                sz.scale((float)(1.0 / dX), (float)(1.0 / dY));
                srcRectPath.transform(sz);
                sz = new Matrix2();
                sz.translate6((float)-(internalRect.getX()*1f / dX), (float)-(internalRect.getY()*1f / dY));

                // The signs cancel, so this translates by (srcRect.x, srcRect.y).
                sz.translate6(-(float)-(srcRect.getX()*1f), -(float)+(-srcRect.getY()*1f));
                srcRectPath.transform(sz);
                FloatPoint[] pathPts = getPoints();
                // Perspective mode moves each point with CurveTransformer, reattaches the original
                // types, and lets flatten apply the matrix; a flatness outside 0..1 becomes 0.5.
                if (warpMode == 0) // PerspectiveMode
                {
                    for (int i = 0; i < pathPts.length; ++i)
                        pathPts[i] = CurveTransformer.transformPoint(srcRectPath.getBounds22(), p2[0], ab, cd, abh, abv, pathPts[i]);
                    setPoints(pathPts, getPointTypes());
                    flatten(matrix, (flatness < 0f) || (flatness > 1f) ? 0.5f : flatness);
                }
                else // BilinearMode
                {
                    // Bilinear mode packs the four corners as x, y pairs for PdfVisitor, which
                    // maps the srcRectPath bounds onto them point by point.
                    float[] cornerPoints = new float[8];
                    cornerPoints[0] = p2[0].getX();
                    cornerPoints[1] = p2[0].getY();
                    cornerPoints[2] = p2[1].getX();
                    cornerPoints[3] = p2[1].getY();
                    cornerPoints[4] = p2[2].getX();
                    cornerPoints[5] = p2[2].getY();
                    cornerPoints[6] = p2[3].getX();
                    cornerPoints[7] = p2[3].getY();
                    FloatPoint[] pathPts3 = getPoints();
                    PdfVisitor bPresp = new PdfVisitor(srcRectPath.getBounds22().getLeft(),
                                                                           srcRectPath.getBounds22().getTop(),
                                                                           srcRectPath.getBounds22().getRight(),
                                                                           srcRectPath.getBounds22().getBottom(),
                                                                           cornerPoints);
                    for (int i = 0; i < pathPts3.length; ++i)
                    {
                        pathPts3[i] = bPresp.visit(pathPts3[i]);
                    }
                    setPoints(pathPts3, getPointTypes());

                    // In this mode the matrix is applied by transform before flattening, and
                    // flatten receives a fresh Matrix2 instead.
                    if (matrix != null)
                    {
                        transform(matrix);
                    }
                    flatten(new Matrix2(), (flatness < 0f) || (flatness > 1f) ? 0.5f : flatness);
                }

            }
        } else {
            // Any warp mode other than 0 or 1 clears the path.
            reset();
        }
    }

    /**
     * Replaces this path with the outline drawn by the given pen.
     */
    public void widen(Pen2 pen) {
        widen(pen, (Matrix2) null);
    }

    /**
     * Replaces this path with the outline drawn by the given pen.
     *
     * @param pen <see cref="T:Pen"/> object that specifies the width
     *            of the outline.
     */
    public void widen(Pen2 pen,
                      Matrix2 matrix) {
        // Default flatness is 0.6666667.
        widen(pen, matrix, 0.6666667f);
    }

    /**
     * Splits the path into one path per figure.
     *
     * @throws NotSupportedException3 if attached is true
     */
    public VectorPath[] setDisposed(boolean attached) {
        // Splits the path into one path per figure, where a figure starts at each type byte that
        // is exactly 0; types [0, 1, 1|0x80, 0, 1, 1] give two paths of three points. With fewer
        // than two segments, or only one start, a single deep clone comes back without checking
        // attached. Each new path uses fill mode 0.
        if (getPathData().getSegmentCount() < 2) {
            return new VectorPath[]{(VectorPath) deepClone()};
        }
        byte[] origTypes = getPointTypes();
        int[] firstPtArr = new int[origTypes.length];
        int count = 0;
        for (int i = 0; i < origTypes.length; i++) {
            if (origTypes[i] == 0) {
                firstPtArr[count++] = i;
            }
        }
        if (count == 1) {
            return new VectorPath[]{(VectorPath) deepClone()};
        }
        FloatPoint[] origPathArr = getPoints();
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            int figurePtCount = ((i == count - 1) ? origTypes.length : firstPtArr[i + 1]) - firstPtArr[i];
            byte[] figureTypesArr = new byte[figurePtCount];
            FloatPoint[] figurePtArr = new FloatPoint[figurePtCount];
            for (int j = 0; j < figurePtCount; j++) {
                figurePtArr[j] = origPathArr[firstPtArr[i] + j].copy();
                figureTypesArr[j] = origTypes[firstPtArr[i] + j];
            }
            VectorPath path = new VectorPath(figurePtArr, figureTypesArr);
            if (attached) {
                // The exception is thrown after the first figure is built, so nothing is returned.
                throw new NotSupportedException3();
            }
            list.add(path);
        }
        return (VectorPath[]) list.toArray(new VectorPath[list.size()]);
    }

    private static VectorPath strokeSegment(VectorPath simplePath, Pen2 pen, Matrix2 matrix, float flatness) {
        // Works on a clone, so simplePath is untouched. With a matrix, the clone is transformed,
        // flattened there and transformed back by the inverse, so flatness is measured after the
        // matrix. The pen outline is then built in path space and transformed by the matrix, so
        // the result is in transformed coordinates.
        final VectorPath tmp1 = (VectorPath)simplePath.deepClone();
        final VectorPath outline = new VectorPath();
        if (matrix != null) {
            tmp1.transform(matrix);
            tmp1.flatten(null, flatness);
            final Matrix2 surrogateMx = matrix.copy();
            surrogateMx.invert();
            tmp1.transform(surrogateMx);
            outline.setShape(ShapeConverter.convert(pen.createOutline(ShapeConverter.convert(tmp1.getPathData()))));
            outline.transform(matrix);
        } else {
            tmp1.flatten(null, flatness);
            outline.setShape(ShapeConverter.convert(pen.createOutline(ShapeConverter.convert(tmp1.getPathData()))));
        }
        return outline;
    }

    public void widen(Pen2 pen, Matrix2 matrix, float flatness) {
        if (pen == null) {
            throw new ArgumentNullException2("pen");
        }
        // An empty path is left alone, but a path of a single point throws.
        if (getPointCount() == 0) {
            return;
        }
        if (getPointCount() <= 1) {
            throw new FrameworkException2("Path count must be greater than 1");
        }

        // 1. first it creates a path (outline) that represents a stroked path
        LineCap cap[] = new LineCap[]{null, null};
        // shapes which represent path caps
        boolean openFigure = hasOpenFigures() && getPathData().getSegmentCount() >= 2;
        // Custom caps are fetched only when an open figure exists with at least two segments;
        // otherwise both stay null and every cap step below is skipped.
        if (openFigure) {
            cap = pen.getCustomCaps();
        }

        boolean nonTrivialCaps = (cap[0] != null || cap[1] != null);
        VectorPath outline = (VectorPath)this.deepClone();
        if (cap[0] != null) {
            // The second element returned by applyCap replaces the working outline, start cap
            // first and then end cap.
            outline = LineCap.applyCap(outline, pen.getEffectiveDashScale(), cap[0], true)[1];
        }
        if (cap[1] != null) {
            outline = LineCap.applyCap(outline, pen.getEffectiveDashScale(), cap[1], false)[1];
        }

        // Each figure is stroked separately, normalized, which closes it, and added to penOutline
        // as a separate figure.
        VectorPath shapes[] = outline.setDisposed(false);
        final VectorPath penOutline = new VectorPath();

        for (VectorPath simplePath : shapes) {
            final VectorPath simplePathOutline = strokeSegment(simplePath, pen, matrix, flatness);
            simplePathOutline.normalize();
            if (!simplePath.getPathData().hasTypes()) {
                simplePathOutline.getPointTypes()[simplePathOutline.getPointCount()-1] &= 0x7F; // clear the close-figure flag
            }
            penOutline.addPath(simplePathOutline, false);
        }

        // Caps that have a strokePath are stroked with a clone of the pen set to line join 0 and
        // caps 0, so the caller's pen keeps its own settings.
        Pen2 penClone = (Pen2)pen.deepClone();
        penClone.setLineJoin(0);
        penClone.setLineCaps(0, 0, penClone.getDashCap());

        final VectorPath result = new VectorPath();
        final Matrix2[] capMxs = {new Matrix2(), new Matrix2()};
        if (nonTrivialCaps) {
            // drawCapsCollect fills capMxs, and those matrices then transform each cap path.
            LineCap.drawCapsCollect(penClone, ShapeConverter.convert(getPathData()), cap[0], cap[1], capMxs);
        }

        VectorPath cappedPath = null;
        float defaultScale = 1f;
        if (nonTrivialCaps) {
            // The start cap comes first, then the body outline, then the end cap; when there is no
            // start cap, the end-cap branch adds the body before its cap. A strokePath is
            // preferred over a fillPath, and transform acts on the cap's own path object in place.
            for (int i = 0; i < 2; i++) {
                if (cap[i] != null) {
                    if (cap[i].strokePath != null) {
                        cappedPath = cap[i].strokePath;
                    } else if (cap[i].fillPath != null) {
                        cappedPath = cap[i].fillPath;
                    }
                    if (i == 0) {
                        if (cap[i].strokePath != null) {
                            cappedPath.transform(capMxs[0]);
                            cappedPath = strokeSegment(cappedPath, penClone, matrix, flatness);
                        } else {
                            // defaultScale is 1, so this scale leaves the matrix as it was.
                            capMxs[0].scale(defaultScale, defaultScale);
                            cappedPath.transform(capMxs[0]);
                        }
                        result.addPath(cappedPath, false);
                        result.addPath(penOutline, false);
                    } else {
                        if (cap[i].strokePath != null) {
                            cappedPath.transform(capMxs[1]);
                            cappedPath = strokeSegment(cappedPath, penClone, matrix, flatness);
                        } else {
                            capMxs[1].scale(defaultScale, defaultScale);
                            cappedPath.transform(capMxs[1]);
                        }
                        if (result.getPointCount() <= 0) {
                            result.addPath(penOutline, false);
                        }
                        result.addPath(cappedPath, false);
                    }
                }
            }
        }

        // Without caps, the body outline is added with joining set to true.
        if (result.getPointCount() <= 0) {
            result.addPath(penOutline, true);
        }
        // The widened geometry replaces the current one and the fill mode becomes 1.
        setShape(result.getPathData());
        setFillMode(1);
    }

    private void widenInternal(Pen2 pen, Matrix2 matrix, float flatness) {
        // Widens in one pass: it builds a combined path of start cap, this path and end cap, then
        // outlines all of it with the pen. A cap lookup that throws leaves that cap null, and
        // drawCapsCollect runs whether or not any cap exists.
        if (pen == null) {
            throw new ArgumentNullException2("pen");
        }
        if (getPointCount() == 0) {
            return;
        }
        if (getPointCount() <= 1) {
            throw new FrameworkException2("Path count must be greater than 1");
        }

        // 1. first it creates a path (outline) that represents a stroked path
        VectorPath outline = new VectorPath();
        LineCap cap[] = new LineCap[]{null, null}; // shapes which represent path caps

        try {
            cap[0] = pen.getCustomStartCap();
        } catch (Exception e) {
        }
        try {
            cap[1] = pen.getCustomEndCap();
        } catch (Exception e) {
        }

        Matrix2[] capMxs = new Matrix2[]{new Matrix2(), new Matrix2()};
        LineCap.drawCapsCollect(pen, ShapeConverter.convert(getPathData()), cap[0], cap[1], capMxs);

        if (pen.getTransform() != null) {
        }

        VectorPath cappedPath = null;
        // Caps are attached only when the geometry does not report hasTypes() and has at least two
        // segments.
        if (!this.getPathData().hasTypes() && getPathData().getSegmentCount() >= 2) {
            for (int i = 0; i < 2; i++) {
                if (cap[i] != null) {
                    if (cap[i].strokePath != null) {
                        cappedPath = cap[i].strokePath;
                    } else if (cap[i].fillPath != null) {
                        cappedPath = cap[i].fillPath;
                    }
                    if (i == 0) {
                        cappedPath.transform(capMxs[0]);
                        outline.addPath(cappedPath, false);
                        outline.addPath(this, false);
                    } else {
                        cappedPath.transform(capMxs[1]);
                        if (outline.getPointCount() <= 0) {
                            outline.addPath(this, false);
                        }
                        outline.addPath(cappedPath, false);
                    }
                }
            }
        }

        // With no caps, the whole path is added with joining set to true.
        if (outline.getPointCount() <= 0) {
            outline.addPath(this, true);
        }

        // Same matrix handling as strokeSegment, but the result replaces this path's own shape,
        // which is then transformed by the matrix.
        if (matrix != null) {
            outline.transform(matrix);
            outline.flatten(null, flatness);
            Matrix2 surrogateMx = matrix.copy();
            surrogateMx.invert();
            outline.transform(surrogateMx);
            setShape(ShapeConverter.convert(pen.createOutline(ShapeConverter.convert(outline.getPathData()))));
            this.transform(matrix);
        } else {
            outline.flatten(null, flatness);
            setShape(ShapeConverter.convert(pen.createOutline(ShapeConverter.convert(outline.getPathData()))));
        }
    }

    public boolean hasCurves() {
        // Reports the geometry's hasSegments(); flatten returns early when this is false.
        return getPathData().hasSegments();
    }

    /**
     * Checks whether the path has a figure that is not closed.
     */
    public boolean hasOpenFigures() {
        // A geometry that does not report hasTypes() counts as open at once. Otherwise a figure is
        // open when a start byte (exactly 0) follows a point without the 0x80 flag: types [0, 1,
        // 0, 1|0x80] return true at index 2.
        if (!getPathData().hasTypes()) {
            return true;
        }
        byte[] types = getPointTypes();
        for (int i = 1; i < types.length; i++) {
            if (types[i] == 0 && (types[i - 1] & 0x80) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasClosedFigure() {
        // An empty path gives false, and hasTypes() gives true without scanning; otherwise the
        // result is true when any type carries 0x80.
        if (getPointCount() == 0) {
            return false;
        }
        if (getPathData().hasTypes()) {
            return true;
        }
        byte[] types = getPointTypes();
        for (int i = 0; i < types.length; i++) {
            if ((types[i] & 0x80) != 0) {
                return true;
            }
        }
        return false;
    }

    boolean hasCurvedSegments() {
        // Scans each figure ended by a 0x80 flag. Figures of three or more points are tested
        // triple by triple with isNearlyLinear at tolerance 0.499, and one bent triple returns
        // true. A closed figure at indices 0..4 tests (0,1,2), (1,2,3) and (2,3,4); points after
        // the last 0x80 are never examined.
        if (!getPathData().hasTypes()) {
            return false;
        }
        byte[] types = getPointTypes();
        FloatPoint[] points = getPoints();
        int start = 0;
        for (int i = 0; i < types.length; i++) {
            if ((types[i] & 0x80) != 0) {
                if (i - start >= 2) {
                    for (int j = start; j + 2 <= i; j++) {
                        if (!CurveGeometry.isNearlyLinear(points[j], points[j + 1], points[j + 2], 0.499f)) {
                            return true;
                        }
                    }
                }
                start = i + 1;
            }
        }
        return false;
    }

    private void transformOrFlatten(Matrix2 matrix, float flatness) {
        // Curved paths are flattened, which applies the matrix; other paths are transformed unless
        // MatrixHelper reports the matrix as degenerate.
        if (hasCurves()) {
            flatten(matrix, flatness);
        } else if (!MatrixHelper.isDegenerate(matrix)) {
            this.transform(matrix);
        }
    }


    public void addLine(float x1, float y1, float x2, float y2) {
        Shape shape = new Line2D.Float(x1, y1, x2, y2);
        // The line follows the same new-figure rule as addArc.
        getPathData().addShape(shape, !consumeNewFigure());
    }

    public void addLine(int x1, int y1, int x2, int y2) {
        addLine((float) x1, (float) y1, (float) x2, (float) y2);
    }

    public void addLine(Point2 startPt, Point2 endPt) {
        addLine(startPt.getX(), startPt.getY(), endPt.getX(), endPt.getY());
    }

    public void addLine(FloatPoint startPt, FloatPoint endPt) {
        addLine(startPt.getX(), startPt.getY(), endPt.getX(), endPt.getY());
    }

    private void addLines(PathPoint[] points)
    {
        // Null or empty input throws. A pending new-figure request (consumed here) or hasTypes()
        // starts with a move to the first point. Otherwise the first point gets a line only if it
        // differs from the last point: with last point (5, 5) and input (5, 5), (9, 9), a single
        // line to (9, 9) is added.
        if (points == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (points.length == 0) {
            throw new ArgumentException3("Value of 'points' cannot be empty");
        }
        if (consumeNewFigure() || getPathData().hasTypes()) {
            getPathData().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        } else if ((points[0].getX().floatValue() != getLastPoint().getX()) || (points[0].getY().floatValue() != getLastPoint().getY())) {
            getPathData().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        for (int i = 1; i < points.length; i++) {
            getPathData().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
    }

    public void addLines(Point2[] points) {
        addLines(PathPoint.of(points));
    }

    public void addLines(FloatPoint[] points) {
        addLines(PathPoint.of(points));
    }

    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        // Unlike addArc there is no full-ellipse branch: every sweep goes through ellipseAngle and
        // an Arc2D.PIE.
        RectangularShape shape = null;
        double a = width / height;
        a *= a;
        double startAng = ellipseAngle(a, startAngle);
        double endAng = ellipseAngle(a, startAngle + sweepAngle);
        shape = new Arc2D.Double(x, y, width, height, -startAng, startAng - endAng, Arc2D.PIE);
        VectorPath arcPath = new VectorPath();
        arcPath.getPathData().addShape(shape, false);
        // The pie is built in a temporary path and reordered: its last point moves to the front
        // and the others shift one place. The second type becomes a line, so the first point joins
        // the start of the arc.
        FloatPoint[] angleArcPoints = arcPath.getPoints();
        byte[] angleArcTypes = arcPath.getPointTypes();
        FloatPoint endPoint = angleArcPoints[angleArcPoints.length - 1];
        for (int i = angleArcTypes.length - 1; i >= 1; i--) {
            angleArcPoints[i] = angleArcPoints[i - 1];
        }
        angleArcPoints[0] = endPoint;
        angleArcTypes[1] = 1;
        // cubic segment that closes the figure
        angleArcTypes[angleArcTypes.length - 1] = -125;
        // For start 0 and a sweep that is a whole number of turns, the first, second and last
        // points are put on the truncated vertical centre: y 10 with height 25 gives 22.
        if (startAngle == 0f && (sweepAngle % 360f) == 0f) {
            angleArcPoints[0].setY((int) (y + height / 2));
            angleArcPoints[1].setY(angleArcPoints[0].getY());
            angleArcPoints[angleArcPoints.length - 1].setY(angleArcPoints[0].getY());
        }

        // The rebuilt figure, which has fill mode 0, is added without joining, and the next add
        // starts a new figure.
        getPathData().addGeometry(new VectorPath(angleArcPoints, angleArcTypes).getPathData(), false);
        newFigure = true;
    }

    public void addPie(Rectangle3 rect, float startAngle, float sweepAngle) {
        addPie((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight(), startAngle, sweepAngle);
    }

    public void addPie(int x, int y, int width, int height, float startAngle, float sweepAngle) {
        addPie((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    private void addPolygon(PathPoint[] points) {
        // At least three points are required.
        if (points == null) {
            throw new ArgumentNullException2("points");
        }
        if (points.length < 3) {
            throw new ArgumentException3("Invalid parameter used.");
        }

        // The polygon always starts its own figure with a move, without consuming the flag.
        getPathData().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        for (int i = 1; i < points.length; i++) {
            // With more than three points, a final point equal to the first is dropped because
            // close already returns to the start; a square given as five points with the last
            // repeating the first yields four. With exactly three points, a repeated point is
            // kept.
            if (points.length > 3 && i == points.length - 1 && points[i].isSameAs(points[0])) {
                break;
            }
            getPathData().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
        getPathData().close();
        newFigure = true;
    }

    public void addPolygon(Point2[] points) {
        addPolygon(PathPoint.of(points));
    }

    public void addPolygon(FloatPoint[] points) {
        addPolygon(PathPoint.of(points));
    }

    public void addRectangle(float x, float y, float width, float height) {
        // Written as !(w > 0 && h > 0) so that NaN sizes are rejected along with zero and negative
        // ones; nothing is added and the flag is unchanged.
        if (!(width > 0 && height > 0)) {
            return;
        }
        // Corners run (x, y), (x + width, y), the far corner, then (x, y + height), and the figure
        // is closed as its own figure.
        getPathData().moveTo(x, y);
        getPathData().lineTo(x + width, y);
        getPathData().lineTo(x + width, y + height);
        getPathData().lineTo(x, y + height);
        getPathData().close();
        newFigure = true;
    }

    private static boolean isCollinear(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        // If either pair of neighbours coincides, the result is true only when all three points
        // are equal. Exact vertical and horizontal runs are caught before any slope division;
        // other triples compare slopes with a 0.01 tolerance, so (0, 0), (1, 1), (2, 2.005) counts
        // as collinear.
        float dy1 = p2.getY() - p1.getY();
        float dx1 = p2.getX() - p1.getX();
        float dy2 = p3.getY() - p2.getY();
        float dx2 = p3.getX() - p2.getX();
        if (dx1 == 0.0f && dy1 == 0.0f || dx2 == 0.0f && dy2 == 0.0f) {
            return p1.equals(p3) && p2.equals(p3);
        }
        if (p1.getX() == p2.getX() && p1.getX() == p3.getX()) {
            return true;
        }
        if (p1.getY() == p2.getY() && p1.getY() == p3.getY()) {
            return true;
        }
        return Math.abs(dy1 / dx1 - dy2 / dx2) < 0.01f;
    }

    private void removeCollinearPoints() {
        // For each collinear run of three, one point carrying both 0x80 and 0x20 is removed,
        // checking the middle point first, then the earlier, then the later; the path is then
        // rebuilt from the remaining arrays. Types are widened to 0..255 so the flag tests work on
        // bytes whose high bit is set.
        FloatPoint[] points = getPoints();
        if (points.length < 3) {
            return;
        }
        byte[] types = getPointTypes();
        LinkedList<FloatPoint> pointList = new LinkedList<>();
        LinkedList<Integer> typeList = new LinkedList<>();
        for (FloatPoint point : points) {
            pointList.add(point);
        }
        for (byte type : types) {
            typeList.add(Integer.valueOf(type & 0xff));
        }
        for (int i = 2; i < pointList.size(); i++) {
            if (isCollinear(pointList.get(i), pointList.get(i - 1), pointList.get(i - 2))) {
                // drop a point flagged with both 0x80 and 0x20
                if (typeList.get(i - 1) != 0
                        && (typeList.get(i - 1) & 0x80) != 0
                        && (typeList.get(i - 1) & 0x20) != 0) {
                    pointList.remove(i - 1);
                    typeList.remove(i - 1);
                } else if (typeList.get(i - 2) != 0
                        && (typeList.get(i - 2) & 0x80) != 0
                        && (typeList.get(i - 2) & 0x20) != 0) {
                    pointList.remove(i - 2);
                    typeList.remove(i - 2);
                } else if (typeList.get(i) != 0 && (typeList.get(i) & 0x80) != 0
                        && (typeList.get(i) & 0x20) != 0) {
                    pointList.remove(i);
                    typeList.remove(i);
                }
            }
        }
        FloatPoint[] newPoints = new FloatPoint[pointList.size()];
        byte[] newTypes = new byte[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            newPoints[i] = pointList.get(i);
            newTypes[i] = typeList.get(i).byteValue();
        }
        // setPoints resets the geometry, so the result replaces the path rather than extending it.
        setPoints(newPoints, newTypes);
    }

    void setPoints(FloatPoint[] points, byte[] pointTypes) {
        setPointsAndTypes(PathPoint.of(points), pointTypes);
    }

    private void setPointsAndTypes(PathPoint[] pts, byte[] types) {
        // pts and types must be non-null and of equal length. The geometry is reset, so this
        // replaces the path, and a first type whose low three bits are not 0 is changed to 0 in
        // the caller's array.
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        }
        if (types == null) {
            throw new ArgumentException2("Value of 'types' cannot be null");
        }
        if (pts.length != types.length) {
            throw new ArgumentException3("Value of 'pts.length' must be equal to 'types.length'");
        }

        this.getPathData().reset();
        if (types.length > 0 && (types[0] & 0xFF & 7) != 0) {
            types[0] = 0;
        }
        for (int i = 0; i < pts.length; i++) {
            // The low three bits give the kind: 0 moves, 1 draws a line, and 3 must come as three
            // consecutive cubic points consumed by one cubicTo. Other kinds add no segment, but
            // their flags still apply. Types [0, 3, 3, 3|0x80] give a move, one cubic and a close.
            switch (types[i] & 0xFF & 7) {
                case 0:
                    this.getPathData().moveTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 1:
                    this.getPathData().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 3:
                    if (i + 2 < pts.length && (types[i + 1] & 0xFF & 7) == 3 &&
                            (types[i + 2] & 0xFF & 7) == 3) {
                        float x1 = pts[i].getX().floatValue();
                        float y1 = pts[i].getY().floatValue();
                        i++;
                        float x2 = pts[i].getX().floatValue();
                        float y2 = pts[i].getY().floatValue();
                        i++;
                        float x3 = pts[i].getX().floatValue();
                        float y3 = pts[i].getY().floatValue();
                        this.getPathData().cubicTo(x1, y1, x2, y2, x3, y3);
                    } else {
                        // An incomplete cubic run such as [0, 3, 3] empties the whole path,
                        // including figures already built in this call.
                        this.setPoints(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Flags are read from the last point consumed, so for a cubic the third point's flags
            // count. 0x80 and 4 each close the figure, and 0x20 also finishes the path.
            if ((types[i] & 0xFF & 0x80) != 0) {
                getPathData().close();
            }
            if ((types[i] & 0xFF & 4) != 0) {
                getPathData().close();
            }
            if (i == pts.length - 1 && pts.length == types.length - 1) {
                if ((types[i + 1] & 0xFF & 0x80) != 0) {
                    getPathData().close();
                }
                if ((types[i + 1] & 0xFF & 4) != 0) {
                    getPathData().close();
                }
            }
            if ((types[i] & 0xFF & 0x20) != 0) {
                this.finishPath();
            }
        }
    }

    public static Shape toShape(VectorPath path) {
        // A null path maps to a null shape.
        return path == null ? null : path.getPathData().toShape();
    }

    public static VectorPath fromShape(Shape shape) {
        // Only GeneralPath instances take the first constructor; other shapes are wrapped through
        // AreaGeometry(shape). Both results have fill mode 0.
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {  // Caution: GeneralPath now extends Path2D
            return new VectorPath((GeneralPath) shape);
        } else {
            return new VectorPath(new AreaGeometry(shape));
        }
    }


    /**
     * Enumeration specifying path segment types
     */
    public static final class SegmentType {
        /**
         * Start of a disjoint path figure
         */
        public static final int MOVE_TO = 0;
        /**
         * Line segment type
         */
        public static final int LINE_TO = 1;
        /**
         * Quadratic bezier segment
         */
        public static final int QUAD_TO = 2;
        /**
         * Cubic bezier segment
         */
        public static final int CUBIC_TO = 3;
        /**
         * Close figure
         */
        public static final int CLOSE = 4;

        static {
            // Registers the five codes with EnumBase as Integer values under the names given, each
            // with the same number as the constant above; a new kind needs both a constant and an
            // addValue kept in step.
            EnumBase.register(new EnumBase.EnumDefinition(SegmentType.class, Integer.class) {{
                addValue("SegMoveTo", 0L);
                addValue("SegLineTo", 1L);
                addValue("SegQuadTo", 2L);
                addValue("SegCubicTo", 3L);
                addValue("SegClose", 4L);
            }});
        }
    }
}
