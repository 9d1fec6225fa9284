/*
 * Turns path elements into graphics paths as a visitor. Each path node starts a new path with its
 * fill mode, and each figure gets a fresh builder. Segments append polylines or Bezier curves to
 * that builder, and leaving a figure adds it to the path. Degenerate segments are adjusted so they
 * still produce drawable geometry. Subclasses can swap the current path through setCurrentPath.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.BezierPath;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Polyline;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.FigureBuilder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.engine.imaging.core.geometry.nodes.PathNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;

public class PathRecorder extends ElementVisitor
{
    /**
     * Segments add to whichever builder is current, so a figure must be visited before its
     * segments.
     */
    private FigureBuilder pathBuilder;

    /**
     * Created by visit(PathNode) and replaced on each new path node; it is null before the first
     * one.
     */
    private GraphicsPath2 currentPath;

    public final GraphicsPath2 getCurrentPath()
    {
        return currentPath;
    }

    protected final void setCurrentPath(GraphicsPath2 value)
    {
        currentPath = value;
    }

    public PathRecorder()
    {
        pathBuilder = new FigureBuilder();
    }

    @Override
    public void visit(PathNode node)
    {
        currentPath = new GraphicsPath2(node.getFillMode());
    }

    @Override
    public void visit(PathFigure node)
    {
        pathBuilder = new FigureBuilder();
    }

    @Override
    public void leave(PathFigure node)
    {
        // A figure with no segments adds nothing to the path, and its closed flag is not applied.
        if (pathBuilder.buildRanges().length == 0)
        {
            return;
        }

        if (pathBuilder != null)
        {
            pathBuilder.setClosed(node.isClosed());
        }
        // Relies on a path node having been visited first to create currentPath.
        currentPath.addFigure(pathBuilder);
    }

    @Override
    public void visit(PolyLineSegment node)
    {
        // Points are converted first; arrays of zero or one point go into the polyline unchanged.
        PointF2[] pts = GeometryFactory.convertPoints(node.getPoints().toArray(new Point2[0]));
        if (pts != null && pts.length > 1)
        {
            boolean allEqual = true;
            PointF2 pt0 = pts[0].copy();
            for (int i = 1; i < pts.length; i++)
            {
                if (PointF2.notEqual(pt0, pts[i]))
                {
                    allEqual = false;
                    break;
                }
            }
            // Example: (3, 4), (3, 4) becomes (3, 4), (3.5, 4). Only the last point moves, and pt0
            // is a copy, so writing into pts does not alter it.
            if (allEqual)
            {
                // Zero-length polyline: move the endpoint slightly
                pts[pts.length - 1] = new PointF2(pt0.getX() + 0.5f, pt0.getY());
            }
        }
        this.pathBuilder.add(new Polyline(pts));
    }

    /**
     * Compares consecutive points after rounding to two decimals: start to first control, first to
     * second control, and second control to end. If all three pairs match, a line from start to
     * end is added; otherwise a four-point Bezier is added. Example: a start of (1.001, 2), with
     * both controls and the end at (1.004, 2.003), rounds everywhere to (1.0, 2.0) and becomes a
     * line.
     */
    @Override
    public void visit(BezierSegment2 node)
    {
        PointF2[] curve = null;

        final int precision = 2;
        if ((MathHelper.roundDigits((node.getCurve().getStartPoint().getX()), precision) == MathHelper.roundDigits((node.getCurve().getControlPoint1().getX()), precision)
                && MathHelper.roundDigits((node.getCurve().getStartPoint().getY()), precision) == MathHelper.roundDigits((node.getCurve().getControlPoint1().getY()), precision))
                &&
                (MathHelper.roundDigits((node.getCurve().getControlPoint1().getX()), precision) == MathHelper.roundDigits((node.getCurve().getControlPoint2().getX()), precision)
                        && MathHelper.roundDigits((node.getCurve().getControlPoint1().getY()), precision) == MathHelper.roundDigits((node.getCurve().getControlPoint2().getY()), precision))
                &&
                (MathHelper.roundDigits((node.getCurve().getControlPoint2().getX()), precision) == MathHelper.roundDigits((node.getCurve().getEndPoint().getX()), precision)
                        && MathHelper.roundDigits((node.getCurve().getControlPoint2().getY()), precision) == MathHelper.roundDigits((node.getCurve().getEndPoint().getY()), precision)))
        {
            // All control points coincide: draw as a straight line
            curve = GeometryFactory.convertPoints(new Point2[]
                    {
                            node.getCurve().getStartPoint(), node.getCurve().getEndPoint()
                    });
            this.pathBuilder.add(new Polyline(curve));
            return;
        }

        curve = GeometryFactory.convertPoints(new Point2[]
                {
                        node.getCurve().getStartPoint(),
                        node.getCurve().getControlPoint1(),
                        node.getCurve().getControlPoint2(),
                        node.getCurve().getEndPoint()
                });

        this.pathBuilder.add(new BezierPath(curve));
    }
}
