package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.FontFamily2;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.Graphics2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.PathBase;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.fonts.FontSupport;
import com.belvovio.signature.internal.c.a.b.internal.formatting.FormatFonts;
import com.belvovio.signature.internal.c.a.b.internal.geometry.GeometryUtils;
import com.belvovio.signature.internal.c.a.b.internal.geometry.GradientPointHelper;
import com.belvovio.signature.internal.c.a.b.internal.geometry.PathBuilder;
import com.belvovio.signature.internal.c.a.b.internal.geometry.PerspectiveWarp;
import com.belvovio.signature.internal.c.a.b.internal.geometry.StrokeHelper;
import com.belvovio.signature.internal.c.a.b.internal.geometry.WarpTransform;
import com.belvovio.signature.internal.c.a.b.internal.render3.PathRenderer;
import com.belvovio.signature.internal.c.a.b.internal.shapes.RectShape;
import com.belvovio.signature.internal.text.layout2.TextLayout2;
import com.belvovio.signature.internal.text.layout2.TextLine;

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

/// <summary>
/// Represents a series of connected lines and curves.
/// </summary>
/// 
public final class GraphicsPath2 extends PathBase implements DeepCloneable
{
    /**
     * Holds the value given to the constructor or to setFillRule: 0 is alternate and 1 is winding.
     */
    private int fillRule = 0;
    /**
     * While true, the next primitive that reads it through takeNewFigure begins a new figure
     * instead of joining the current one. A fresh path starts with this request pending.
     */
    private boolean newFigure = true;
    /**
     * Snapshot of the builder's points and types, valid while dirty is false.
     */
    private PathData cache;

