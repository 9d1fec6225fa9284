/*
 * Builds a VectorPath while tracking a current point beside it. Lines, curves and arcs start at
 * the current point and move it to their end. A null current point means none has been set since
 * construction or reset. Every arc method ends in addEllipticArc, which turns radian angles and a
 * direction flag into a degree sweep for VectorPath.addArc. Rotated arcs are built in a temporary
 * path, transformed, and then merged back.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

public class GraphicsPath2 implements DeepCloneable
{
    private VectorPath pathData = new VectorPath();
    /**
     * Null until a moveTo, segment or rectangle sets it; getCurrentPoint substitutes
     * FloatPoint.EMPTY, and hasCurrentPoint tells the two cases apart.
     */
    private FloatPoint currentPoint = null;

    public FloatPoint getCurrentPoint()
    {
        return currentPoint == null
                ? FloatPoint.EMPTY
                : currentPoint;
    }

    public void setCurrentPoint(FloatPoint value)
    {
        // A copy is stored, so later changes to the caller's point do not move the path.
        currentPoint = value.copy();
    }

    public boolean hasCurrentPoint()
    {
        return currentPoint != null;
    }

    public void restoreLastPoint()
    {
        // Closes the current figure first; on a path with no points the current point is left as
        // it was.
        pathData.closeFigure();
        if(pathData.getPointCount() != 0)
        {
            currentPoint = pathData.getLastPoint().copy();
        }
    }

    @Override
    public Object deepClone()
    {
        GraphicsPath2 path2 = new GraphicsPath2();
        // Both the point and the path data are copied, so the clone and this object share no
        // mutable state.
        path2.currentPoint = currentPoint == null ? null : currentPoint.copy();
        path2.pathData = (VectorPath)pathData.deepClone();
        return path2;
    }

    public void moveTo(FloatPoint point)
    {
        // Adds no point, so a path holding only moveTo calls still reports isEmpty.
        pathData.markNewFigure();
        currentPoint = point.copy();
    }

    /**
     * Angles are in radians around the centre (x, y). With move set and a non-empty path, a line
     * is drawn to the arc's start and a new figure begins there.
     */
    public void addArcSegment7(float x, float y, float rx, float ry, float angle, float start, float extent, boolean move)
    {
        if (move && !isEmpty())
        {
            float beginX = x + rx * (float)MathHelper.cos(start);
            float beginY = y + ry * (float)MathHelper.sin(start);
            FloatPoint iteratorBegin = new FloatPoint(beginX, beginY);
            lineTo(iteratorBegin.copy());
            moveTo(iteratorBegin.copy());
        }

        // The caller's path is saved so that the finally block always puts it back, even when
        // building the rotated arc throws.
        VectorPath currentPath = pathData;
        try
        {
            float tx = x;
            float ty = y;
            if (angle != 0)
            {
                // a rotated arc is built around the origin in a separate path first
                tx = 0;
                ty = 0;
                pathData = new VectorPath();
            }
            // The move flag is also passed as isClockWise, so it selects the sweep direction as
            // well.
            addEllipticArc(tx, ty, rx, ry, start, extent, move);

            if (angle != 0)
            {
                Matrix2 matrix = new Matrix2();
                // 57.29577951308232 is degrees per radian. The arc is rotated about the origin and
                // only then translated to (x, y), so it turns around its own centre.
                matrix.rotate5((float)(angle * 57.29577951308232));
                pathData.transform(matrix);
                pathData.transform(new Matrix2(1, 0, 0, 1, x, y));
                currentPath.addPath(pathData, false);
            }
        }
        finally
        {
            pathData = currentPath;
            if(move)
            {
                // This end point comes from the unrotated ellipse. Because it equals the new
                // current point, lineTo nudges its X by 0.001f and records a tiny segment.
                float iteratorEndX = x + rx * (float)MathHelper.cos(extent);
                float iteratorEndY = y + ry * (float)MathHelper.sin(extent);
                FloatPoint iteratorEnd = new FloatPoint(iteratorEndX, iteratorEndY);
                moveTo(iteratorEnd.copy());
                lineTo(iteratorEnd.copy());
            }
        }
    }

    public void addRotatedArc(float x, float y, float radius, float start, float extent, boolean move)
    {
        // Connects an existing current point to the arc's start; move again selects the sweep
        // direction.
        if (hasCurrentPoint())
        {
            float beginX = x + radius * (float)MathHelper.cos(start);
            float beginY = y + radius * (float)MathHelper.sin(start);
            FloatPoint point = new FloatPoint(beginX, beginY);
            lineTo(point);
        }
        addEllipseSegment(x, y, radius, start, extent, move);
    }

    /**
     * Adds an arc of the given radius that is tangent to the line from the current point to (x0, y0)
     * and to the line from (x0, y0) to (x1, y1).
     */
    public void addArcTangent(float x0, float y0, float x1, float y1, float radius)
    {
        // A negative radius adds nothing and leaves the current point unchanged.
        if (radius < 0)
        {
            return;
        }

        if (!hasCurrentPoint())
        {
            // The current point then equals the corner, so the degenerate branch below adds a line
            // to the corner and returns.
            moveTo(new FloatPoint(x0, y0));
        }
        float x2 = getCurrentPoint().getX();
        float y2 = getCurrentPoint().getY();
        // twice the signed area of the triangle; zero means the points are collinear
        float a1 = (x2 * (y0 - y1) + x0 * (y1 - y2) + x1 * (y2 - y0)) / 2;

        // These cases cover a current point on the corner, an end on the corner, a zero radius or
        // collinear points; each one falls back to a straight line to the corner.
        if (((x2 == x0) && (y2 == y0)) || (x0 == x1) && (y0 == y1) || (radius == 0) || (a1 == 0))
        {
            lineTo(new FloatPoint(x0, y0));
            return;
        }
        double angle00 = MathHelper.atan2(y0 - y2, x0 - x2);
        double angle01 = MathHelper.atan2(y0 - y1, x0 - x1);
        // The distance from the corner to each tangent point is radius / tan(half the turn). For
        // example, with current (0,0), corner (10,0), end (10,10) and radius 2: angle00 = 0,
        // angle01 = -π/2, tan(π/4) = 1, so the distance is 2.
        double point01 = radius * 1.0f / MathHelper.tan((angle00 - angle01) / 2);
        double angle0 = Math.abs(point01);

        float dx0 = (float)(x2 - x0);
        float dy0 = (float)(y2 - y0);
        double sq0 = MathHelper.sqrt(dx0 * dx0 + dy0 * dy0);
        // Continuing the example, the first tangent point is (8,0) and the second, found below, is
        // (10,2).
        float x3 = (float)(x0 + dx0 / sq0 * angle0);
        float y3 = (float)(y0 + dy0 / sq0 * angle0);
        // Skips a zero-length line when the first tangent point is already the current point.
        if ((x3 != x2) || (y3 != y2))
        {
            lineTo(new FloatPoint(x3, y3));
        }

        float dx1 = (float)(x1 - x0);
        float dy1 = (float)(y1 - y0);
        double sq1 = MathHelper.sqrt(dx1 * dx1 + dy1 * dy1);
        float x4 = (float)(x0 + dx1 / sq1 * angle0);
        float y4 = (float)(y0 + dy1 / sq1 * angle0);

        float xmn = (x3 + x4) / 2;
        float ymn = (y3 + y4) / 2;
        float d0 = (float)MathHelper.sqrt((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3));
        {
            float c = (radius * radius);
            float e = d0 / 2;
            // The centre lies on the chord's perpendicular bisector, sqrt(r² − (d/2)²) from its
            // midpoint. In the example this gives (8,2), which is 2.83 from the corner, so the
            // else branch keeps it with start −π/2 and extent 0.
            float xc = xmn + (float)MathHelper.sqrt(c - e * e) * ((y3 - y4) / d0);
            float yc = ymn + (float)MathHelper.sqrt(c - e * e) * ((x4 - x3) / d0);

            float start;
            float extent;
            boolean move = false;

            float x = x0 - xc;
            float y = y0 - yc;
            double r = MathHelper.sqrt(x * x + y * y);
            // the centre must lie on the far side of the corner point
            if (r <= radius)
            {
                // The centre is mirrored across the chord, and move is set so that the arc sweeps
                // the other way.
                xc = xmn - (float)MathHelper.sqrt(c - e * e) * ((y3 - y4) / d0);
                yc = ymn - (float)MathHelper.sqrt(c - e * e) * ((x4 - x3) / d0);

                start = (float)MathHelper.atan2(y3 - yc, x3 - xc);
                extent = (float)MathHelper.atan2(y4 - yc, x4 - xc);
                move = true;
            }
            else
            {
                start = (float)MathHelper.atan2(y3 - yc, x3 - xc);
                extent = (float)MathHelper.atan2(y4 - yc, x4 - xc);
            }

            addEllipseSegment(xc, yc, radius, start, extent, move);
        }
    }

    public void lineTo(FloatPoint point)
    {
        // The differences are signed, so the nudge applies whenever the target is not more than
        // 0.01 left of or above the current point. For example, (0,0) to (5,5) sends the line to
        // (5.001,5). The caller's point object is changed.
        if ((getCurrentPoint().getX() - point.getX() <= 0.01 && getCurrentPoint().getY() - point.getY() <= 0.01))
        {
            point.setX(point.getX() + 0.001f);
        }
        pathData.addLine(getCurrentPoint().copy(), point.copy());
        currentPoint = point.copy();
    }

    public boolean isEmpty()
    {
        // Only stored points count; a moveTo alone does not make the path non-empty.
        return pathData.getPointCount() == 0;
    }

    public void addRectangle(Rectangle2 rect)
    {
        pathData.addRectangle(rect.getBounds());
        // The current point becomes whatever point VectorPath stores last for the rectangle.
        currentPoint = pathData.getLastPoint().copy();
    }

    public void addEllipseSegment(float x, float y, float radius, float start, float end, boolean isClockWise)
    {
        // A circular arc is an elliptic arc with equal radii.
        addEllipticArc(x, y, radius, radius, start, end, isClockWise);
    }

    public void addEllipticArc(float x1, float y1, float x2, float y2, float angle1, float angle2, boolean isClockWise)
    {
        // Equal angles, within FloatUtil's tolerance, add nothing and keep the current point.
        if(FloatUtil.isEqual(angle1, angle2))
        {
            return;
        }
        float PIx2 = 6.2831855f;
        float argTau = (angle2 - angle1);
        float spanAngle = 0;

        // With isClockWise the sweep is made negative: a difference of π/2 becomes −3π/2.
        // Otherwise it is made positive: −π/2 becomes 3π/2. Java's % keeps the dividend's sign, so
        // a difference of −2π gives 2π.
        spanAngle = isClockWise ? (argTau > 0) ? ((argTau % PIx2) - PIx2) : argTau : (argTau <= 0) ? ((argTau % PIx2) + PIx2) : argTau;
        // addArc takes the bounding box (centre minus radii, then twice the radii) plus the start
        // and sweep in degrees.
        pathData.addArc(x1 - x2, y1 - y2, x2 * 2, y2 * 2, (float)(angle1 * 57.29577951308232), spanAngle * 57.29578f);
        currentPoint = pathData.getLastPoint().copy();
    }

    public void curveTo(FloatPoint c1, FloatPoint c2, FloatPoint c3)
    {
        // a curve whose control points all coincide is added as a line
        if (MathHelper.round((double)getCurrentPoint().getX(), 2) == MathHelper.round((double)c1.getX(), 2) && MathHelper.round((double)getCurrentPoint().getY(), 2) == MathHelper.round((double)c1.getY(), 2) &&
                MathHelper.round((double)c1.getX(), 2) == MathHelper.round((double)c2.getX(), 2) && MathHelper.round((double)c1.getY(), 2) == MathHelper.round((double)c2.getY(), 2) &&
                MathHelper.round((double)c2.getX(), 2) == MathHelper.round((double)c3.getX(), 2) && MathHelper.round((double)c2.getY(), 2) == MathHelper.round((double)c3.getY(), 2))
        {
            // Applies the same signed tolerance and 0.001f nudge as lineTo, which changes the
            // caller's c3.
            if ((getCurrentPoint().getX() - c3.getX() <= 0.01 && getCurrentPoint().getY() - c3.getY() <= 0.01))
            {
                c3.setX(c3.getX() + 0.001f);
            }
            pathData.addLine(getCurrentPoint().copy(), c3.copy());
        }
        else
        {
            pathData.addBezier(getCurrentPoint().copy(), c1.copy(), c2.copy(), c3.copy());
        }

        // The current point is c3 after any nudge, whichever segment type was added.
        currentPoint = c3.copy();
    }

    public VectorPath getPathData()
    {
        // Returns the live path rather than a copy, so edits made through it change this object.
        return pathData;
    }

    protected void setPathData(VectorPath pathData)
    {
        this.pathData = pathData;
    }

    public void reset()
    {
        // The old path is disposed, so any reference obtained earlier from getPathData then points
        // at a disposed path.
        pathData.dispose();
        pathData = new VectorPath();
        currentPoint = null;
    }
}
