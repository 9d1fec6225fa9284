/*
 * Builds and queries a 2D vector path of lines, cubic Bezier curves, elliptical arcs, polygons,
 * rectangles, cardinal curves and text outlines, all held in a NativePath that is the wrapped
 * shape of the ShapeWrapper base. The add methods append to that native path and read the
 * pendingFigure flag through consumePendingFigure to decide whether new geometry joins the current
 * point or starts a new figure; closing operations set the flag again so the next addition starts
 * fresh. Mutating methods set the inherited dirty flag, and getPathData then rebuilds the cached
 * PathData snapshot lazily, which getPoints, getPointTypes, getPointCount and the bounds methods
 * read. Point and type-byte arrays enter through setPathData, which replays them as moveTo,
 * lineTo, curveTo and close calls, and java.awt shapes convert in and out through fromShape and
 * toShape.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.renderers.AreaRenderer;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.FontHelper2;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectangleFloat;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLine;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.Geometry;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.NativePath;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.PathPoint;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.ShapeWrapper;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a series of connected lines and curves.
 */
public final class GraphicsPath2 extends ShapeWrapper implements DeepCloneable
{
    /**
     * Fill rule kept beside the native winding rule: 0 and 1 are mapped through
     * NativePath.toWindingRule, and the public int constructor stores any other value without
     * touching the native rule.
     */
    private int fillRule = 0;
    /**
     * When true, the next appended segment starts a new figure instead of joining the current
     * point; consumePendingFigure reads and clears it, and it starts true so the first addition
     * opens a figure.
     */
    private boolean pendingFigure = true;

    /**
     * Casts the wrapped shape; every constructor passes a NativePath to the base and
     * setFromIterator installs another NativePath, so shapes set by this class satisfy the cast.
     */
    public NativePath getNativePath()
    {
        return (NativePath) this.getShape();
    }

    /**
     * Cached snapshot of points and type bytes, replaced by getPathData whenever dirty is set.
     */
    private PathData pathData;

    public GraphicsPath2()
    {
        this(0);
    }

    /**
     * Only 0 and 1 reach setWindingRule; any other value is still stored in fillRule while the
     * native path keeps the rule it was created with. The snapshot built by the delegated
     * constructor is rebuilt here.
     */
    public GraphicsPath2(int fillRule)
    {
        this(new NativePath());
        if (fillRule == 0 || fillRule == 1)
        {
            getNativePath().setWindingRule(NativePath.toWindingRule(fillRule));
        }
        this.fillRule = fillRule;
        this.pathData = new PathData(getNativePath());
    }

    public GraphicsPath2(Point3[] points, byte[] path)
    {
        this(points, path, 0);
    }

    public GraphicsPath2(PointF2[] points, byte[] path)
    {
        this(points, path, 0);
    }

    public GraphicsPath2(Point3[] points, byte[] path, int fillMode)
    {
        this(PathPoint.fromPoints(points), path, fillMode);
    }

    public GraphicsPath2(PointF2[] points, byte[] path, int fillMode)
    {
        this(PathPoint.fromPoints(points), path, fillMode);
    }

    /**
     * Replays the parallel point and type arrays into a fresh native path through setPathData and
     * then snapshots the result; fillMode goes to toWindingRule without a range check here.
     */
    GraphicsPath2(PathPoint[] points, byte[] path, int fillMode)
    {
        this(new NativePath());
        getNativePath().setWindingRule(NativePath.toWindingRule(fillMode));
        this.fillRule = fillMode;
        setPathData(points, path);
        this.pathData = new PathData(getNativePath());
    }

    /**
     * Constructor that the others funnel into; wraps the given native path directly and snapshots
     * it.
     */
    private GraphicsPath2(NativePath nativePath) {
        super(nativePath);
        this.pathData = new PathData(nativePath);
    }

    /**
     * Wraps a GeneralPath in a new NativePath, but the initial snapshot is taken from the
     * GeneralPath itself.
     */
    private GraphicsPath2(GeneralPath generalPath) {
        super(new NativePath(generalPath));
        this.pathData = new PathData(generalPath);
    }

    /**
     * Copies the native path through its own deepClone and carries over dirty, fillRule and
     * pendingFigure; the private constructor builds the clone's snapshot from the copied path.
     */
    @Override
    public Object deepClone()
    {
        GraphicsPath2 result = new GraphicsPath2((NativePath)getNativePath().deepClone());
        result.dirty = this.dirty;
        result.fillRule = this.fillRule;
        result.pendingFigure = this.pendingFigure;
        return result;
    }

    /**
     * When the native winding rule differs from fillRule, fillRule is returned; otherwise the
     * branches return the winding rule, which then equals fillRule, so each branch yields
     * fillRule.
     */
    public int getFillRule()
    {
        int windRule = getNativePath().getWindingRule();
        if (windRule != this.fillRule)
        {
            return this.fillRule;
        }
        
        if (windRule == 0)
        {
            return 0;
        } else if (windRule == 1)
        {
            return 1;
        }
        return windRule;
    }

    /**
     * Rejects anything outside 0..1 before changing state, so for example 2 throws
     * InvalidEnumArgumentException and leaves both rules as they were.
     */
    public void setFillRule(int value)
    {
        if (value < 0 || value > 1)
        {
            throw new InvalidEnumArgumentException("value");
        }
        getNativePath().setWindingRule(NativePath.toWindingRule(value));
        this.fillRule = value;
    }

    public PathData getPathData()
    {
        // Rebuilds the snapshot only after a mutation; the flag is cleared so repeated reads reuse
        // the cache.
        if (this.dirty)
        {
            this.pathData = new PathData(getNativePath());
            this.dirty = false;
        }
        // Hands out the result of deepClone rather than the cache itself; each call on an
        // unchanged path therefore yields a fresh object from the same cache.
        return (PathData)this.pathData.deepClone();
    }