    /**
     * flatten replaces the handle, and warpPoints does so through flatten. Fetch the builder again
     * after those calls rather than holding on to it.
     */
    public PathBuilder getPathData() {
        return (PathBuilder) getHandle();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with FillMode as alternate.
    /// </summary>
    public GraphicsPath2()
    {
        this(0/*FillMode.Alternate*/);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with the specified fill mode.
    /// </summary>
    /// <param name="fillMode">Determines how the interior of this <see cref="GraphicsPath" /> is filled.</param>
    public GraphicsPath2(int fillMode)
    {
        this(new PathBuilder());
        // Other values leave the builder at its default mode, but they are still kept in fillRule
        // and reported by getFillRule.
        if (fillMode == 0/*FillMode.Alternate*/ || fillMode == 1/*FillMode.Winding*/) {
            getPathData().setFillMode(PathBuilder.fillModeOf(fillMode));
        }

        fillRule = fillMode;
        // The private constructor already took a snapshot; it is taken again so that it reflects
        // the fill mode just set.
        cache = new PathData(getPathData());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with the specified array of points.
    /// </summary>
    /// <param name="pts">The points that define the path.</param>
    /// <param name="types">The types of the corresponding points in the path.</param>
    public GraphicsPath2(IntPoint[] pts, byte[] types)
    {
        this(pts, types, 0/*FillMode.Alternate*/);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with the specified array of points.
    /// </summary>
    /// <param name="pts">The points that define the path.</param>
    /// <param name="types">The types of the corresponding points in the path.</param>
    public GraphicsPath2(PointF2[] pts, byte[] types)
    {
        this(pts, types, 0/*FillMode.Alternate*/);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with the specified array of points and the specified fill mode.
    /// </summary>
    /// <param name="pts">The points that define the path.</param>
    /// <param name="types">The types of the corresponding points in the path.</param>
    /// <param name="fillMode">Determines how the interior of this <see cref="GraphicsPath" /> is filled.</param>
    public GraphicsPath2(IntPoint[] pts, byte[] types, int fillMode)
    {
        this(GradientPointHelper.toPoints(pts), types, fillMode);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="GraphicsPath" /> class with the specified array of points and the specified fill mode.
    /// </summary>
    /// <param name="pts">The points that define the path.</param>
    /// <param name="types">The types of the corresponding points in the path.</param>
    /// <param name="fillMode">Determines how the interior of this <see cref="GraphicsPath" /> is filled.</param>
    public GraphicsPath2(PointF2[] pts, byte[] types, int fillMode)
    {
        this(GradientPointHelper.toPoints(pts), types, fillMode);
    }

    GraphicsPath2(GradientPointHelper[] pts, byte[] types, int fillMode)
    {
        this(new PathBuilder());
        getPathData().setFillMode(PathBuilder.fillModeOf(fillMode));
        fillRule = fillMode;

        setPathData(pts, types);
        // The snapshot covers the loaded points and types, so the getters work without a rebuild.
        cache = new PathData(getPathData());
    }

    private GraphicsPath2(PathBuilder shape)
    {
        super(shape);
        cache = new PathData(shape);
    }

    private GraphicsPath2(GeneralPath path)
    {
        super(new PathBuilder(path));
        cache = new PathData(path);
    }

    @Override
    public Object deepClone()
    {
        // The clone's snapshot comes from the cloned builder. Copying dirty makes the clone
        // rebuild if the source's snapshot was stale, and copying newFigure keeps a pending
        // new-figure request.
        GraphicsPath2 result = new GraphicsPath2((PathBuilder) getPathData().deepClone());
        result.dirty = dirty;
        result.fillRule = fillRule;
        result.newFigure = newFigure;
        return result;
    }

    public int getFillRule()
    {
        // Every branch returns a value equal to fillRule. It is returned directly when the
        // builder's mode differs, and when the two match, the builder's value is the same number.
        int fillMode = getPathData().getFillMode();
        if (fillMode != fillRule) {
            return fillRule;
        } else if (fillMode == 0/*FillMode.Alternate*/) {
            return 0/*FillMode.Alternate*/;
        } else if (fillMode == 1/*FillMode.Winding*/) {
            return 1/*FillMode.Winding*/;
        } else {
            return fillMode;
        }
    }

    public void setFillRule(int value)
    {
        // Only 0 (alternate) and 1 (winding) are accepted here, whereas the int constructor stores
        // any value.
        if (value < 0 || value > 1) {
            throw new InvalidEnumArgumentException2("value");
        }

        getPathData().setFillMode(PathBuilder.fillModeOf(value));
        fillRule = value;
    }

    public PathData getCache()
    {
        // The snapshot is rebuilt from the builder only after a change has set dirty. Every
        // mutating method must set dirty, or readers see old points.
        if (dirty) {
            cache = new PathData(getPathData());
            dirty = false;
        }

        // Callers get their own deep copy, because addPie and warpPoints change the returned point
        // arrays in place. Each call copies the whole snapshot, getPointCount included.
        return (PathData) cache.deepClone();
    }

    /// <summary>
    /// Gets the array of points that define this <see cref="GraphicsPath" />.
    /// </summary>
    public PointF2[] getPoints()
    {
        // An empty path throws instead of returning an empty array.
        if (getPointCount() < 1) {
            throw new ArgumentException2("Parameter is invalid");
        }

        return getCache().getPoints();
    }

    /// <summary>
    /// Gets the array of types that indicate the function of each point in the path.
    /// </summary>
    public byte[] getTypes()
    {
        // An empty path throws. Each getCache call makes its own copy, so this method copies the
        // snapshot twice.
        if (getCache().getPointTypes().length < 1) {
            throw new ArgumentException2("Parameter is invalid");
        }

        return getCache().getPointTypes();
    }

    /// <summary>
    /// Gets the number of points in this <see cref="GraphicsPath" />.
    /// </summary>
    public int getPointCount()
    {
        // The count is taken from a full copy of the snapshot.
        return getCache().getPoints().length;
    }

    /// <summary>
    /// Appends an elliptical arc to the current figure.
    /// </summary>
    /// <param name="rect">A rectangle that specifies the boundaries that the arc will be inscribed into.</param>
    /// <param name="startAngle">The starting angle of the arc, measured in degrees clockwise from the <b>X</b> axis of the enclosing rectangle.</param>
    /// <param name="sweepAngle">The extent of the arc, measured in degrees clockwise beginning at the <paramref name="startAngle" /> parameter.</param>
    public void addArc(Rect2 rect, float startAngle, float sweepAngle)
    {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /// <summary>
    /// Appends an elliptical arc to the current figure.
    /// </summary>
    /// <param name="rect">A rectangle that specifies the boundaries that the arc will be inscribed into.</param>
    /// <param name="startAngle">The starting angle of the arc, measured in degrees clockwise from the <b>X</b> axis of the enclosing rectangle.</param>
    /// <param name="sweepAngle">The extent of the arc, measured in degrees clockwise beginning at the <paramref name="startAngle" /> parameter.</param>
    public void addArc(RectangleF2 rect, float startAngle, float sweepAngle)
    {
        addArc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    /// <summary>
    /// Adds an elliptical arc to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the enclosing rectangle's top-left corner.</param>
    /// <param name="y">The <b>Y</b> coordinate of the enclosing rectangle's top-left corner.</param>
    /// <param name="width">The width of the enclosing rectangle.</param>
    /// <param name="height">The height of the enclosing rectangle.</param>
    /// <param name="startAngle">The starting angle of the arc, measured in degrees clockwise from the <b>X</b> axis of the enclosing rectangle.</param>
    /// <param name="sweepAngle">The extent of the arc, measured in degrees clockwise beginning at the <paramref name="startAngle" /> parameter.</param>
    public void addArc(int x, int y, int width, int height, float startAngle, float sweepAngle)
    {
        addArc((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    /// <summary>
    /// Adds an elliptical arc to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the enclosing rectangle's upper-left corner.</param>
    /// <param name="y">The <b>Y</b> coordinate of the enclosing rectangle's upper-left corner.</param>
    /// <param name="width">The width of the enclosing rectangle.</param>
    /// <param name="height">The height of the enclosing rectangle.</param>
    /// <param name="startAngle">The starting angle of the arc, measured in degrees clockwise from the <b>X</b> axis of the enclosing rectangle.</param>
    /// <param name="sweepAngle">The extent of the arc, measured in degrees clockwise beginning at the <paramref name="startAngle" /> parameter.</param>
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        GraphicsPath2 path = buildArc(x, y, width, height, startAngle, sweepAngle, false);
        // The arc is built separately and joins the current figure unless a new figure was
        // requested.
        getPathData().appendShape(path, !takeNewFigure());

        // This applies only to non-circular quarter arcs starting at 90 or 270. The extra segment
        // adds three copies of the end point to the point count.
        if (width != height && (startAngle == 270.0f || startAngle == 90.0f) && sweepAngle == 90.0f) {
            // Repeat the last point as a degenerate curve segment.
            PointF2 last = getPathData().getLastPoint();
            if (last != null) {
                getPathData().cubicTo(last.getX(), last.getY(), last.getX(), last.getY(), last.getX(), last.getY());
            }
        }

        dirty = true;
    }

    /**
     * Maps an angle measured on the circle to the matching parametric angle on an ellipse, where
     * a2 is the squared width-to-height ratio. acos gives a first-quadrant angle, the quadrant of
     * alpha mirrors it, the sign is restored and whole turns are added back. With a2 = 4 (width
     * twice the height) and alpha = 45, the result is acos(1 / sqrt(5)), about 63.43. With a2 = 1
     * every angle maps to itself: 135 becomes 180 - 45 = 135, and 405 becomes 45 + 360.
     */
    static double computeArcAngle(double a2, double alpha)
    {
        double cotan = Math.tan(Math.toRadians(alpha));

        double sqrt = a2 * (cotan * cotan) + 1;
        double uangle = Math.toDegrees(Math.acos(1 / Math.sqrt(sqrt)));

        // Integer division picks the 90-degree quadrant before the value is widened to double. The
        // & 3 in the switch folds extra turns, so 450 lands in case 1.
        double quad = Math.abs((int) alpha) / 90;
        switch ((int) quad & 3) {

            case 1:
                uangle = 180.0 - uangle;
                break;
            case 2:
                uangle = 180.0 + uangle;
                break;
            case 3:
                uangle = 360.0 - uangle;
                break;
            default:
                break;
        }

        if (alpha < 0.0) {
            uangle = -uangle;
        }

        // Adds back the full turns lost by the quadrant folding. The cast truncates toward zero,
        // so -405 gives t = -1, and the negated first-quadrant value -45 becomes -405.
        int t = (int) alpha / 360;
        uangle += t * 360;
        return uangle;
    }

    /// <summary>
    /// Adds a cubic Bézier curve to the current figure.
    /// </summary>
    /// <param name="pt1">The starting point of the curve.</param>
    /// <param name="pt2">The first control point for the curve.</param>
    /// <param name="pt3">The second control point for the curve.</param>
    /// <param name="pt4">The ending point of the curve.</param>
    public void addBezier(IntPoint pt1, IntPoint pt2, IntPoint pt3, IntPoint pt4)
    {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }

    /// <summary>
    /// Adds a cubic Bézier curve to the current figure.
    /// </summary>
    /// <param name="pt1">The starting point of the curve.</param>
    /// <param name="pt2">The first control point for the curve.</param>
    /// <param name="pt3">The second control point for the curve.</param>
    /// <param name="pt4">The ending point of the curve.</param>
    public void addBezier(PointF2 pt1, PointF2 pt2, PointF2 pt3, PointF2 pt4)
    {
        addBezier(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY(), pt4.getX(), pt4.getY());
    }

    /// <summary>
    /// Adds a cubic Bézier curve to the current figure.
    /// </summary>
    /// <param name="x1">The <b>X</b> coordinate of the starting point of the curve.</param>
    /// <param name="y1">The <b>Y</b> coordinate of the starting point of the curve.</param>
    /// <param name="x2">The <b>X</b> coordinate of the first control point of the curve.</param>
    /// <param name="y2">The <b>Y</b> coordinate of the first control point of the curve.</param>
    /// <param name="x3">The <b>X</b> coordinate of the second control point of the curve.</param>
    /// <param name="y3">The <b>Y</b> coordinate of the second control point of the curve.</param>
    /// <param name="x4">The <b>X</b> coordinate of the ending point of the curve.</param>
    /// <param name="y4">The <b>Y</b> coordinate of the ending point of the curve.</param>
    public void addBezier(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        addBezier((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3, (float) x4, (float) y4);
    }

    /// <summary>
    /// Adds a cubic Bézier curve to the current figure.
    /// </summary>
    /// <param name="x1">The <b>X</b> coordinate of the starting point of the curve.</param>
    /// <param name="y1">The <b>Y</b> coordinate of the starting point of the curve.</param>
    /// <param name="x2">The <b>X</b> coordinate of the first control point of the curve.</param>
    /// <param name="y2">The <b>Y</b> coordinate of the first control point of the curve.</param>
    /// <param name="x3">The <b>X</b> coordinate of the second control point of the curve.</param>
    /// <param name="y3">The <b>Y</b> coordinate of the second control point of the curve.</param>
    /// <param name="x4">The <b>X</b> coordinate of the ending point of the curve.</param>
    /// <param name="y4">The <b>Y</b> coordinate of the ending point of the curve.</param>
    public void addBezier(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        CubicCurve2D.Float shape = new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4);
        // The curve joins the current figure unless a new figure was requested.
        getPathData().appendShape(shape, !takeNewFigure());
        dirty = true;
    }

    /// <summary>
    /// Adds a series of cubic Bézier curves to the current figure.
    /// </summary>
    /// <param name="points">A cubic Bézier requires four points: the two endpoints (ending and starting) and the two control points. The total number of points in the <paramref name="points" /> array must be a multiple of three plus one. The array can contain as many curves as desired.</param>
    private void addBezierChain(GradientPointHelper[] pts)
    {
        if (pts == null) {
            throw new ArgumentNullException2("points");
        }

        // A chain of k curves needs 3k + 1 points, because each curve after the first reuses the
        // previous end point. Four points give one curve, and seven give two.
        if (pts.length < 4 || pts.length % 3 != 1) {
            throw new ArgumentException2("points");
        }

        // The first curve goes through addBezier, which consumes the new-figure flag and marks the
        // path dirty. The remaining curves extend the same figure from its last point.
        addBezier(pts[0].getX().floatValue(), pts[0].getY().floatValue(), pts[1].getX().floatValue(), pts[1].getY().floatValue(), pts[2].getX().floatValue(), pts[2].getY().floatValue(), pts[3].getX().floatValue(), pts[3].getY().floatValue());

        for (int i = 4; i < pts.length; i += 3) {
            getPathData().cubicTo(pts[i].getX().floatValue(), pts[i].getY().floatValue(), pts[i + 1].getX().floatValue(), pts[i + 1].getY().floatValue(), pts[i + 2].getX().floatValue(), pts[i + 2].getY().floatValue());
        }
    }

    /// <summary>
    /// Adds a series of cubic Bézier curves to the current figure.
    /// </summary>
    /// <param name="points">A cubic Bézier requires four points: the two endpoints (ending and starting) and the two control points. The total number of points in the <paramref name="points" /> array must be a multiple of three plus one. The array can contain as many curves as desired.</param>
    public void addBezierPoints(IntPoint[] pts)
    {
        addBezierChain(GradientPointHelper.toPoints(pts));
    }

    /// <summary>
    /// Adds a series of cubic Bézier curves to the current figure.
    /// </summary>
    /// <param name="points">A cubic Bézier requires four points: the two endpoints (ending and starting) and the two control points. The total number of points in the <paramref name="points" /> array must be a multiple of three plus one. The array can contain as many curves as desired.</param>
    public void addBezierPoints(PointF2[] pts)
    {
        addBezierChain(GradientPointHelper.toPoints(pts));
    }

    /// <summary>
    /// Appends a rectangle to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the top-left corner of the rectangle.</param>
    /// <param name="y">The <b>Y</b> coordinate of the top-left corner of the rectangle.</param>
    /// <param name="width">The width of the rectangle.</param>
    /// <param name="height">The height of the rectangle.</param>
    public void addRect(float x, float y, float width, float height)
    {
        RectShape shape = new RectShape(x, y, width, height);
        // A rectangle is never joined to the current figure, and whatever follows it starts a new
        // figure. The pending flag is not read here, but it is set anyway.
        getPathData().appendShape(shape, false);
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Appends a rectangle to the current figure.
    /// </summary>
    /// <param name="rect">The RectangleF structure that represents the rectangle to add to the path.</param>
    public void addRect(RectangleF2 rect)
    {
        addRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Adds a rectangle to the current figure.
    /// </summary>
    /// <param name="rect">The <see cref="Rectangle" /> structure that represents the rectangle to add to the path.</param>
    public void addRect(Rect2 rect)
    {
        addRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Adds a rectangle to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the top-left corner of the rectangle.</param>
    /// <param name="y">The <b>Y</b> coordinate of the top-left corner of the rectangle.</param>
    /// <param name="width">The width of the rectangle.</param>
    /// <param name="height">The height of the rectangle.</param>
    public void addRect(int x, int y, int width, int height)
    {
        addRect((float) x, (float) y, (float) width, (float) height);
    }

    /// <summary>
    /// Appends a line segment to the current figure.
    /// </summary>
    /// <param name="x1">The <b>X</b> coordinate of the starting point of the line.</param>
    /// <param name="y1">The <b>Y</b> coordinate of the starting point of the line.</param>
    /// <param name="x2">The <b>X</b> coordinate of the ending point of the line.</param>
    /// <param name="y2">The <b>Y</b> coordinate of the ending point of the line.</param>
    public void addLine(float x1, float y1, float x2, float y2)
    {
        Line2D.Float shape = new Line2D.Float(x1, y1, x2, y2);
        // The line joins the current figure unless a new figure was requested.
        getPathData().appendShape(shape, !takeNewFigure());
        dirty = true;
    }

    /// <summary>
    /// Adds a line segment to the current figure.
    /// </summary>
    /// <param name="pt1">The starting point of the line.</param>
    /// <param name="pt2">The ending point of the line.</param>
    public void addLine(IntPoint pt1, IntPoint pt2)
    {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    /// <summary>
    /// Adds a line segment to the current figure.
    /// </summary>
    /// <param name="pt1">The starting point of the line.</param>
    /// <param name="pt2">The ending point of the line.</param>
    public void addLine(PointF2 pt1, PointF2 pt2)
    {
        addLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
    }

    /// <summary>
    /// Adds a line segment to the current figure.
    /// </summary>
    /// <param name="x1">The <b>X</b> coordinate of the starting point of the line.</param>
    /// <param name="y1">The <b>Y</b> coordinate of the starting point of the line.</param>
    /// <param name="x2">The <b>X</b> coordinate of the ending point of the line.</param>
    /// <param name="y2">The <b>Y</b> coordinate of the ending point of the line.</param>
    public void addLine(int x1, int y1, int x2, int y2)
    {
        addLine((float) x1, (float) y1, (float) x2, (float) y2);
    }

    /// <summary>
    /// Adds a polyline to the current figure.
    /// </summary>
    /// <param name="points">An array of <see cref="Point" /> structures that represent the points that define the polyline.</param>
    /// <exception cref="T:System.ArgumentException"> <paramref name="points" /> is <see langword="empty" />.</exception> <exception cref="T:System.ArgumentNullException"> <paramref name="points" /> is <see langword="null" />.</exception>
    private void addPolyline(GradientPointHelper[] pts)
    {
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (pts.length == 0) {
            throw new ArgumentException2("Value of 'points' cannot be empty");
        }

        // takeNewFigure runs first, so the flag is cleared even when the path is empty. When the
        // first point continues the figure, a line to it is added only if it differs from the last
        // point, so no zero-length segment appears.
        if (takeNewFigure() || getPathData().isEmpty()) {
            getPathData().moveTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());
        } else if (pts[0].getX().floatValue() != getLastPoint().getX() || pts[0].getY().floatValue() != getLastPoint().getY()) {
            getPathData().lineTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());
        }

        for (int i = 1; i < pts.length; i++) {
            getPathData().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
        }

        dirty = true;
    }

    /// <summary>
    /// Adds a polyline to the current figure.
    /// </summary>
    /// <param name="points">An array of <see cref="Point" /> structures that represent the points that define the polyline.</param>
    /// <exception cref="T:System.ArgumentException"> <paramref name="points" /> is <see langword="empty" />.</exception> <exception cref="T:System.ArgumentNullException"> <paramref name="points" /> is <see langword="null" />.</exception>
    public void addPolyline(IntPoint[] points)
    {
        addPolyline(GradientPointHelper.toPoints(points));
    }

    /// <summary>
    /// Adds a polyline to the current figure.
    /// </summary>
    /// <param name="points">An array of <see cref="Point" /> structures that represent the points that define the polyline.</param>
    /// <exception cref="T:System.ArgumentException"> <paramref name="points" /> is <see langword="empty" />.</exception> <exception cref="T:System.ArgumentNullException"> <paramref name="points" /> is <see langword="null" />.</exception>
    public void addPolyline(PointF2[] points)
    {
        addPolyline(GradientPointHelper.toPoints(points));
    }

    /// <summary>
    /// Appends a pie shape to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the upper-left corner of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="y">The <b>Y</b> coordinate of the upper-left corner of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="width">The width of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="height">The height of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="startAngle">The starting angle of the pie shape, measured in degrees clockwise from the <b>X</b> axis.</param>
    /// <param name="sweepAngle">The angle between <paramref name="startAngle" /> and the end of the arc.</param>
    public void addPie(float x, float y, float width, float height, float startAngle, float sweepAngle)
    {
        // The pie comes from a PIE-mode arc whose points are then rotated. Every point moves one
        // place later and the last point becomes the first. The second point becomes a line end,
        // and the last becomes a Bezier point with the close flag (128 | 3). Apart from these two
        // entries, the types array keeps its order.
        GraphicsPath2 path = buildArc(x, y, width, height, startAngle, sweepAngle, true);

        PointF2[] pts = path.getPoints();
        byte[] types = path.getTypes();
        PointF2 last = pts[pts.length - 1];

        for (int i = types.length - 1; i >= 1; --i) {
            pts[i] = pts[i - 1];
        }

        pts[0] = last;
        types[1] = 1/*PathPointType.Line*/;
        types[types.length - 1] = (byte) (128 | 3/*PathPointType.Bezier*/);

        // For a full-circle pie starting at 0, align the joined points to the vertical center.
        if (startAngle == 0.0f && sweepAngle % 360.0f == 0.0f) {
            // The y value is truncated to a whole number: y = 10 and height = 25 give 22. A sweep
            // of 0 also passes the test above, because 0 % 360 is 0.
            pts[0].setY((int) (y + height / 2.0f));
            pts[1].setY(pts[0].getY());
            pts[pts.length - 1].setY(pts[0].getY());
        }

        // The reordered arrays are loaded through the point-and-type constructor and appended as a
        // separate figure. The next primitive then starts a new figure.
        getPathData().appendBuilder(new GraphicsPath2(pts, types).getPathData(), false);
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Appends a pie shape to the current figure.
    /// </summary>
    /// <param name="rect">The <see cref="Rectangle" /> structure that defines the bounds of the pie shape.</param>
    /// <param name="startAngle">The starting angle of the pie shape, measured in degrees clockwise from the <b>X</b> axis.</param>
    /// <param name="sweepAngle">The angle between <paramref name="startAngle" /> and the end of the arc.</param>
    public void addPie(Rect2 rect, float startAngle, float sweepAngle)
    {
        addPie((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight(), startAngle, sweepAngle);
    }

    /// <summary>
    /// Appends a pie shape to the current figure.
    /// </summary>
    /// <param name="x">The <b>X</b> coordinate of the upper-left corner of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="y">The <b>Y</b> coordinate of the upper-left corner of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="width">The width of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="height">The height of the rectangle that defines the bounds of the pie shape.</param>
    /// <param name="startAngle">The starting angle of the pie shape, measured in degrees clockwise from the <b>X</b> axis.</param>
    /// <param name="sweepAngle">The angle between <paramref name="startAngle" /> and the end of the arc.</param>
    public void addPie(int x, int y, int width, int height, float startAngle, float sweepAngle)
    {
        addPie((float) x, (float) y, (float) width, (float) height, startAngle, sweepAngle);
    }

    /// <summary>
    /// Adds the outline of a polygon to this path.
    /// </summary>
    /// <param name="points">An array of Points that define the polygon.</param>
    private void addPolygon(GradientPointHelper[] pts)
    {
        if (pts == null) {
            throw new ArgumentNullException2("points");
        }

        if (pts.length < 3) {
            throw new ArgumentException2("Invalid parameter used.");
        }

        // A polygon always starts its own figure with a move and does not consume a pending
        // new-figure request. The request is set again once the polygon is closed.
        getPathData().moveTo(pts[0].getX().floatValue(), pts[0].getY().floatValue());

        for (int i = 1; i < pts.length; i++) {
            // With more than three points, a closing point equal to the first is skipped, since
            // closeFigure joins back to the start. A three-point array whose last point repeats
            // the first is kept as given.
            if (pts.length > 3 && i == pts.length - 1 && pts[i].isSameAs(pts[0])) {
                break;
            }
            getPathData().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
        }

        getPathData().closeFigure();
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Adds the outline of a polygon to this path.
    /// </summary>
    /// <param name="points">An array of Points that define the polygon.</param>
    public void addPolygon(IntPoint[] points)
    {
        addPolygon(GradientPointHelper.toPoints(points));
    }

    /// <summary>
    /// Adds the outline of a polygon to this path.
    /// </summary>
    /// <param name="points">An array of Points that define the polygon.</param>
    public void addPolygon(PointF2[] points)
    {
        addPolygon(GradientPointHelper.toPoints(points));
    }

    /// <summary>
    /// Adds the specified rectangle as a complete figure to the current path.
    /// </summary>
    /// <param name="x">The x-coordinate for the origin of the rectangle. This parameter is required.</param>
    /// <param name="y">The y-coordinate for the origin of the rectangle. This parameter is required.</param>
    /// <param name="width">The width, in pixels, measured from the x-coordinate. An entry of 0 results in the rectangle not being added to the path.</param>
    /// <param name="height">The height, in pixels, measured from the y-coordinate. An entry of 0 results in the rectangle not being added to the path.</param>
    public void addRectOutline(float x, float y, float width, float height)
    {
        // Written as a negated test, so NaN sizes are rejected along with zero and negative ones.
        if (!(width > 0 && height > 0)) {
            return;
        }

        // The corners run top-left, top-right, bottom-right, bottom-left in y-down coordinates.
        getPathData().moveTo(x, y);
        getPathData().lineTo(x + width, y);
        getPathData().lineTo(x + width, y + height);
        getPathData().lineTo(x, y + height);
        getPathData().closeFigure();
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Adds the specified rectangle as a complete figure to the current path.
    /// </summary>
    /// <param name="rect">A RectangleF that represents the rectangle to add.</param>
    public void addRectOutline(RectangleF2 rect)
    {
        addRectOutline(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Adds the specified rectangle as a complete figure to the current path.
    /// </summary>
    /// <param name="rect">A Rect that represents the rectangle to add.</param>
    public void addRectOutline(Rect2 rect)
    {
        addRectOutline(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Adds a series of rectangles to this path, one closed figure per rectangle.
    /// </summary>
    /// <param name="rects">An array of Rect structures from which to create the path.</param>
    public void addRects(Rect2[] rects)
    {
        if (rects == null) {
            throw new ArgumentNullException2("Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException2("Value of 'rects' cannot be empty");
        }

        // Rectangles with a non-positive size are skipped one by one rather than rejected. A null
        // element fails on its first getter call.
        for (Rect2 rect : rects) {
            addRectOutline(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }

    /// <summary>
    /// Adds a series of rectangles to this path, one closed figure per rectangle.
    /// </summary>
    /// <param name="rects">An array of Rect structures from which to create the path.</param>
    public void addRects(RectangleF2[] rects)
    {
        if (rects == null) {
            throw new ArgumentNullException2("Value of 'rects' cannot be null");
        }
        if (rects.length == 0) {
            throw new ArgumentException2("Value of 'rects' cannot be empty");
        }

        for (RectangleF2 rect : rects) {
            addRectOutline(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }

    /// <summary>
    /// Adds a path to this path. 
    /// </summary>
    /// <param name="addingPath">The path to add.</param>
    /// <param name="connect">If true, specifies that the current figure should be connected to the path by means of a line. If false, the path is added as a separate figure.</param>
    public void appendPath(GraphicsPath2 addingPath, boolean connect)
    {
        if (addingPath == null) {
            throw new ArgumentNullException2("Value of 'addingPath' cannot be null");
        }

        // takeNewFigure is evaluated first, so a pending request is cleared on every call.
        // Connecting is also dropped when either path has no data.
        if (takeNewFigure() || getPathData().isEmpty() || addingPath.getPathData().isEmpty()) {
            connect = false;
        }

        getPathData().appendBuilder(addingPath.getPathData(), connect);
        dirty = true;
    }

    /// <summary>
    /// Gets the last point in the PathPointCollection of this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.
    /// </summary>
    public PointF2 getLastPoint()
    {
        return getPathData().getLastPoint();
    }

    /// <summary>
    /// Removes all the points and types from this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    public void clearPoints()
    {
        getPathData().reset();
        dirty = true;
    }

    /// <summary>
    /// Returns a rectangle that bounds this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <returns>A RectangleF that represents the bounding rectangle for this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.</returns>
    public RectangleF2 getBounds()
    {
        return getBounds((AffineMatrix) null, (Pen2) null);
    }

    /// <summary>
    /// Returns a rectangle that bounds this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <returns>A RectangleF that represents the bounding rectangle for this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.</returns>
    public RectangleF2 getBounds(AffineMatrix matrix)
    {
        return getBounds(matrix, null);
    }

    /// <summary>
    /// Returns a rectangle that bounds this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <returns>A RectangleF that represents the bounding rectangle for this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.</returns>
    public RectangleF2 getBounds(AffineMatrix matrix, Pen2 pen)
    {
        // The box covers every stored point, Bezier control points included, so around curves it
        // can be larger than the drawn outline.
        PointF2[] points = getCache().getPoints();
        if (points.length > 0) {
            float minX = points[0].getX(), minY = points[0].getY(), maxX = minX, maxY = minY;

            for (int i = 1; i < points.length; i++) {
                if (points[i].getX() < minX) {
                    minX = points[i].getX();
                }

                if (points[i].getY() < minY) {
                    minY = points[i].getY();
                }

                if (points[i].getX() > maxX) {
                    maxX = points[i].getX();
                }

                if (points[i].getY() > maxY) {
                    maxY = points[i].getY();
                }
            }

            if (pen != null) {
                // The pen pads each side by half its width, never less than 0.5. A width of 3 adds
                // 1.5, and a width of 0.2 adds 0.5.
                float halfWidth = Math.max(pen.getWidth(), 1.0f) / 2.0f;
                minX -= halfWidth;
                minY -= halfWidth;
                maxX += halfWidth;
                maxY += halfWidth;
            }

            // The padded box is transformed, not the path, and the result is the axis-aligned box
            // of the transformed rectangle. Rotating a 10 by 10 box by 45 degrees gives about
            // 14.14 by 14.14.
            if (matrix != null && !matrix.isIdentity()) {
                Shape shape = new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
                Rectangle2D transformedBounds = matrix.getTransform().createTransformedShape(shape).getBounds2D();
                return new RectangleF2((float) transformedBounds.getX(), (float) transformedBounds.getY(),
                        (float) transformedBounds.getWidth(), (float) transformedBounds.getHeight());
            } else {
                return RectangleF2.fromLTRB(minX, minY, maxX, maxY);
            }
        }

        // A copy is returned, so callers can change the result without touching the shared empty
        // value.
        return RectangleF2.empty.copy();
    }

    /// <summary>
    /// Applies a transform matrix to this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="matrix">The Matrix object that represents the transform to apply.</param>
    public void transform(AffineMatrix matrix)
    {
        if (matrix == null) {
            throw new ArgumentNullException2("matrix");
        }

        getPathData().transform(matrix.getTransform());
        dirty = true;
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="pt">The Point struct to test.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(IntPoint pt)
    {
        return contains(pt.getX(), pt.getY(), (Graphics2) null);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="pt">The Point struct to test.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(PointF2 pt)
    {
        return contains(pt.getX(), pt.getY(), (Graphics2) null);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="x">The x-coordinate of the point to test.</param>
    /// <param name="y">The y-coordinate of the point to test.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(int x, int y)
    {
        return contains(x, y, (Graphics2) null);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="x">The x-coordinate of the point to test.</param>
    /// <param name="y">The y-coordinate of the point to test.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(float x, float y)
    {
        return contains(x, y, (Graphics2) null);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="pt">The Point struct to test.</param>
    /// <param name="g">The <see cref="T:System.Drawing.Graphics" /> object used to stroke the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object for comparison.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(IntPoint pt, Graphics2 g)
    {
        return contains(pt.getX(), pt.getY(), g);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="pt">The Point struct to test.</param>
    /// <param name="g">The <see cref="T:System.Drawing.Graphics" /> object used to stroke the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object for comparison.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(PointF2 pt, Graphics2 g)
    {
        return contains(pt.getX(), pt.getY(), g);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="x">The x-coordinate of the point to test.</param>
    /// <param name="y">The y-coordinate of the point to test.</param>
    /// <param name="g">The <see cref="T:System.Drawing.Graphics" /> object used to stroke the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object for comparison.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(int x, int y, Graphics2 g)
    {
        return contains((float) x, (float) y, (Graphics2) null);
    }

    /// <summary>
    /// Indicates whether the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object.
    /// </summary>
    /// <param name="x">The x-coordinate of the point to test.</param>
    /// <param name="y">The y-coordinate of the point to test.</param>
    /// <param name="g">The <see cref="T:System.Drawing.Graphics" /> object used to stroke the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> object for comparison.</param>
    /// <returns>This method returns true if the specified point is contained within this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />; otherwise, false.</returns>
    public boolean contains(float x, float y, Graphics2 g)
    {
        // Containment uses the builder's geometry at rounded coordinates; Math.round sends 2.5 to
        // 3 and -2.5 to -2.
        return getPathData().contains(Math.round(x), Math.round(y));
    }

    /// <summary>
    /// Removes all markers from the path.
    /// </summary>
    public void clear()
    {
        getPathData().clear();
        dirty = true;
    }

    /// <summary>
    /// Adds a closed cardinal spline through the specified points, using a tension of 0.5.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    public void addClosedCurve(IntPoint[] points)
    {
        addClosedCurve(points, 0.5f);
    }

    /// <summary>
    /// Adds a closed cardinal spline through the specified points, using a tension of 0.5.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    public void addClosedCurve(PointF2[] points)
    {
        addClosedCurve(points, 0.5f);
    }

    private void addClosedCurve(GradientPointHelper[] pts, float tension)
    {
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (pts.length < 3) {
            throw new ArgumentException2("Value of 'points' is not valid");
        }

        // Coordinates are filled from the end: the last point, all points, then the first two points again.
        int index = (pts.length + 3) * 2;
        // For three points A, B, C the buffer holds 12 floats laid out as C, A, B, C, A, B. This
        // draws A to B to C and back to A, with B steering the tangent at the closing A.
        float[] coords = new float[index];
        coords[--index] = pts[1].getY().floatValue();
        coords[--index] = pts[1].getX().floatValue();
        coords[--index] = pts[0].getY().floatValue();
        coords[--index] = pts[0].getX().floatValue();

        for (int i = pts.length - 1; i >= 0; i--) {
            coords[--index] = pts[i].getY().floatValue();
            coords[--index] = pts[i].getX().floatValue();
        }

        coords[--index] = pts[pts.length - 1].getY().floatValue();
        coords[--index] = pts[pts.length - 1].getX().floatValue();

        // Passing false always starts the spline with a move, so a closed curve never joins the
        // previous figure. Closing afterwards also makes the next primitive start a new figure.
        appendCurve(coords, false, tension);
        getPathData().closeFigure();
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Adds a closed cardinal spline through the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addClosedCurve(IntPoint[] points, float tension)
    {
        addClosedCurve(GradientPointHelper.toPoints(points), tension);
    }

    /// <summary>
    /// Adds a closed cardinal spline through the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addClosedCurve(PointF2[] points, float tension)
    {
        addClosedCurve(GradientPointHelper.toPoints(points), tension);
    }

    /// <summary>
    /// Adds a cardinal spline through the specified points, using a tension of 0.5.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    public void addCurve(IntPoint[] points)
    {
        addCurve(points, 0.5f);
    }

    /// <summary>
    /// Adds a cardinal spline through the specified points, using a tension of 0.5.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    public void addCurve(PointF2[] points)
    {
        addCurve(points, 0.5f);
    }

    private void addCurve(GradientPointHelper[] pts, float tension)
    {
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }

        // The whole array is used, with one segment fewer than the number of points. A one-point
        // or empty array is rejected by the length check.
        addCurve(pts, 0, pts.length - 1, tension);
    }

    /// <summary>
    /// Adds a cardinal spline through the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addCurve(IntPoint[] points, float tension)
    {
        addCurve(GradientPointHelper.toPoints(points), tension);
    }

    /// <summary>
    /// Adds a cardinal spline through the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addCurve(PointF2[] points, float tension)
    {
        addCurve(GradientPointHelper.toPoints(points), tension);
    }

    private void addCurve(GradientPointHelper[] pts, int offset, int numberOfSegments, float tension)
    {
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (pts.length < 2) {
            throw new ArgumentException2("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0) {
            throw new ArgumentException2("Value of 'numberOfSegments' is not valid");
        }
        if (offset < 0) {
            throw new ArgumentException2("Value of 'offset' is not valid");
        }
        // offset + numberOfSegments must be a valid index, because it is the last point of the
        // range. With 5 points, offset 1 allows at most 3 segments.
        if (offset + numberOfSegments >= pts.length) {
            throw new ArgumentException2("Value of 'offset' or 'numberOfSegments' is not valid");
        }

        // The buffer holds one guide pair before the range, the pointCount points of the range,
        // and one guide pair after it, filled from the end. Four points with offset 0 give six
        // pairs: p0, p0, p1, p2, p3, p3.
        int pointCount = numberOfSegments + 1;
        int index = pointCount * 2 + 4;
        float[] coords = new float[index];
        int pointIndex = offset + pointCount;

        // Past the end of the array the last point is repeated.
        if (pointIndex == pts.length) {
            pointIndex--;
            coords[--index] = pts[pointIndex].getY().floatValue();
            coords[--index] = pts[pointIndex].getX().floatValue();
        }

        // Stops when the buffer is full or the array start is passed. With offset 0 the leading
        // guide slot stays unfilled here and is set below.
        for (; index > 0 && pointIndex >= 0; pointIndex--) {
            coords[--index] = pts[pointIndex].getY().floatValue();
            coords[--index] = pts[pointIndex].getX().floatValue();
        }

        // Before the start of the array the first point is repeated.
        if (index > 0) {
            coords[1] = pts[0].getY().floatValue();
            coords[0] = pts[0].getX().floatValue();
        }

        // The spline continues the figure only when no new figure was requested and the path
        // already has points. Keeping takeNewFigure first means the flag is never left set.
        appendCurve(coords, !takeNewFigure() && !getPathData().isEmpty(), tension);
    }

    /// <summary>
    /// Adds a cardinal spline through a range of the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="offset">The index of the first point to use.</param>
    /// <param name="numberOfSegments">The number of segments to add.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addCurve(IntPoint[] points, int offset, int numberOfSegments, float tension)
    {
        addCurve(GradientPointHelper.toPoints(points), offset, numberOfSegments, tension);
    }

    /// <summary>
    /// Adds a cardinal spline through a range of the specified points.
    /// </summary>
    /// <param name="points">The points that define the spline.</param>
    /// <param name="offset">The index of the first point to use.</param>
    /// <param name="numberOfSegments">The number of segments to add.</param>
    /// <param name="tension">The bending of the curve between the points.</param>
    public void addCurve(PointF2[] points, int offset, int numberOfSegments, float tension)
    {
        addCurve(GradientPointHelper.toPoints(points), offset, numberOfSegments, tension);
    }

    /// <summary>
    /// Appends Bézier segments for a cardinal spline; the first and last coordinate pairs only guide the tangents.
    /// </summary>
    private void appendCurve(float[] coords, boolean connect, float tension)
    {
        // Converts a cardinal spline to Bezier segments. Each point's tangent is the vector
        // between its two neighbours, scaled by tension / 3. With tension 0.5 the factor is 1/6,
        // so if a point's neighbours are 12 units apart along x, its control points sit 2 units
        // before and after it. A tension of 0 puts the control points on the end points and gives
        // straight segments.
        float scale = tension / 3.0f;
        if (connect) {
            // When continuing, a joining line is added only if the curve starts away from the
            // current last point.
            if (coords[2] != getLastPoint().getX() || coords[3] != getLastPoint().getY()) {
                getPathData().lineTo(coords[2], coords[3]);
            }
        } else {
            getPathData().moveTo(coords[2], coords[3]);
        }

        float dx = coords[4] - coords[0];
        float dy = coords[5] - coords[1];
        float controlX = coords[2] + scale * dx;
        float controlY = coords[3] + scale * dy;
        // With P coordinate pairs, pairs 1 through P - 2 lie on the curve, giving P - 3 segments.
        // The first and last pairs only steer the end tangents.
        int end = coords.length - 4;

        for (int i = 2; i < end; i += 2) {
            float nextDx = coords[i + 4] - coords[i];
            float nextDy = coords[i + 5] - coords[i + 1];
            float control2X = coords[i + 2] - scale * nextDx;
            float control2Y = coords[i + 3] - scale * nextDy;
            getPathData().cubicTo(controlX, controlY, control2X, control2Y, coords[i + 2], coords[i + 3]);
            controlX = coords[i + 2] + scale * nextDx;
            controlY = coords[i + 3] + scale * nextDy;
        }

        dirty = true;
    }

    /// <summary>
    /// Adds the outline of the specified text to this path.
    /// </summary>
    /// <param name="s">String that represents the text to add.</param>
    /// <param name="family">FontFamily that represents the family of the font used to draw the string.</param>
    /// <param name="style">The font style.</param>
    /// <param name="emSize">Em-size of the font.</param>
    /// <param name="origin">Point that represents the upper-left corner of the string.</param>
    /// <param name="format">StringFormat that specifies formatting attributes applied to the text.</param>
    public void addString(String s, FontFamily2 family, int style, float emSize, IntPoint origin, StringFormat2 format)
    {
        // The public overloads take style before emSize. The private one takes emSize first, then
        // style, then the unit 2. A point origin gives an unbounded layout area through the
        // infinite width and height.
        addString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    /// <summary>
    /// Adds the outline of the specified text to this path.
    /// </summary>
    /// <param name="s">String that represents the text to add.</param>
    /// <param name="family">FontFamily that represents the family of the font used to draw the string.</param>
    /// <param name="style">The font style.</param>
    /// <param name="emSize">Em-size of the font.</param>
    /// <param name="origin">PointF that represents the upper-left corner of the string.</param>
    /// <param name="format">StringFormat that specifies formatting attributes applied to the text.</param>
    public void addString(String s, FontFamily2 family, int style, float emSize, PointF2 origin, StringFormat2 format)
    {
        addString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    /// <summary>
    /// Adds the outline of the specified text to this path.
    /// </summary>
    /// <param name="s">String that represents the text to add.</param>
    /// <param name="family">FontFamily that represents the family of the font used to draw the string.</param>
    /// <param name="style">The font style.</param>
    /// <param name="emSize">Em-size of the font.</param>
    /// <param name="layoutRect">Rectangle that bounds the text.</param>
    /// <param name="format">StringFormat that specifies formatting attributes applied to the text.</param>
    public void addString(String s, FontFamily2 family, int style, float emSize, Rect2 layoutRect, StringFormat2 format)
    {
        addString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight(), format);
    }

    /// <summary>
    /// Adds the outline of the specified text to this path.
    /// </summary>
    /// <param name="s">String that represents the text to add.</param>
    /// <param name="family">FontFamily that represents the family of the font used to draw the string.</param>
    /// <param name="style">The font style.</param>
    /// <param name="emSize">Em-size of the font.</param>
    /// <param name="layoutRect">RectangleF that bounds the text.</param>
    /// <param name="format">StringFormat that specifies formatting attributes applied to the text.</param>
    public void addString(String s, FontFamily2 family, int style, float emSize, RectangleF2 layoutRect, StringFormat2 format)
    {
        addString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight(), format);
    }

    public void addString(String s, FontFamily2 family, int style, float emSize, IntPoint origin, StringFormat2 format, boolean flag)
    {
        addString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format, flag);
    }

    public void addString(String s, FontFamily2 family, int style, float emSize, PointF2 origin, StringFormat2 format, boolean flag)
    {
        addString(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format, flag);
    }

    public void addString(String s, FontFamily2 family, int style, float emSize, Rect2 layoutRect, StringFormat2 format, boolean flag)
    {
        addString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight(), format, flag);
    }

    public void addString(String s, FontFamily2 family, int style, float emSize, RectangleF2 layoutRect, StringFormat2 format, boolean flag)
    {
        addString(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight(), format, flag);
    }

    private void addString(String s, FontFamily2 family, float emSize, int style, int unit, float x, float y, float width, float height, StringFormat2 format)
    {
        addString(s, family, emSize, style, unit, x, y, width, height, format, false);
    }

    private void addString(String s, FontFamily2 family, float emSize, int style, int unit, float x, float y, float width, float height, StringFormat2 format, boolean flag)
    {
        if (s == null) {
            // A null string raises NullReferenceException2, and a null family raises
            // ArgumentException2, not ArgumentNullException2.
            throw new NullReferenceException2("Value of 's' cannot be null");
        }
        if (family == null) {
            throw new ArgumentException2("Value of 'family' cannot be null");
        }

        // NUL characters are removed before font mapping.
        String text = s.replaceAll("\0", "");
        Font2 font;
        String mappedText;
        Font2 resolvedFont;
        // A non-positive size is replaced by 0.0001; the text is still laid out, just at that tiny
        // size.
        if (emSize <= 0.0f) {
            Font2 created = new Font2(family, 0.0001f, style, unit);
            font = created;
            mappedText = FontSupport.mapText(created, FontSupport.prepareText(created.getName(), text));
            resolvedFont = FontSupport.fontForText(created, mappedText);
        } else {
            Font2 created = new Font2(family, emSize, style, unit);
            font = created;
            mappedText = FontSupport.mapText(created, FontSupport.prepareText(created.getName(), text));
            resolvedFont = FontSupport.fontForText(created, mappedText);
        }

        Font2 layoutFont = FormatFonts.apply(resolvedFont, format, 4);
        // The text is laid out into a fresh path first and then appended as a separate figure.
        GraphicsPath2 textPath = new GraphicsPath2();
        textPath.appendText(null, layoutFont, font, mappedText, x, y, width, height, format);
        appendTextPath(textPath);
    }

    private void appendText(GraphicsPath2 source, Font2 font, Font2 baseFont, String text, float x, float y, float width, float height, StringFormat2 format)
    {
        buildTextPath(false, source, font, baseFont, text, x, y, width, height, format);
    }

    private GraphicsPath2 buildTextPath(boolean newPath, GraphicsPath2 source, Font2 font, Font2 baseFont, String text, float x, float y, float width, float height, StringFormat2 format)
    {
        GraphicsPath2 target = newPath ? new GraphicsPath2() : this;
        // Uses an identity transform, with antialiasing and fractional metrics turned on.
        FontRenderContext context = new FontRenderContext(null, true, true);
        TextLayout2 layout = new TextLayout2(null, text, font, baseFont, context, format, width, height, false);
        int startSize = target.getPathData().getSize();
        // coordinateStart is the first coordinate of the new points, at two floats per point, so
        // the layout transform below moves only the text. With 5 existing points it starts at
        // coordinate 10.
        int coordinateStart = startSize * 2;
        if (coordinateStart > 0) {
            target.getPathData().markStart(startSize);
        }

        // When a source path is given, its figures are copied instead of the laid-out lines. The
        // layout is still built and supplies the transform.
        if (source == null) {
            // Italic fonts without an italic face get their outlines built with the font itself.
            boolean syntheticItalic = font.isItalic() && font.getNativeFont().getItalicAngle() == 0.0f
                    && !FontSupport.supportsItalic(font.getFamily());
            for (TextLine line = layout.nextLine(); line != null; line = layout.nextLine()) {
                Shape shape = syntheticItalic ? line.getOutline(x, y, font) : line.getOutline(x, y);
                target.getPathData().appendShape(shape, false);
            }
        } else {
            target.appendPath(source, false);
        }

        target.refresh();
        AffineTransform transform = layout.getTransform();
        if (transform != null) {
            target.getPathData().transformCoordinates(transform, coordinateStart, target.getPathData().getCoordinateCount() - coordinateStart);
        }

        target.dirty = true;
        return target;
    }

    private void appendTextPath(GraphicsPath2 textPath)
    {
        // The text goes through a fresh copy and is appended unconnected. When this path already
        // has points, their count is marked as the start of the new part.
        GraphicsPath2 copy = new GraphicsPath2();
        int size = getPathData().getSize();
        if (size * 2 > 0) {
            getPathData().markStart(size);
        }

        copy.appendPath(textPath, false);
        appendPath(copy, false);
        refresh();
    }

    /// <summary>
    /// Compacts the underlying path data.
    /// </summary>
    public void compact()
    {
        getPathData().compact();
    }

    /// <summary>
    /// Closes the current figure and starts a new figure.
    /// </summary>
    public void closeFigure()
    {
        // Closing an empty path does nothing, not even setting a new-figure request.
        if (getPointCount() < 1) {
            return;
        }

        PathBuilder path = getPathData();

        // Trailing data is trimmed first. If nothing is left, no close is added, but the next
        // primitive still starts a new figure.
        path.trimTrailing();
        if (!path.isEmpty()) {
            path.closeFigure();
        }
        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Closes all open figures in the <see cref="GraphicsPath" /> object.
    /// </summary>
    public void closeAllSubpaths()
    {
        // A full snapshot is taken, the last point of every figure gets the close flag, and the
        // path is reloaded from the snapshot.
        PathData path = new PathData(getPathData());
        byte[] pathTypes = path.getPointTypes();

        if (pathTypes.length > 0) {
            PointF2[] pathPoints = path.getPoints();
            for (int i = 1; i < pathTypes.length; i++) {
                if (((pathTypes[i] & 0xFF) & 7) == 0/*PathPointType.Start*/) {
                    pathTypes[i - 1] |= (byte) 0x80;
                }
            }
            pathTypes[pathTypes.length - 1] |= (byte) 0x80;
            setPathData(pathPoints, pathTypes);
        }

        newFigure = true;
        dirty = true;
    }

    /// <summary>
    /// Converts each curve in this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> into a sequence of connected line segments.
    /// </summary>
    public void flatten()
    {
        flatten((AffineMatrix) null, 0.25f);
    }

    /// <summary>
    /// Converts each curve in this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> into a sequence of connected line segments.
    /// </summary>
    /// <param name="matrix1">The Matrix object that represents the transform to apply to the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.</param>
    public void flatten(AffineMatrix matrix1)
    {
        flatten(matrix1, 0.25f);
    }

    /// <summary>
    /// Converts each curve in this <see cref="T:System.Drawing.Drawing2D.GraphicsPath" /> into a sequence of connected line segments.
    /// </summary>
    /// <param name="matrix">The Matrix object that represents the transform to apply to the <see cref="T:System.Drawing.Drawing2D.GraphicsPath" />.</param>
    /// <param name="flatness">A value from 0 through 1 indicating the maximum error between the curve and the line segments that approximate it. The smaller the value passed to <paramref name="flatness" />, the smaller the line segments in the estimation of the curve and consequently the smoother the curve.</param>
    public void flatten(AffineMatrix matrix, float flatness)
    {
        AffineTransform transform = null;
        if (matrix != null) {
            transform = matrix.getTransform();
        }

        // Paths without curves and without a transform to apply are left untouched, which also
        // keeps the current builder handle.
        if ((transform == null || transform.isIdentity()) && !getPathData().hasCurves()) {
            return;
        }

        // The flattened iterator, with the transform applied, is copied into a new builder that
        // replaces the handle.
        replacePath(getPathData().getPathIterator(transform, flatness));
        dirty = true;
    }

    /// <summary>
    /// Internal refresh of path cache.
    /// </summary>
    public void refresh()
    {
        getPathData().rebuild();
    }

    /// <summary>
    /// Starts a new figure without closing the current figure. Drawn primitives will follow
    /// without connecting to the previously drawn primitive.
    /// </summary>
    public void startNewFigure()
    {
        // Nothing is closed; the request takes effect at the next append that reads it.
        newFigure = true;
    }

    /// <summary>
    /// Applies a warp transform, defined by a rectangle and a parallelogram, to the path.
    /// </summary>
    /// <param name="destPoints">The parallelogram, defined by a three-member Point array, to which the rectangular region is transformed. The first element of the array corresponds to the upper-left corner of the rectangular region. The second element of the array corresponds to the upper-right corner of the rectangular region. The third element of the array corresponds to the lower-left corner of the rectangular region.</param>
    /// <param name="rect">The rectangular region that is transformed to the parallelogram defined by the <paramref name="destPoints" /> parameter.</param>
    public void warpPoints(PointF2[] destPoints, RectangleF2 rect)
    {
        // Works on a copy of rect, using perspective mode 0 and a flatness of 0.25.
        warpPoints(destPoints, rect.copy(), null, 0/*WarpMode.Perspective*/, 0.25f);
    }

    /// <summary>
    /// Applies a warp transform, defined by a rectangle and a parallelogram, to the path.
    /// </summary>
    /// <param name="destPoints">The parallelogram, defined by a three-member Point array, to which the rectangular region is transformed. The first element of the array corresponds to the upper-left corner of the rectangular region. The second element of the array corresponds to the upper-right corner of the rectangular region. The third element of the array corresponds to the lower-left corner of the rectangular region.</param>
    /// <param name="rect">The rectangular region that is transformed to the parallelogram defined by the <paramref name="destPoints" /> parameter.</param>
    /// <param name="matrix">A Matrix object that specifies an additional transformation to apply on the path.</param>
    public void warpPoints(PointF2[] destPoints, RectangleF2 rect, AffineMatrix matrix)
    {
        warpPoints(destPoints, rect.copy(), matrix, 0/*WarpMode.Perspective*/, 0.25f);
    }

    /// <summary>
    /// Applies a warp transform, defined by a rectangle and a parallelogram, to the path.
    /// </summary>
    /// <param name="destPoints">The parallelogram, defined by a three-member Point array, to which the rectangular region is transformed. The first element of the array corresponds to the upper-left corner of the rectangular region. The second element of the array corresponds to the upper-right corner of the rectangular region. The third element of the array corresponds to the lower-left corner of the rectangular region.</param>
    /// <param name="rect">The rectangular region that is transformed to the parallelogram defined by the <paramref name="destPoints" /> parameter.</param>
    /// <param name="matrix">A Matrix object that specifies an additional transformation to apply on the path.</param>
    /// <param name="warpMode">A WarpMode enumeration that specifies whether the warp is bilinear or perspective.</param>
    public void warpPoints(PointF2[] destPoints, RectangleF2 rect, AffineMatrix matrix, int warpMode)
    {
        warpPoints(destPoints, rect.copy(), matrix, warpMode, 0.25f);
    }

    /// <summary>
    /// Applies a warp transform, defined by a rectangle and a parallelogram, to the path.
    /// </summary>
    /// <param name="destPoints">The parallelogram, defined by a three-member Point array, to which the rectangular region is transformed. The first element of the array corresponds to the upper-left corner of the rectangular region. The second element of the array corresponds to the upper-right corner of the rectangular region. The third element of the array corresponds to the lower-left corner of the rectangular region.</param>
    /// <param name="rect">The rectangular region that is transformed to the parallelogram defined by the <paramref name="destPoints" /> parameter.</param>
    /// <param name="matrix">A Matrix object that specifies an additional transformation to apply on the path.</param>
    /// <param name="warpMode">A WarpMode enumeration that specifies whether the warp is bilinear or perspective.</param>
    /// <param name="flatness">A value from 0 through 1 indicating the maximum error between the path curve and the flattened curve (the curve formed by connected straight-line segments). A value of 0 represents the highest possible quality, and a value of 1 represents the lowest possible quality.</param>
    public void warpPoints(PointF2[] destPoints, RectangleF2 rect, AffineMatrix matrix, int warpMode, float flatness)
    {
        if (destPoints == null) {
            throw new ArgumentNullException2("destPoints");
        }

        if (destPoints.length < 1) {
            throw new ArgumentException2("destPoints");
        }

        // The checks run in a fixed order. An empty path is left as it is, and an unknown mode or
        // a single point clears the path. A negative rect size only marks the path dirty, and an
        // empty rect empties the builder. Fewer than three destination points turn the path into a
        // line, followed by the optional matrix.
        int points = getPointCount();

        if (points == 0) {
            return;
        }

        if ((warpMode != 0/*WarpMode.Perspective*/ && warpMode != 1/*WarpMode.Bilinear*/) || points == 1) {
            clearPoints();
            return;
        }

        if (rect.getWidth() < 0 || rect.getHeight() < 0) {
            dirty = true;
            return;
        } else if (rect.isEmpty()) {
            getPathData().setEmpty();
            dirty = true;
            return;
        } else if (destPoints.length < 3) {
            getPathData().makeLine();

            if (matrix != null) {
                transform(matrix);
            }

            dirty = true;
            return;
        }

        PointF2[] pts = destPoints;

        if (destPoints.length >= 3) {
            // The three destination corners are expanded into the four corners used below.
            pts = GeometryUtils.expandTriple(destPoints[0], destPoints[1], destPoints[2]);
        }

        //normalize distort quad
        pts = GeometryUtils.normalizeQuad(pts[0], pts[1], pts[2], pts[3]);

        //edge length
        double widthTopEdgeLength = GeometryUtils.edgeLength(pts[0], pts[1]);
        double heightLeftEdgeLength = GeometryUtils.edgeLength(pts[1], pts[2]);

        //edge angle deg
        double angleTop = GeometryUtils.edgeAngle(pts[0], pts[1]);
        double angleLeft = GeometryUtils.edgeAngle(pts[0], pts[3]);

        // A zero width or height is replaced by 1.
        float pathWidth = (float) getHandle().getBounds2D().getWidth() == 0 ? 1 : (float) getHandle().getBounds2D().getWidth();
        float pathHeight = (float) getHandle().getBounds2D().getHeight() == 0 ? 1 : (float) getHandle().getBounds2D().getHeight();

        RectangleF2 bounds = new RectangleF2((float) getHandle().getBounds2D().getX(),
                (float) getHandle().getBounds2D().getY(), pathWidth, pathHeight).copy();

        GraphicsPath2 tmpPath = new GraphicsPath2();
        tmpPath.addRectOutline(bounds);

        AffineMatrix m2 = new AffineMatrix();

        // After the substitution above the bounds' width and height are non-zero, so both scales
        // are non-zero and their reciprocals are finite.
        double widthXScale = bounds.getWidth() / rect.getWidth();
        double heightYScale = bounds.getHeight() / rect.getHeight();
        // The scale and the two translations map the path's bounding box onto rect. With bounds
        // (50, 20, 200, 100) and rect (0, 0, 100, 50), both scales are 2. The box shrinks to (25,
        // 10, 100, 50) and is then moved to (0, 0), so tmpPath's bounds equal rect.
        m2.scale((float) (1d / widthXScale), (float) (1d / heightYScale));
        tmpPath.transform(m2);

        AffineMatrix m3 = new AffineMatrix();
        m3.translate(-(float) ((bounds.getX() * 1f) / widthXScale), -(float) ((bounds.getY() * 1f) / heightYScale));
        // Adds rect's origin back after the box was moved to zero.
        m3.translate(-((-rect.getX()) * 1f), -((-rect.getY()) * 1f));
        tmpPath.transform(m3);

        if (warpMode == 0/*WarpMode.Perspective*/) {
            // The points are read before setPathData reloads the builder. getPoints returns a
            // copy, so replacing entries leaves the snapshot untouched.
            PointF2[] path3Pts = getPoints();
            for (int i = 0; i < path3Pts.length; i++) {
                path3Pts[i] = PerspectiveWarp.transformPoint(tmpPath.getBounds(), pts[0], widthTopEdgeLength, heightLeftEdgeLength, angleTop, angleLeft, path3Pts[i]);
            }

            setPathData(path3Pts, getTypes());
            // A flatness outside 0 to 1 falls back to 0.5. In this mode the matrix is passed to
            // flatten.
            flatten(matrix, flatness < 0 || flatness > 1 ? 0.5f : flatness);
        } else {
            PointF2[] path3Pts = getPoints();

            // The warp maps tmpPath's bounds, given as left, top, right and bottom, onto the four
            // normalized corners listed as x, y pairs in order.
            WarpTransform warpTransform = new WarpTransform(tmpPath.getBounds().getLeft(), tmpPath.getBounds().getTop(), tmpPath.getBounds().getRight(), tmpPath.getBounds().getBottom(), new float[]{
                    pts[0].getX(), pts[0].getY(),
                    pts[1].getX(), pts[1].getY(),
                    pts[2].getX(), pts[2].getY(),
                    pts[3].getX(), pts[3].getY(),
            });

            for (int i = 0; i < path3Pts.length; i++) {
                path3Pts[i] = warpTransform.warpPoint(path3Pts[i]);
            }

            setPathData(path3Pts, getTypes());

            // The matrix is applied once here. flatten then receives an identity matrix, so the
            // matrix is not applied twice.
            if (matrix != null) {
                transform(matrix);
            }

            flatten(new AffineMatrix(), flatness < 0 || flatness > 1 ? 0.5f : flatness);
        }

        dirty = true;
    }

    public void stroke(Pen2 pen)
    {
        stroke(pen, null);
    }

    public void stroke(Pen2 pen, AffineMatrix matrix)
    {
        stroke(pen, matrix, 0.6666667f);
    }

    public void stroke(Pen2 pen, AffineMatrix matrix, float flatness)
    {
        if (pen == null) {
            throw new ArgumentNullException2("pen");
        }

        if (getPointCount() == 0) {
            return;
        }

        // A single point throws OutOfMemoryException2, while an empty path returns without doing
        // anything.
        if (getPointCount() <= 1) {
            throw new OutOfMemoryException2("Path count must be greater than 1");
        }

        // dirty is set after rendering, so the next read rebuilds the snapshot.
        PathRenderer.renderPath(this, pen, matrix, flatness);
        dirty = true;
    }

    /// <summary>
    /// Prepares path data for next append operation: for internal use only.
    /// </summary>
    private boolean takeNewFigure()
    {
        // Reading the flag also clears it, so each append must call this exactly once. A second
        // call in the same operation would see false and join a figure that was meant to start
        // fresh.
        boolean result = newFigure;
        newFigure = false;
        return result;
    }

    private void replacePath(PathIterator iterator)
    {
        // The new builder is filled from the iterator alone, without connecting to anything.
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.appendIterator(iterator, false);
        setHandle(pathBuilder);
    }

    public boolean strokeContains(IntPoint pt, Pen2 pen)
    {
        return strokeContains(pt.getX(), pt.getY(), pen, null);
    }

    public boolean strokeContains(PointF2 pt, Pen2 pen)
    {
        return strokeContains(pt.getX(), pt.getY(), pen, null);
    }

    public boolean strokeContains(int x, int y, Pen2 pen)
    {
        return strokeContains(x, y, pen, null);
    }

    public boolean strokeContains(float x, float y, Pen2 pen)
    {
        return strokeContains(x, y, pen, null);
    }

    public boolean strokeContains(IntPoint pt, Pen2 pen, Graphics2 g)
    {
        return strokeContains(pt.getX(), pt.getY(), pen, g);
    }

    public boolean strokeContains(PointF2 pt, Pen2 pen, Graphics2 g)
    {
        return strokeContains(pt.getX(), pt.getY(), pen, g);
    }

    public boolean strokeContains(int x, int y, Pen2 pen, Graphics2 g)
    {
        return strokeContains((float) x, (float) y, pen, g);
    }

    public boolean strokeContains(float x, float y, Pen2 pen, Graphics2 g)
    {
        if (pen == null) {
            throw new ArgumentNullException2("pen");
        }

        return strokeContainsPoint(this, x, y, pen, g);
    }

    public GraphicsPath2[] splitSubpaths(boolean ignoreSeparateNamedSubpaths)
    {
        // Fewer than two points returns a single clone of the whole path.
        if (getPathData().getPointCount() < 2) {
            return new GraphicsPath2[]{(GraphicsPath2) deepClone()};
        }

        byte[] types = getTypes();
        // Sized for the worst case, where every point is a start.
        int[] subpathIndexes = new int[types.length];
        int subpathCount = 0;

        for (int i = 0; i < types.length; i++) {
            // Only a type of exactly 0 starts a subpath; a start with flags set does not split.
            // Types {0, 1, 1, 0, 1} give subpaths of points 0 to 2 and 3 to 4.
            if (types[i] == 0/*PathPointType.Start*/) {
                subpathIndexes[subpathCount++] = i;
            }
        }

        if (subpathCount == 1) {
            return new GraphicsPath2[]{(GraphicsPath2) deepClone()};
        }

        PointF2[] points = getPoints();

        List<GraphicsPath2> result = new ArrayList<GraphicsPath2>();

        for (int i = 0; i < subpathCount; i++) {
            int subpathTypeLength = i == subpathCount - 1 ? types.length : subpathIndexes[i + 1];
            subpathTypeLength -= subpathIndexes[i];

            byte[] subpathTypes = new byte[subpathTypeLength];
            PointF2[] subpathPoints = new PointF2[subpathTypeLength];

            for (int j = 0; j < subpathTypeLength; j++) {
                // Points are copied, so the subpaths share no point objects with this path.
                subpathPoints[j] = points[subpathIndexes[i] + j].copy();
                subpathTypes[j] = types[subpathIndexes[i] + j];
            }

            // Each subpath is reloaded through setPathData, so its first type is forced to a
            // start.
            GraphicsPath2 item = new GraphicsPath2(subpathPoints, subpathTypes);
            if (ignoreSeparateNamedSubpaths) {
                throw new NotImplementedException2();
            }

            result.add(item);
        }

        return result.toArray(new GraphicsPath2[result.size()]);
    }

    public boolean hasOpenSubpath()
    {
        if (!getPathData().isEmpty()) {
            return true;
        }

        // The scan checks only figures followed by another start. Such a figure counts as open
        // when the point before the start lacks 0x80. The final figure is not examined here.
        byte[] types = getTypes();

        for (int i = 1; i < types.length; i++) {
            if (types[i] == 0/*PathPointType.Start*/) {
                if ((types[i - 1] & 0x80/*PathPointType.CloseSubpath*/) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasCloseSegment()
    {
        if (getPointCount() == 0) {
            return false;
        }

        if (getPathData().isEmpty()) {
            return true;
        }

        byte[] types = getTypes();
        // Any point with 0x80 set counts as a close segment.
        for (byte type : types) {
            if ((type & 128) != 0) {
                return true;
            }
        }

        return false;
    }

    boolean hasBentSegment()
    {
        if (!getPathData().isEmpty()) {
            return false;
        }

        byte[] types = getTypes();
        PointF2[] points = getPoints();
        int instantStartIndex = 0;

        // Each run of points ending at a point flagged 0x80 is tested triple by triple with a
        // tolerance of 0.499. Runs of fewer than three points are skipped, and points after the
        // last close flag are never tested. A run of indices 0 to 4 checks (0,1,2), (1,2,3) and
        // (2,3,4).
        for (int index = 0; index < types.length; index++) {
            if ((types[index] & 128) != 0) {
                if (index - instantStartIndex >= 2) {
                    for (int i = instantStartIndex; i + 2 <= index; i++) {
                        if (!GeometryUtils.isFlat(points[i], points[i + 1], points[i + 2], 0.499f)) {
                            return true;
                        }
                    }
                }

                instantStartIndex = index + 1;
            }
        }

        return false;
    }

    /// <summary>
    /// Converts GraphicsPath to Shape
    /// </summary>
    /// <param name="path">GraphicsPath to convert</param>
    /// <returns>Converted shape or null if parameter is null</returns>
    public static Shape toShape(GraphicsPath2 path)
    {
        if (path == null) {
            return null;
        }
        return path.getPathData().toShape();
    }

    /// <summary>
    /// Converts Shape to GraphicsPath
    /// </summary>
    /// <param name="shape">Shape to convert</param>
    /// <returns>Converted GraphicsPath or null if parameter is null</returns>
    public static GraphicsPath2 fromObject(Object shape)
    {
        if (shape == null) {
            return null;
        } else if (shape instanceof GeneralPath) {
            return new GraphicsPath2((GeneralPath) shape);
        } else if (shape instanceof Shape) {
            return new GraphicsPath2(new PathBuilder((Shape) shape));
        }

        return null;
    }

    void setPathData(PointF2[] pts, byte[] types)
    {
        setPathData(GradientPointHelper.toPoints(pts), types);
    }

    private void setPathData(GradientPointHelper[] pts, byte[] types)
    {
        if (pts == null) {
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        }
        // A null types array raises NullReferenceException2, unlike the ArgumentNullException2
        // raised for null points.
        if (types == null) {
            throw new NullReferenceException2("Value of 'types' cannot be null");
        }

        if (pts.length != types.length) {
            throw new ArgumentException2("Value of 'pts.length' must be equal to 'types.length'");
        }

        // The builder is cleared first, so the arrays fully replace the path.
        getPathData().reset();
        // The first entry is forced to a plain start when its low three bits are not 0. This
        // writes into the caller's array and also clears any flags on that entry; for example,
        // 0x81 becomes 0.
        if (types.length > 0 && ((types[0] & 0xFF) & 7) != 0 /*PathPointType.Start*/) {
            types[0] = (byte) (0/*PathPointType.Start*/);
        }

        for (int i = 0; i < pts.length; i++) {
            // The low three bits decide the segment: 0 moves, 1 draws a line and 3 is a Bezier
            // point. Any other value adds no point.
            switch ((types[i] & 0xff) & 7/*PathPointType.PathTypeMask*/) {
                case 0/*PathPointType.Start*/:
                    getPathData().moveTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 1/*PathPointType.Line*/:
                    getPathData().lineTo(pts[i].getX().floatValue(), pts[i].getY().floatValue());
                    break;
                case 3/*PathPointType.Bezier3*/:
                    // A Bezier entry must be followed by two more Bezier entries. The three points
                    // become one cubic, and i ends on the third, so that entry's flags are the
                    // ones checked below. An incomplete triple empties the whole path.
                    if (i + 2 < pts.length && ((types[i + 1] & 0xFF) & 7/*PathPointType.PathTypeMask*/) == 3/*PathPointType.Bezier*/ && ((types[i + 2] & 0xFF) & 7/*PathPointType.PathTypeMask*/) == 3/*PathPointType.Bezier*/) {
                        float x1 = pts[i].getX().floatValue();
                        float y1 = pts[i].getY().floatValue();
                        i++;
                        float x2 = pts[i].getX().floatValue();
                        float y2 = pts[i].getY().floatValue();
                        i++;
                        float x3 = pts[i].getX().floatValue();
                        float y3 = pts[i].getY().floatValue();
                        getPathData().cubicTo(x1, y1, x2, y2, x3, y3);
                    } else {
                        // Recursing with empty arrays resets the builder and loads nothing.
                        setPathData(new PointF2[0], new byte[0]);
                        dirty = true;
                        return;
                    }
                    break;
                default:
                    break;
            }

            // 0x80 closes the figure after this point; for a cubic, the flag belongs on its third
            // point.
            if ((((types[i] & 0xFF) & 0x80/*PathPointType.CloseSubpath*/) != 0)) {
                getPathData().closeFigure();
            }

            // The 4 bit also closes the figure. Such a type masks to 4 through 7, so it falls to
            // the default branch and adds no point.
            if ((((types[i] & 0xFF) & 4) != 0)) {
                getPathData().closeFigure();
            }

            if (i == pts.length - 1 && pts.length == types.length - 1) {
                if ((((types[i + 1] & 0xFF) & 0x80/*PathPointType.CloseSubpath*/) != 0)) {
                    getPathData().closeFigure();
                }

                if ((((types[i + 1] & 0xFF) & 4) != 0)) {
                    getPathData().closeFigure();
                }

            }

            // The marker flag 0x20 triggers refresh at this point.
            if (((types[i] & 0xFF) & 0x20/*PathPointType.PathMarker*/) != 0) {
                refresh();
            }
        }
        dirty = true;
    }

    /**
     * Builds an arc, or a pie when pathMode is true, as a separate path. Both ends go through
     * computeArcAngle so they follow the ellipse's proportions. The sweep is capped at one turn,
     * and sweeps over 90 degrees are split into 90-degree pieces. For a circle starting at 0 with
     * a sweep of 200, the pieces are 90, 90 and 20.
     */
    private static GraphicsPath2 buildArc(float x, float y, float width, float height, float startAngle, float sweepAngle, boolean pathMode)
    {
        GraphicsPath2 path = new GraphicsPath2();

        double a2 = width / height;
        a2 = a2 * a2;

        double uangle = computeArcAngle(a2, startAngle);

        double angles = computeArcAngle(a2, startAngle + sweepAngle);

        double angfull = angles - uangle;
        // Recorded before the cap, so a sweep of 720 still counts as a full turn.
        boolean islg = angfull >= 360.0;
        angfull = Math.min(angfull, 360.0);

        boolean first = true;
        if (angfull <= 90.0) {
            // Arc2D counts angles counterclockwise, so both angles are negated to follow the
            // clockwise convention of the parameters. A negative sweep of any size also ends up
            // here and is drawn as a single Arc2D. Type 2 is Arc2D.PIE and 0 is Arc2D.OPEN.
            Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -uangle, -angfull, pathMode ? 2/*Arc2D.PIE*/ : 0/*Arc2D.OPEN*/);
            path.getPathData().appendShape(arc, false);
        } else {
            while (angfull > 90.0) {
                // Only the first piece keeps its move; later pieces drop it and continue from the
                // previous end point. Intermediate pieces are always open, so only the last piece
                // can add the pie's closing lines.
                appendShape(path, new Arc2D.Double(x, y, width, height, -uangle, -90.0, 0/*Arc2D.OPEN*/), first);
                first = false;
                uangle += 90;
                angfull -= 90;
            }
            appendShape(path, new Arc2D.Double(x, y, width, height, -uangle, -angfull, pathMode ? 2/*Arc2D.PIE*/ : 0/*Arc2D.OPEN*/), first);
        }

        // A sweep of a full turn or more is closed into a complete outline.
        if (islg) {
            path.closeAllSubpaths();
        }

        path.dirty = true;
        return path;
    }

    /**
     * Copies a shape's segments into the path. With useMoveTo false, the shape's opening move is
     * dropped, so the shape continues from the path's last point. A close in the shape closes the
     * figure.
     */
    private static void appendShape(GraphicsPath2 graphicsPath2, Shape shape, boolean useMoveTo)
    {
        PathIterator pi = shape.getPathIterator(null);
        double[] coords = new double[6];
        while (!pi.isDone()) {
            switch (pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    if (useMoveTo) {
                        graphicsPath2.getPathData().moveTo(coords[0], coords[1]);
                    }
                    break;
                case PathIterator.SEG_LINETO:
                    graphicsPath2.getPathData().lineTo(coords[0], coords[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    graphicsPath2.getPathData().quadTo(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    graphicsPath2.getPathData().cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    graphicsPath2.getPathData().closeFigure();
                    break;
            }
            pi.next();
        }

        graphicsPath2.dirty = true;
    }

    private static boolean strokeContainsPoint(GraphicsPath2 path, float x, float y, Pen2 pen, Graphics2 g)
    {
        int savedLineJoin = 2;

        if (path == null || pen == null) {
            throw new ArgumentNullException2();
        }

        GraphicsStateSnapshot state = null;
        Graphics2 graphics;
        if (g != null) {
            graphics = g;
            state = g.save();
            savedLineJoin = graphics.getLineJoin();
        } else {
            // Without a graphics object, draw into a 1x1 image.
            graphics = Graphics2.fromImage(new RasterImage2(1, 1));
        }

        // The join is set to 2 for the test; when g is supplied, its previous join is restored
        // after the state restore.
        graphics.setLineJoin(2);

        // The pen is narrowed by half a unit before the test.
        float epsilon = 0.5f;

        // Narrowing the pen by 0.5 shrinks the hit area: a pen 3 wide tests with 2.5. Pens 0.5
        // wide or less give a zero or negative width.
        Pen2 smallLinePen = new Pen2(pen.getBrush(), pen.getWidth() - epsilon);

        // The narrowed pen draws the path only on the temporary graphics, never on a supplied g.
        if (g == null) {
            graphics.drawPath(smallLinePen, path);
        }
        Shape verifiableShape = StrokeHelper.createOutline(path.getPathData());

        // The test strokes the path's outline with the narrowed pen and checks the rounded point,
        // so 2.5 tests 3 and -2.5 tests -2.
        boolean contains = smallLinePen.createStrokedShape(verifiableShape).contains(Math.round(x), Math.round(y));

        // State is saved and restored only for a caller's graphics; the temporary graphics for the
        // 1x1 image is simply dropped.
        if (g != null) {
            g.restore(state);
            graphics.setLineJoin(savedLineJoin);
        }

        return contains;
    }

    /**
     * The values match java.awt.geom.PathIterator's SEG_MOVETO through SEG_CLOSE codes, 0 through
     * 4.
     */
    public static final class PathSegmentType extends EnumBase
    {
        /// <summary>Indicates a move to the start of a new subpath.</summary>
        public static final int SEG_MOVE_TO = 0;
        /// <summary>Indicates a line segment.</summary>
        public static final int SEG_LINE_TO = 1;
        /// <summary>Indicates a quadratic-curve segment.</summary>
        public static final int SEG_QUAD_TO = 2;
        /// <summary>Indicates a Bezier curve segment.</summary>
        public static final int SEG_CUBIC_TO = 3;
        /// <summary>Indicates a line segment back to the starting point of the current subpath, creating a closed subpath.</summary>
        public static final int SEG_CLOSE = 4;

        static
        {
            // The registered names and values must stay in step with the constants above.
            register(new ValueEnumInfo(PathSegmentType.class, Integer.class)
            {
                {
                    addValue("SegMoveTo", 0L);
                    addValue("SegLineTo", 1L);
                    addValue("SegQuadTo", 2L);
                    addValue("SegCubicTo", 3L);
                    addValue("SegClose", 4L);
                }
            });
        }
    }
}
