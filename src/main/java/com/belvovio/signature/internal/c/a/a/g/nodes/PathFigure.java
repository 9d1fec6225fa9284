/*
 * Builds a subpath as a composite of segment children: static factories create polylines, lines,
 * rectangles or Bezier runs. When visible, accept visits the figure, then its children through the
 * base class, then leaves it. transformChildren and copy cast every child to Transformable or
 * Copyable, so a child of another type throws a ClassCastException there.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents subpath in complex curve.
 */
@Metadata
public class PathFigure extends CompositeElement
{
    private boolean closed;

    /**
     * Gets value indicating whether figure is closed or not (opened).
     */
    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Sets value indicating whether figure is closed or not (opened).
     * @param value true for a closed figure.
     */
    public void setClosed(boolean value)
    {
        closed = value;
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (this.isVisible())
        {
            visitor.visit(this);
            super.accept(visitor);
            visitor.leave(this);
        }
    }

    /**
     * The closed flag is set before the polyline is added, and the point objects are added by
     * reference, not copied.
     */
    public static PathFigure fromPoints(Point2[] points, boolean closed)
    {
        PathFigure figure = new PathFigure();
        figure.closed = closed;
        figure.addPolyLine(points);
        return figure;
    }

    /**
     * Produces an open two-point polyline, since closed keeps its default of false.
     */
    public static PathFigure fromCorners(Point2 min, Point2 max)
    {
        PathFigure figure = new PathFigure();
        figure.addLine(min, max);
        return figure;
    }

    /**
     * The four corners go in as top-left, top-right, bottom-right, bottom-left; the first corner
     * is not repeated, and the figure is marked closed instead.
     */
    public static PathFigure fromRectangle(FloatRectangle v)
    {
        PathFigure figure = new PathFigure();
        figure.closed = true;
        figure.addRectangle(v);
        return figure;
    }

    public static PathFigure fromSegments(Point2[] segments)
    {
        PathFigure figure = new PathFigure();
        figure.closed = false; // This will be not a closed figure - only bezier segment.
        figure.addBezier(segments);
        return figure;
    }

    public void addPolyLine(Point2[] points)
    {
        addChild(new PolyLineSegment(points));
    }

    public void addLine(Point2 min, Point2 max)
    {
        PolyLineSegment polyLine = new PolyLineSegment();
        ItemList2<Point2> points = polyLine.getPoints();
        points.addItem(min);
        points.addItem(max);
        addChild(polyLine);
    }

    public void addRectangle(FloatRectangle v)
    {
        PolyLineSegment polyline = new PolyLineSegment();
        ItemList2<Point2> points = polyline.getPoints();
        points.addItem(new Point2(v.getLeft(), v.getTop()));
        points.addItem(new Point2(v.getRight(), v.getTop()));
        points.addItem(new Point2(v.getRight(), v.getBottom()));
        points.addItem(new Point2(v.getLeft(), v.getBottom()));
        addChild(polyline);
    }

    public void addBezier(Point2[] controlPoints)
    {
        // Reads control points in overlapping groups of four, stepping by three so each segment
        // starts at the previous end point. For 7 points the loop runs with i = 0 and 3, giving
        // two segments; with 8 points the last one is ignored, and fewer than 4 add nothing.
        for (int i = 0, __end = controlPoints.length - 3; i < __end; i += 3)
        {
            addChild(new BezierSegment2(controlPoints[i], controlPoints[i + 1], controlPoints[i + 2], controlPoints[i + 3]));
        }
    }

    /**
     * Adds arc with specified parameters.
     *
     * @param arc Arc, which should be added to the curve.
     */
    public void addGeometry(ArcSegmentFactory arc)
    {
        // Each segment returned by the arc factory becomes one Bezier child, in the factory's
        // order.
        CurveSegment[] segments = arc.toSegments();
        for (CurveSegment segment : segments)
        {
            addChild(new BezierSegment2(segment));
        }
    }

    public void transformChildren(Matrix2 value)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Transformable t = (Transformable)getChild(i);
            // The matrix is applied in place; for a PolyLineSegment this replaces its stored
            // points with the transformed ones.
            t.transform(value);
        }
    }

    public PathFigure copy()
    {
        PathFigure c = new PathFigure();
        c.closed = closed;
        for (int i = 0; i < getChildCount(); i++)
        {
            // Each child is copied through Copyable and the closed flag is carried over, but name,
            // visibility, properties and tags are not.
            c.addChild(((Copyable)getChild(i)).copy());
        }

        return c;
    }
}
