/*
 * A ContentVisitor that rebuilds visited path content as drawing geometry: each path becomes a
 * GraphicsPath3 made of GraphicsPath2 figures, and polyline and Bézier nodes become PolyLine and
 * BezierPath shapes in the current figure. Callbacks must arrive in order, beginPath before
 * beginFigure, because beginFigure adds to the current path. Degenerate input is widened so it
 * still has extent: a polyline of one repeated point gets a short segment, and a curve whose
 * control points coincide becomes a straight two-point line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierPoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.PolyLine;

public class PathRecorder extends ContentVisitor
{
    private GraphicsPath3 currentPath;
    /**
     * Starts as a detached figure, so shapes added before the first beginFigure go into a figure
     * that no path holds.
     */
    private GraphicsPath2 currentFigure = new GraphicsPath2();

    public GraphicsPath3 getCurrentPath()
    {
        return currentPath;
    }

    protected void setCurrentPath(GraphicsPath3 currentPath)
    {
        this.currentPath = currentPath;
    }

    @Override
    public void beginPath(Annotation2 annot)
    {
        // The new path is sized from the annotation and replaces any earlier path, which
        // subclasses must save first if they still need it.
        currentPath = new GraphicsPath3(annot.getSize());
    }

    @Override
    public void beginFigure(BlankElement node)
    {
        currentFigure = new GraphicsPath2();
        currentPath.addFigure(currentFigure);
    }

    @Override
    public void endFigure(BlankElement node)
    {
        // This only ever marks a figure closed; an open node leaves any earlier setting untouched.
        if (node.isClosed() && currentFigure != null)
        {
            currentFigure.setClosed(node.isClosed());
        }
    }

    @Override
    public void addPolyline(PathNode node)
    {
        PointF2[] points = GeometryConverter.convert(node.getPoints().toArray(new PathPoint[0]));
        // Arrays of zero or one point are passed on unchanged.
        if (points.length > 1)
        {
            boolean isSinglePoint = true;
            PointF2 firstPoint = points[0];
            for (int i = 1; i < points.length; i++)
            {
                if (PointF2.op_Inequality(firstPoint, points[i]))
                {
                    isSinglePoint = false;
                    break;
                }
            }

            if (isSinglePoint)
            {
                // Every point equals the first, so the last is moved half a unit right to give the
                // line length: (3,4),(3,4) becomes (3,4),(3.5,4).
                points[points.length - 1] = new PointF2(firstPoint.getX() + 0.5f, firstPoint.getY());
            }
        }

        currentFigure.addShape(new PolyLine(points));
    }

    @Override
    public void addCurve(BezierSegment2 curve)
    {
        BezierPoints points = curve.getPoints();
        // Control points are compared in pairs after MathUtils.round with 2: point1 with point2,
        // point2 with point3, and point3 with point4. The curve counts as collapsed only if all
        // six coordinate comparisons match.
        if (MathUtils.round((double)points.getPoint1().getX(), 2) == MathUtils.round((double)points.getPoint2().getX(), 2)
            && MathUtils.round((double)points.getPoint1().getY(), 2) == MathUtils.round((double)points.getPoint2().getY(), 2)
            && MathUtils.round((double)points.getPoint2().getX(), 2) == MathUtils.round((double)points.getPoint3().getX(), 2)
            && MathUtils.round((double)points.getPoint2().getY(), 2) == MathUtils.round((double)points.getPoint3().getY(), 2)
            && MathUtils.round((double)points.getPoint3().getX(), 2) == MathUtils.round((double)points.getPoint4().getX(), 2)
            && MathUtils.round((double)points.getPoint3().getY(), 2) == MathUtils.round((double)points.getPoint4().getY(), 2))
        {
            // A collapsed curve is drawn as a line from its first point to its last, so the
            // segment keeps its endpoints instead of being dropped.
            PointF2[] polyPoints = GeometryConverter.convert(new PathPoint[] {points.getPoint1(), points.getPoint4()});
            currentFigure.addShape(new PolyLine(polyPoints));
        }
        else
        {
            PointF2[] bezierPoints = GeometryConverter.convert(new PathPoint[] {points.getPoint1(), points.getPoint2(), points.getPoint3(), points.getPoint4()});
            currentFigure.addShape(new BezierPath(bezierPoints));
        }
    }
}
