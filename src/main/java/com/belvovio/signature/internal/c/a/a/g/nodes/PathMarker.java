package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Defines some point on the path.
 */
@Metadata
public class PathMarker extends PathElement
{
    private Point2 point = Point2.zero();
    private final int index;
    private final String label;

    /**
     * Creates a marker for the specified point on the path.
     *
     * @param point Coordinates of the point.
     * @param index Index of the point.
     * @param label Label of the point.
     */
    public PathMarker(Point2 point, int index, String label)
    {
        // The incoming point is copied into the marker's own instance, so later changes to the
        // caller's point do not move the marker.
        point.copyTo(this.point);
        this.index = index;
        this.label = label;
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (isVisible())
        {
            visitor.visit(this);
        }
    }

    public Point2 getPoint()
    {
        return point;
    }

    public void setPoint(Point2 value)
    {
        // Unlike the constructor, this keeps the given instance, so the caller and the marker then
        // share it.
        point = value;
    }

    public int getIndex()
    {
        return index;
    }

    public String getLabel()
    {
        return label;
    }
}