    /**
        Returns the path points; throws if the path has no points.
    */
    public PointF2[] getPoints()
    {
        // An empty path is an error here instead of an empty array; getPointCount builds its own
        // snapshot clone for the check.
        if (getPointCount() < 1)
        {
            throw new ArgumentException("Parameter is invalid");
        }
        return getPathData().getPoints();
    }

    /**
        Returns the path point types; throws if the path has no points.
    */
    public byte[] getPointTypes()
    {
        // Same rule as getPoints, checked on the type array; getPathData is called twice, once for
        // the check and once for the result.
        if (getPathData().getPointTypes().length < 1)
        {
            throw new ArgumentException("Parameter is invalid");
        }
        return getPathData().getPointTypes();
    }

    public int getPointCount()
    {
        // Counts points through a full snapshot clone, so a call after a mutation pays for a
        // rebuild.
        return getPathData().getPoints().length;
    }

    public void addArc(Rectangle2 rc, float startAngle, float sweepAngle)
    {
        addArc(rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight(), startAngle, sweepAngle);
    }

    public void addArc(RectangleF2 rect, float startAngle, float sweepAngle)
    {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public void addArc(int x, int y, int width, int height, float startAngle, float sweepAngle)
    {
        addArc((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    /**
     * The arc is built as a separate open path and then appended; connect is true unless
     * pendingFigure was set, so an arc added right after addLine starts at that line's end.
     */
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        GraphicsPath2 newPath = createArcPath(x, y, width, height, startAngle, sweepAngle, false);
        final boolean connect = !consumePendingFigure();
        getNativePath().append(newPath, connect);

        // Repeat the current point as a zero-length curve for quarter arcs of a non-circular ellipse starting at 90 or 270 degrees.
        if (width != height && (startAngle == 270 || startAngle == 90) && sweepAngle == 90)
        {
            PointF2 lastPoint = getNativePath().getCurrentPoint();
            // getCurrentPoint may yield null, in which case the extra curve is skipped.
            if (lastPoint != null)
                getNativePath().curveTo(
                    lastPoint.getX(), lastPoint.getY(),
                    lastPoint.getX(), lastPoint.getY(),
                    lastPoint.getX(), lastPoint.getY());
        }
        this.dirty = true;
    }

    /**
     * Converts an angle to the arc angle for an ellipse whose squared width-to-height ratio is
     * ratioSquared: within the first quadrant the result is acos(1/sqrt(r²·tan²+1)), i.e.
     * atan(r·|tan|). Example with ratioSquared 4 and angle 45: tan is 1, 1/sqrt(5) is 0.447 and
     * acos gives 63.43 degrees; with ratio 1 an angle in 0..90 comes back unchanged.
     */
    static double convertArcAngle(double ratioSquared, double angle)
    {
        final double ta = Math.tan(Math.toRadians(angle));
        double res = Math.toDegrees(Math.acos(1.0 / Math.sqrt(ratioSquared * (ta * ta) + 1.0)));

        // The quadrant comes from the magnitude of the angle, so 135 gives quadrant 1 and 63.43
        // becomes 180 − 63.43 = 116.57.
        int quadrant = (Math.abs((int) angle) / 90) & 0x3;
        switch (quadrant)
        {
            case 0:
                break;
            case 1:
                res = 180.0 - res;
                break;
            case 2:
                res = 180.0 + res;
                break;
            case 3:
                res = 360.0 - res;
                break;
        }
        // The sign is restored and whole turns are added back by integer division: 400 gives 59.2
        // in quadrant 0 plus 360 = 419.2, and −45 gives −63.43 with ratioSquared 4.
        if (angle < 0.0)
            res = -res;
        return res + ((int) angle / 360) * 360;
    }

    public void addBezier(PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4)
    {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }

    public void addBezier(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        addBezier((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3, (float) x4, (float) y4);
    }

    /**
     * The four points become one CubicCurve2D; with connect true it is joined to the current
     * figure instead of starting a new one.
     */
    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        CubicCurve2D.Float curve = new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4);
        final boolean connect = !consumePendingFigure();
        getNativePath().append(curve, connect);
        this.dirty = true;
    }

    /**
     * Needs 3n+1 points: the first four form one curve through addBezier, which decides whether to
     * connect, and each following three continue from the previous end point. Example: 7 points
     * give 2 curves, while 5 points throw because 5 % 3 is 2.
     */
    private void addCurves(PathPoint[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException("points");
        }
        if ((points.length < 4) || ((points.length % 3) != 1))
        {
            throw new ArgumentException("points");
        }
        addBezier(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(), points[1].getY().floatValue(),
            points[2].getX().floatValue(), points[2].getY().floatValue(), points[3].getX().floatValue(), points[3].getY().floatValue());
        // curveTo calls here do not set dirty themselves; the flag is already set by addBezier
        // above.
        for (int i = 4; i < points.length; i += 3)
        {
            getNativePath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(),
                points[i+1].getX().floatValue(), points[i+1].getY().floatValue(),
                points[i+2].getX().floatValue(), points[i+2].getY().floatValue());
        }
    }

    public void addCurves(Point3[] points)
    {
        addCurves(PathPoint.fromPoints(points));
    }

    public void addCurves(PointF2[] points)
    {
        addCurves(PathPoint.fromPoints(points));
    }

    /**
     * Appends the rectangle as its own unconnected figure and sets pendingFigure so the next
     * addition starts anew; unlike addRectangle there is no check on width or height.
     */
    public void addBounds(float x, float y, float width, float height)
    {
        RectangleFloat rc = new RectangleFloat(x, y, width, height);
        getNativePath().append(rc, false);
        this.pendingFigure = true;
        this.dirty = true;
    }

    public void addBounds(RectangleF2 bounds)
    {
        addBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public void addBounds(Rectangle2 rect)
    {
        addBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addBounds(int x, int y, int width, int height)
    {
        addBounds((float) x, (float) y, (float) width, (float) height);
    }

    public void addLine(float x1, float y1, float x2, float y2)
    {
        Line2D.Float line = new Line2D.Float(x1, y1, x2, y2);
        // Consumes pendingFigure even when the result is false, so only the first addition after a
        // close starts a new figure.
        boolean connect = !consumePendingFigure();
        getNativePath().append(line, connect);
        this.dirty = true;
    }

    public void addLine(Point3 pt1, Point3 pt2)
    {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(PointF2 pt1, PointF2 pt2)
    {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    public void addLine(int x1, int y1, int x2, int y2)
    {
        addLine((float) x1, (float) y1, (float) x2, (float) y2);
    }

    /**
     * Needs at least one point.
     */
    private void addLines(PathPoint[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length == 0)
        {
            throw new ArgumentException("Value of 'points' cannot be empty");
        }
        // consumePendingFigure is evaluated first and clears the flag in every case; a new figure
        // is also started when the path ends with a close.
        if (consumePendingFigure() || getNativePath().endsWithClose())
        {
            getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        } else if ((points[0].getX().floatValue() != getLastPoint().getX() || points[0].getY().floatValue() != getLastPoint().getY()))
        {
            getNativePath().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        for (int i = 1; i < points.length; i++)
        {
            getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
        this.dirty = true;
    }

    public void addLines(Point3[] points)
    {
        addLines(PathPoint.fromPoints(points));
    }

    public void addLines(PointF2[] points)
    {
        addLines(PathPoint.fromPoints(points));
    }

    /**
     * Builds a pie-shaped arc through createArcPath, rearranges its points and type bytes, replays
     * them through the array constructor, and appends the result as an unconnected figure.
     */
    public void addArcPath(float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        GraphicsPath2 newPath = createArcPath( x,  y,  width,  height,  startAngle,  sweepAngle, true);

        // Move the last point to the front so the start point is repeated at the start and end.
        PointF2[] points = newPath.getPoints();
        byte[] types = newPath.getPointTypes();
        PointF2 start = points[points.length - 1];
        // Shifts each entry one place right and puts the former last point first, so a sequence
        // P0..Pn becomes Pn, P0..Pn−1; types keeps its order and only the second and last entries
        // are rewritten.
        for (int i = types.length - 1; i >= 1; i--) points[i] = points[i - 1];
        points[0] = start;
        types[1] = 1;
        types[types.length - 1] = -125;

        // Also matches a zero sweep, since 0 % 360 is 0. Example: y 10, height 25 gives 10 + 12.5
        // = 22.5, truncated to 22 for the first, second and last points.
        if (startAngle == 0 && sweepAngle % 360 == 0)
        {
            points[0].setY((int)(y + height/2));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
         }

        newPath = new GraphicsPath2(points, types);
        getNativePath().append(newPath.getNativePath(), false);
        this.pendingFigure = true;
        this.dirty = true;
    }

    /**
     * Start and end angles go through convertArcAngle separately, and the sweep is their
     * difference in arc space; shouldClosePath picks Arc2D.PIE for the last piece, adding lines to
     * the center and a close.
     */
    private static GraphicsPath2 createArcPath(float x, float y, float width, float height, float startAngle,
        float sweepAngle, boolean shouldClosePath) {
        GraphicsPath2 path = new GraphicsPath2();
        double ratio = width / height;
        double ratioSq = ratio * ratio;
        double appStartAngle = convertArcAngle(ratioSq, startAngle);
        double appSweepAngle = convertArcAngle(ratioSq, startAngle + sweepAngle) - appStartAngle;
        // A converted sweep of at least a full turn marks the figure for closing and is clamped to
        // 360.
        boolean closeFigure = appSweepAngle >= 360.0;
        appSweepAngle = Math.min(appSweepAngle, 360.0);

        if (appSweepAngle <= 90.0) {
            // Angles are negated because Arc2D treats positive angles as counterclockwise; this
            // branch also takes any negative sweep.
            Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -appStartAngle, -appSweepAngle,
                shouldClosePath ? Arc2D.PIE : Arc2D.OPEN);
            path.getNativePath().append(arc, false);
        } else {
            // Sweeps above 90 degrees are built from quarter-arc chunks.
            boolean isFirst = true;
            // Example with ratio 1 and sweep 200: two 90-degree chunks are appended, leaving 20
            // for the final piece; only the first chunk keeps its moveTo, so the chunks form one
            // continuous figure.
            while (appSweepAngle > 90) {
                appendShape(path, new Arc2D.Double(x, y, width, height, -appStartAngle, -90.0, Arc2D.OPEN),
                    isFirst);
                isFirst = false;
                appStartAngle += 90;
                appSweepAngle -= 90;
            }
            appendShape(path, new Arc2D.Double(x, y, width, height, -appStartAngle, -appSweepAngle,
                shouldClosePath ? Arc2D.PIE : Arc2D.OPEN), isFirst);
        }

        if (closeFigure) {
            path.closeFigures();
        }
        path.dirty = true;
        return path;
    }

    /**
     * Copies each segment of shape into the path's native path, dropping the move-to unless start
     * is true so that consecutive arc chunks continue from the current point.
     */
    private static void appendShape(GraphicsPath2 path, Shape shape, boolean start) {
        PathIterator pi = shape.getPathIterator(null);
        // Reused for each segment; PathIterator writes up to six coordinates per segment.
        double[] coords = new double[6];

        while (!pi.isDone()) {
            switch (pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    if (start)
                        path.getNativePath().moveTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    path.getNativePath().lineTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    path.getNativePath().quadTo(coords[0], coords[1],
                        coords[2], coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.getNativePath().curveTo(coords[0], coords[1],
                        coords[2], coords[3],
                        coords[4], coords[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    path.getNativePath().closePath();
                    break;
            }
            pi.next();
        }
        path.dirty = true;
    }

    /**
     * Routes to addArcPath, so the rectangle produces a pie-shaped closed figure rather than the
     * open arc of addArc.
     */
    public void addArcSegments(Rectangle2 rect, float startAngle, float sweepAngle)
    {
        addArcPath(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /**
     * Needs at least three points; the figure starts with moveTo without reading pendingFigure and
     * ends with a close, after which pendingFigure is set.
     */
    private void addPolygon(PathPoint[] points)
    {
        if (points == null) throw new ArgumentNullException("points");
        if (points.length < 3) throw new ArgumentException("Invalid parameter used.");
        getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        for (int i = 1; i < points.length; i++)
        {
            // With more than three points, a last point equal to the first one is left out.
            if (points.length <= 3 || i != points.length - 1
                || !points[i].equalsPoint(points[0]))
                getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
        getNativePath().closePath();
        this.pendingFigure = true;
        this.dirty = true;
    }

    public void addPolygon(Point3[] points)
    {
        addPolygon(PathPoint.fromPoints(points));
    }

    public void addPolygon(PointF2[] points)
    {
        addPolygon(PathPoint.fromPoints(points));
    }

    /**
     * A width or height of zero or less adds nothing and leaves pendingFigure as it is; otherwise
     * the four corners are added starting at (x, y) and the figure is closed.
     */
    public void addRectangle(float x, float y, float width, float height)
    {
        if (width > 0 && height > 0)
        {
            getNativePath().moveTo(x, y);
            getNativePath().lineTo(x + width, y);
            getNativePath().lineTo(x + width, y + height);
            getNativePath().lineTo(x, y + height);
            getNativePath().closePath();
            this.pendingFigure = true;
            this.dirty = true;
        }
    }

    public void addRectangle(RectangleF2 rect)
    {
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addRectangle(Rectangle2 rect)
    {
        addRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Appends the native path of addingPath to this one; connect is honoured only when this path
     * has no pending figure and neither path ends with a close.
     */
    public void addPath(GraphicsPath2 addingPath, boolean connect)
    {
        if (addingPath == null)
        {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        }
        // consumePendingFigure comes first in the condition, so the flag is cleared even when the
        // other tests decide the outcome.
        if (consumePendingFigure() || getNativePath().endsWithClose() || addingPath.getNativePath().endsWithClose())
        {
                connect = false;
        }
        getNativePath().append(addingPath.getNativePath(), connect);
        this.dirty = true;
    }

    /**
        Returns the current point of the path.
    */
    public PointF2 getLastPoint()
    {
        return getNativePath().getCurrentPoint();
    }

    /**
     * Calls reset on the native path and marks the snapshot dirty; pendingFigure is not changed.
     */
    public void closeSubpath()
    {
        getNativePath().reset();
        this.dirty = true;
    }

    public RectangleF2 getBounds()
    {
        return getBoundsWithPen((Matrix2)null, (Pen2)null);
    }

    public RectangleF2 getBounds(Matrix2 matrix)
    {
        return getBoundsWithPen(matrix, null);
    }

    /**
     * Bounds come from the snapshot points, which include Bezier control points, so the box can be
     * larger than the drawn curve.
     */
    public RectangleF2 getBoundsWithPen(Matrix2 matrix, Pen2 pen)
    {
        PointF2[] points = getPathData().getPoints();
        if (points.length > 0)
        {
            float l = points[0].getX();
            float t = points[0].getY();
            float r = l;
            float b = t;

            for (int i = 1; i < points.length; i++)
            {
                if (points[i].getX() < l)
                {
                    l = points[i].getX();
                }
                if (points[i].getY() < t)
                {
                    t = points[i].getY();
                }
                if (points[i].getX() > r)
                {
                    r = points[i].getX();
                }
                if (points[i].getY() > b)
                {
                    b = points[i].getY();
                }
            }
            if (pen != null)
            {
                // Pens narrower than 1 count as 1; example: width 4 on points spanning
                // (0,0)-(10,10) gives (−2,−2)-(12,12).
                float penSize = Math.max(pen.getWidth(), 1);
                l -= penSize / 2;
                t -= penSize / 2;
                r += penSize / 2;
                b += penSize / 2;
            }
            // A non-identity matrix transforms the rectangle and returns the axis-aligned box of
            // the result, so a 45-degree rotation enlarges it.
            if (matrix != null && !matrix.isIdentity())
            {
                Rectangle2D.Float rect = new Rectangle2D.Float(l, t, r - l, b - t);
                Rectangle2D bounds = matrix.getTransform().createTransformedShape(rect).getBounds2D();
                return new RectangleF2((float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());
            }
            return RectangleF2.fromLTRB(l, t, r, b);
        } else
        {
            // An empty path yields a copy of RectangleF2.EMPTY.
            return RectangleF2.EMPTY.copy();
        }
    }

    public void transform(Matrix2 matrix)
    {
        if (matrix == null)
        {
            throw new ArgumentNullException("matrix");
        }
        // Transforms the stored coordinates in place; null is rejected before anything changes.
        getNativePath().transform(matrix.getTransform());
        this.dirty = true;
    }

    public boolean containsPoint(PointF2 pt)
    {
        return containsCoordinate(pt.getX(), pt.getY(), null);
    }

    /**
     * Coordinates are rounded with Math.round before the test, so (2.4, 3.6) is tested as (2, 4).
     */
    public boolean containsCoordinate(float x, float y, GraphicsContext graphicsHandler)
    {
        return getNativePath().contains(Math.round(x), Math.round(y));
    }

    /**
     * Adds a closed cardinal curve through the points. The coordinate array is padded so that each
     * point has a neighbour on both sides: for points A, B, C it holds C, A, B, C, A, B, drawing A
     * to B to C and back to A.
     */
    private void addCurveThroughPoints(PathPoint[] points, float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length < 3)
        {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        // Filled from the end backwards: the first two points go at the tail, then all points in
        // order, then the last point at the head.
        int coordsCount = (points.length + 3) * 2;
        float[] coords = new float[coordsCount];
        coords[--coordsCount] = points[1].getY().floatValue();
        coords[--coordsCount] = points[1].getX().floatValue();
        coords[--coordsCount] = points[0].getY().floatValue();
        coords[--coordsCount] = points[0].getX().floatValue();
        for (int i = points.length - 1; i >= 0; i--)
        {
            coords[--coordsCount] = points[i].getY().floatValue();
            coords[--coordsCount] = points[i].getX().floatValue();
        }
        coords[--coordsCount] = points[points.length - 1].getY().floatValue();
        coords[--coordsCount] = points[points.length - 1].getX().floatValue();
        // connect is false, so the closed curve starts its own figure before closeFigures closes
        // it.
        addCurveSegmentsFromArray(coords, false, tension);
        closeFigures();
        this.dirty = true;
    }

    public void addCurveThroughPoints(PointF2[] points, float tension)
    {
        addCurveThroughPoints(PathPoint.fromPoints(points), tension);
    }

    /**
     * Adds an open curve with tension 0.5 through addCurveSegments, not the closed variant.
     */
    public void addCurveThroughPointsDefault(PointF2[] points)
    {
        addCurveSegments(points, 0.5f);
    }

    /**
     * Routes to the open addCurveSegments, whereas the PointF2 overload with the same name draws a
     * closed curve.
     */
    public void addCurveThroughPoints(Point3[] points, float tension)
    {
        addCurveSegments(PathPoint.fromPoints(points), tension);
    }

    public void addCurveSegments(PointF2[] points, float tension)
    {
        addCurveSegments(PathPoint.fromPoints(points), tension);
    }

    /**
     * Open curve through all points, i.e. points.length − 1 segments starting at offset 0.
     */
    private void addCurveSegments(PathPoint[] points, float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        addCurveSegment(points, 0, points.length - 1, tension);
    }

    /**
     * Adds an open cardinal curve over numberOfSegments segments starting at points[offset]. The
     * coordinate array holds numberOfSegments + 3 points: the drawn points plus one tangent
     * reference on each side, where an array end repeats its own end point.
     */
    private void addCurveSegment(PathPoint[] points, int offset, int numberOfSegments, float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length < 2)
        {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0)
        {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        }
        if ((offset < 0))
        {
            throw new ArgumentException("Value of 'offset' is not valid");
        }
        if (offset + numberOfSegments >= points.length)
        {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        // Example: four points, offset 0, three segments gives 12 floats; the array ends up as P0,
        // P0, P1, P2, P3, P3. With offset 1 and one segment it holds P0, P1, P2, P3 and only P1 to
        // P2 is drawn.
        int coordsCount = (numberOfSegments + 1) * 2 + 4;
        float[] coords = new float[coordsCount];
        int pointsIndex = offset + numberOfSegments + 1;
                // if it starts from last points of pts array.
        if (pointsIndex == points.length)
        {
            pointsIndex--;
            coords[--coordsCount] = points[pointsIndex].getY().floatValue();
            coords[--coordsCount] = points[pointsIndex].getX().floatValue();
        }
        while (coordsCount > 0 && pointsIndex >= 0)
        {
            coords[--coordsCount] = points[pointsIndex].getY().floatValue();
            coords[--coordsCount] = points[pointsIndex].getX().floatValue();
            pointsIndex--;
        }
        // Reached when the range starts at the first point, so P0 is repeated as its own left
        // neighbour.
        if (coordsCount > 0)
        {
            coords[1] = points[0].getY().floatValue();
            coords[0] = points[0].getX().floatValue();
        }
        // Joins the current figure only without a pending figure and when the path does not end
        // with a close.
        boolean connect = !consumePendingFigure() && !getNativePath().endsWithClose();

        addCurveSegmentsFromArray(coords, connect, tension);
    }

    public void addCurveSegment(Point3[] points, int offset, int numberOfSegments, float tension)
    {
        addCurveSegment(PathPoint.fromPoints(points), offset, numberOfSegments, tension);
    }

    public void addCurveSegment(PointF2[] points, int offset, int numberOfSegments, float tension)
    {
        addCurveSegment(PathPoint.fromPoints(points), offset, numberOfSegments, tension);
    }

    /**
     * Converts a cardinal spline to cubic Beziers: the first and last coordinate pairs are tangent
     * references only, and a curve is drawn between each pair of consecutive inner points.
     */
    private void addCurveSegmentsFromArray(float[] coords, boolean connect, float tension)
    {
        // Tension is scaled by a third, so each control point sits tension/3 of the
        // neighbour-to-neighbour vector away from its end point.
        tension /= 3;
        if (connect)
        {
            // When joining, a line to the start is added only if the start differs from the
            // current point.
            if (coords[2] != getLastPoint().getX() || coords[3] != getLastPoint().getY())
                getNativePath().lineTo(coords[2], coords[3]);
        } else
            getNativePath().moveTo(coords[2], coords[3]);

        float dx, dy;
        dx = coords[4] - coords[0];
        dy = coords[5] - coords[1];

        // Example with tension 0.5 (factor 1/6) and pairs (0,0),(0,0),(60,0),(120,0),(120,0): the
        // first control point is 0 + 60/6 = 10, giving (10,0).
        float p1x = coords[2] + tension * dx;
        float p1y = coords[3] + tension * dy;
        int len = coords.length - 4;
        for (int i = 2; i < len; i += 2)
        {
            dx = coords[i + 4] - coords[i];
            dy = coords[i + 5] - coords[i + 1];

            // Continuing that example: the second control point is 60 − 120/6 = 40, so the first
            // curve runs to (60,0) via (10,0) and (40,0).
            float p2x = coords[i + 2] - tension * dx;
            float p2y = coords[i + 3] - tension * dy;
            getNativePath().curveTo(p1x, p1y, p2x, p2y, coords[i + 2], coords[i + 3]);

                // calculate first control point of next curve
            p1x = coords[i + 2] + tension * dx;
            p1y = coords[i + 3] + tension * dy;
        }
        this.dirty = true;
    }

    public void addString(String s, FontFamily family, int style, float emSize, Point3 org, StringFormat2 format)
    {
        // Passes 2 as the pixel unit and an unbounded layout box, so text is laid out without
        // wrapping from the given origin.
        addString(s, family, emSize, style, 2, org.getX(), org.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public void addString(String s, FontFamily family, int style, float emSize, PointF2 org, StringFormat2 format)
    {
        addString(s, family, emSize, style, 2, org.getX(), org.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    private void addString(String s, FontFamily fontFamily, float emSize, int fontStyle, int pixelUnit, float layoutLeft, float layoutTop, float layoutWidth, float layoutHeight, StringFormat2 format)
    {
        addString(s, fontFamily, emSize, fontStyle, pixelUnit, layoutLeft, layoutTop, layoutWidth, layoutHeight, format, false);
    }

    /**
     * Validates s and fontFamily, removes NUL characters, prepares the font and glyph string, lays
     * the text out into a temporary path and appends that path to this one.
     */
    private void addString(String s, FontFamily fontFamily, float emSize, int fontStyle, int pixelUnit, float layoutLeft, float layoutTop, float layoutWidth, float layoutHeight, StringFormat2 format, boolean decodeSymbol)
    {
        if (s == null)
        {
            throw new NullReferenceException("Value of 's' cannot be null");
        }
        if (fontFamily == null)
        {
            throw new ArgumentException("Value of 'family' cannot be null");
        }
        s = s.replaceAll("\0", "");
        TextFont textFont = null;
        TextFont textFontForRender = null;
        String glyphs;
        // A size of zero or less is replaced by 0.0001; otherwise both branches run the same
        // symbol encoding, ellipsis replacement and fallback font selection.
        if (emSize <= 0)
        {
            textFont = new TextFont(fontFamily, 0.0001f, fontStyle, pixelUnit);
            glyphs = FontUtil.encodeSymbolFont(textFont.getName(), s);
            glyphs = FontUtil.replaceEllipsis(textFont, glyphs);
            textFontForRender = FontUtil.getFallbackFont(textFont, glyphs);
        }
        else
        {
                textFont = new TextFont(
                    fontFamily,
                    emSize,
                    fontStyle,
                    pixelUnit);
                glyphs = FontUtil.encodeSymbolFont(textFont.getName(), s);
                glyphs = FontUtil.replaceEllipsis(textFont, glyphs);
                textFontForRender = FontUtil.getFallbackFont(textFont, glyphs);
        }
        // Tracking from the string format is applied to the render font only; the unadjusted
        // textFont is still passed on to the layout.
        textFontForRender = FontHelper2.adjustTracking(textFontForRender, format, 4);
        GraphicsPath2 hostPath = new GraphicsPath2();
        // hostPath receives the outlines: inside addStringPath a null host makes layoutString lay
        // out the glyphs itself.
        hostPath.addStringPath(null, textFontForRender, textFont, glyphs, layoutLeft, layoutTop, layoutWidth, layoutHeight, format);
        appendStringPath(hostPath);
    }

    /**
     * Lays the text out into this path; useSeparatePath is false, so the target is the receiver.
     */
    private void addStringPath(GraphicsPath2 hostPath, TextFont textFontForRender, TextFont textFont, String s,
        float layoutLeft, float layoutTop, float layoutWidth, float layoutHeight, StringFormat2 format) {
        layoutString(false, hostPath, textFontForRender, textFont, s, layoutLeft, layoutTop, layoutWidth,
            layoutHeight, format);
    }

    /**
     * Lays text into either this path or a new one, finishing existing figures first so that the
     * element index twice the prior figure count marks where the new outlines begin for the
     * decoration transform.
     */
    private GraphicsPath2 layoutString(boolean useSeparatePath, GraphicsPath2 hostPath, TextFont textFontForRender,
        TextFont textFont, String s, float layoutLeft, float layoutTop, float layoutWidth, float layoutHeight,
        StringFormat2 format) {
        final GraphicsPath2 targetPath = useSeparatePath ? new GraphicsPath2() : this;
        // A null transform with antialiasing and fractional metrics enabled.
        FontRenderContext frc = new FontRenderContext(null, true, true);
        TextLayoutEngine layoutEngine =
            new TextLayoutEngine(null, s, textFontForRender, textFont, frc, format, layoutWidth, layoutHeight, false);

        int figureCount = targetPath.getNativePath().getFigureCount();
        int subpathCount = figureCount * 2;
        if (subpathCount > 0)
            targetPath.getNativePath().finishFigures(figureCount);

        // Italic fonts without a slant angle are outlined with the font itself, unless the family has a special style.
        if (hostPath == null) {
            boolean useDirectRendering = textFontForRender.isItalic() && textFontForRender.getNativeFont().getItalicAngle() == 0
                && !FontUtil.isSpecialStyle(textFontForRender.getFamily());
            // Each laid-out line is appended as an unconnected shape at the layout origin.
            TextLine tl = layoutEngine.nextLine();
            while (tl != null) {
                java.awt.Shape s1 = useDirectRendering ? tl.getOutlineWithFont(layoutLeft, layoutTop, textFontForRender)
                    : tl.getShape(layoutLeft, layoutTop);

                targetPath.getNativePath().append(s1, false);
                tl = layoutEngine.nextLine();
            }
        } else {
            // With a host path, its outline is copied instead of laying out the text again.
            targetPath.addPath(hostPath, false);
        }

        targetPath.closeFigure();

        // The decoration transform is applied only from the recorded start index to the end,
        // leaving elements that were there before untouched.
        AffineTransform decorationTx = layoutEngine.getDecorationTransform();
        if (decorationTx != null) {
            int firstDecorationSubpath = subpathCount;
            targetPath.getNativePath().transform(decorationTx, firstDecorationSubpath,
                targetPath.getNativePath().getElementCount() - firstDecorationSubpath);
        }

        targetPath.dirty = true;
        return targetPath;
    }

    /**
     * Finishes this path's figures, copies hostPath into an intermediate path, adds that
     * unconnected, and closes the last figure.
     */
    private void appendStringPath(GraphicsPath2 hostPath) {
        final GraphicsPath2 mainPath = new GraphicsPath2();

        int figureCount = this.getNativePath().getFigureCount();
        int subpathCount = figureCount * 2;
        if (subpathCount > 0)
            this.getNativePath().finishFigures(figureCount);

        mainPath.addPath(hostPath, false);
        this.addPath(mainPath, false);
        this.closeFigure();
    }

    /**
     * Does nothing on an empty path; otherwise closes all subpaths, adds a final close if still
     * missing, and sets pendingFigure.
     */
    public void closeAllFigures()
    {
        if (getPointCount() < 1)
        {
            return;
        }
        NativePath path = getNativePath();
        path.closeAllSubpaths();

        if (!path.endsWithClose()) {
            path.closePath();
        }
        this.pendingFigure = true;
        this.dirty = true;
    }

    public void closeFigures()
    {
        // Builds its own PathData instead of going through getPathData, so the cache and dirty
        // flag are not touched by the check.
        PathData pathData = new PathData(getNativePath());
        if (pathData.getPointTypes().length > 0) {
            getNativePath().closePath();
        }
        // pendingFigure is set even when the path is empty and nothing was closed.
        this.pendingFigure = true;
        this.dirty = true;
    }

    public void flatten()
    {
        flatten((Matrix2)null, 0.25f);
    }

    /**
     * Replaces the shape with a new NativePath built from a flattening iterator, so curves become
     * line segments within the given flatness; a matrix is applied while flattening. When
     * canFlatten is false it returns before anything changes.
     */
    public void flatten(Matrix2 matrix, float flatness)
    {
        AffineTransform mx = null;
        if (matrix != null) mx = matrix.getTransform();
        if (!getNativePath().canFlatten()) return;
        this.setFromIterator(getNativePath().getPathIterator(mx, flatness));
        this.dirty = true;
    }

    /**
     * Unlike closeFigures, this sets neither dirty nor pendingFigure.
     */
    public void closeFigure()
    {
        getNativePath().closeFigure();
    }

    public void markFigureStart()
    {
        this.pendingFigure = true;
    }

    public void strokePath(Pen2 pen)
    {
        strokePath(pen, (Matrix2)null);
    }

    public void strokePath(Pen2 pen, Matrix2 matrix)
    {
        strokePath(pen, matrix, 0.66666667f);
    }

    /**
     * A null pen throws; an empty path is left alone; a single point throws OutOfMemoryException;
     * otherwise the path, pen, matrix and flatness go to AreaRenderer.appendPath.
     */
    public void strokePath(Pen2 pen, Matrix2 matrix, float flatness)
    {
        if (pen == null)
        {
            throw new ArgumentNullException("pen");
        }
        if (getPointCount() == 0) return;
        if (getPointCount() <= 1)
        {
            throw new OutOfMemoryException("Path count must be greater than 1");
        }
        AreaRenderer.appendPath(this, pen, matrix, flatness);
        this.dirty = true;
    }

    /**
     * Read-and-clear in one step, so after a close or markFigureStart only the next addition
     * starts a new figure.
     */
    private boolean consumePendingFigure()
    {
        boolean res = this.pendingFigure;
        this.pendingFigure = false;
        return res;
    }

    /**
     * Copies the iterator into a fresh NativePath and installs it as the wrapped shape, which
     * getNativePath then returns.
     */
    private void setFromIterator(PathIterator iter)
    {
        NativePath tempPath = new NativePath();
        tempPath.append(iter, false);
        setShape(tempPath);
    }

    void setPathData(PointF2[] points, byte[] types)
    {
        setPathData(PathPoint.fromPoints(points), types);
    }

    /**
     * Replays point and type arrays as native path commands. Points and types must be non-null and
     * of equal length; the native path is reset first.
     */
    private void setPathData(PathPoint[] points, byte[] types)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }
        if (types == null)
        {
            throw new NullReferenceException("Value of 'types' cannot be null");
        }
        if (points.length != types.length)
        {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        }
        getNativePath().reset();
        // Forces a starting type so the first point is a moveTo; this writes into the caller's
        // array.
        if ((types.length > 0) && ((types[0] & 0xff & 7) != 0))
        {
            types[0] = 0;
        }
        for (int i = 0; i < points.length; i++)
        {
                // The low three bits hold the point type: 0 start, 1 line, 3 Bezier.
                switch (types[i] & 0xff & 7)
                {
                    case 0:
                        getNativePath().moveTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                        break;
                    case 1:
                        getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                        break;
                    case 3:
                        // A curve needs three consecutive type-3 entries; with fewer left, the
                        // path is emptied through a recursive call with empty arrays and the
                        // method returns.
                        if (i + 2 < points.length && (types[i + 1] & 0xff & 7) == 3
                             && (types[i + 2] & 0xff & 7) == 3)
                        {
                            float controlX1 = points[i].getX().floatValue();
                            float controlY1 = points[i].getY().floatValue();
                            float controlX2 = points[++i].getX().floatValue();
                            float controlY2 = points[i].getY().floatValue();
                            float endPointX = points[++i].getX().floatValue();
                            float endPointY = points[i].getY().floatValue();
                            getNativePath().curveTo(controlX1, controlY1, controlX2, controlY2, endPointX, endPointY);
                        } else
                        {
                            setPathData(new PointF2[0], new byte[0]);
                            this.dirty = true;
                            return;
                        }
                        break;
                    default:
                    break;
                }//end of switch
                // Flags are read at i after the curve case has advanced it, so for a curve they
                // come from its end point.
                if ((types[i] & 0xff & 0x80) != 0)
                {
                    getNativePath().closePath();
                }
                if ((types[i] & 0xff & 4) != 0)
                {
                    getNativePath().closePath();
                }
                if (i == points.length - 1)
                {
                    if (points.length == types.length - 1)
                    {
                        if ((types[i + 1] & 0xff & 0x80) != 0)
                        {
                            getNativePath().closePath();
                        }
                        if ((types[i + 1] & 0xff & 4) != 0)
                        {
                            getNativePath().closePath();
                        }
                    }
                }
                // This bit ends the figure through closeFigure instead of closePath.
                if ((types[i] & 0xff & 0x20) != 0)
                {
                    closeFigure();
                }
        }//end of for
        this.dirty = true;
    }

    /**
    * Splits the path into subpaths and returns each of them as a separate GraphicsPath2 instance.
    * @param cleanPoints not supported; when the path has several subpaths, true throws NotImplementedException.
    */
    public GraphicsPath2[] releaseResources(boolean cleanPoints)
    {
            int subPathCount = getNativePath().getSubpathCount();
        // Fast return
        if (subPathCount < 2)
        {
                return new GraphicsPath2[] { (GraphicsPath2)this.deepClone() };
        }
        byte[] types = getPointTypes();
        // Finds and stores path start indexes
        int startCount = 0;
        int[] pathStartIndexes = new int[types.length];
        for (int i = 0; i < types.length; i++)
        {
                // Only a type byte exactly 0 counts as a start, so a start byte carrying flags is
                // not split on.
                if (types[i] == 0)
                {
                        pathStartIndexes[startCount++] = i;
                }
        }
        if (startCount == 1) // Fast return
        {
                return new GraphicsPath2[] { (GraphicsPath2)this.deepClone() };
        }
        // Splits existing path to subpaths and restores GraphicsPath instances
        PointF2[] points = getPoints();
        List<GraphicsPath2> subPaths = new ArrayList<GraphicsPath2>();
        for (int subPathIndex = 0; subPathIndex < startCount; subPathIndex++)
        {
            int length;
            // The last subpath runs to the end of the arrays, the others up to the next start
            // index.
            if (subPathIndex == startCount - 1)
                length = types.length - pathStartIndexes[subPathIndex];
            else
                length = pathStartIndexes[subPathIndex + 1] - pathStartIndexes[subPathIndex];

            byte[] subPathTypes = new byte[length];
            PointF2[] subPathPoints = new PointF2[length];
            // Splits source arrays of points and types to sub arrays
            for (int i = 0; i < subPathTypes.length; i++)
            {
                subPathPoints[i] = points[pathStartIndexes[subPathIndex] + i].copy();
                subPathTypes[i] = types[pathStartIndexes[subPathIndex] + i];
            }

            // Built with the array constructor, so each piece gets fill mode 0 regardless of this
            // path's rule; with cleanPoints true the exception comes only after the first piece is
            // built.
            GraphicsPath2 subPath = new GraphicsPath2( subPathPoints, subPathTypes);
            if (cleanPoints) {
                throw new NotImplementedException();
            }
            subPaths.add(subPath);
        }
        return subPaths.toArray(new GraphicsPath2[subPaths.size()]);
    }

    /**
     * Returns true when some figure is left without a close: at once if the path does not end with
     * a close, otherwise if a figure start follows a point lacking the 0x80 flag.
     */
    public boolean hasClosedSubpath()
    {
        if (!getNativePath().endsWithClose())
        {
            return true;
        }

        byte[] types = getPointTypes();
        for (int i = 1; i < types.length; i++)
        {
            if (types[i] == 0)
            {
                // new path starts and previous did not have close marker to close it
                if ((types[i - 1] & 0x80) == 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * False for an empty path; true when the path ends with a close or any type byte carries the
     * 0x80 flag.
     */
    public boolean hasCloseMarkers()
    {
        if (getPointCount() == 0)
            return false;

        if (getNativePath().endsWithClose()) {
            return true;
        } else {
            for (byte b : getPointTypes()) {
                if ((b & 0x80) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only paths ending with a close are inspected; each figure ended by a 0x80 flag has each run
     * of three consecutive points tested for collinearity with tolerance 0.499.
     */
    boolean hasSharpCorners()
    {
        if (!getNativePath().endsWithClose()) return false;

        byte[] types = getPointTypes();
        PointF2[] points = getPoints();
        int start = 0;
        for (int i = 0; i < types.length; i++)
        {
            if ((types[i] & 0x80) != 0)
            {
                // Figures with fewer than three points are skipped. Example: a closed triangle
                // (0,0),(10,0),(10,10) has a non-collinear triple, so the result is true.
                if (i - start >= 2)
                    for (int j = start; j + 2 <= i; j++)
                        if (!Geometry.isCollinear(points[j], points[j + 1], points[j + 2], 0.499f)) {
                            return true;
                        }
                start = i + 1;
            }
        }
        return false;
    }

    /**
     * Null in, null out; otherwise the native path converts itself.
     */
    public static java.awt.Shape toShape(GraphicsPath2 path)
    {
        if (path == null)
            return null;
        return path.getNativePath().toShape();
    }

    /**
     * Null and objects that are not Shapes return null; GeneralPath is tested first because it is
     * also a Shape and has its own constructor.
     */
    public static GraphicsPath2 fromShape(Object shape)
    {
        if (shape == null)
            return null;
        if (shape instanceof GeneralPath) {
            return new GraphicsPath2((GeneralPath)shape);
        }

        if (shape instanceof Shape) {
            return new GraphicsPath2(new NativePath((java.awt.Shape)shape));
        }

        return null;
    }
}
