/*
 * Walks the outlines of every rectangle in a Region2 as one path. Each rectangle supplies its own
 * path iterator using the shared transform, and iteration moves to the next rectangle when one is
 * exhausted. index marks the current rectangle and segments holds its iterator; next is the only
 * method that changes them. An empty region leaves segments null and isDone true from the start.
 */
package com.belvovio.signature.internal.wmf.records2;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public final class ShapePathIterator implements PathIterator
{
    private Region2 shapes;
    private AffineTransform transform;
    private int index;
    private PathIterator segments;

    public ShapePathIterator(Region2 shapes, AffineTransform transform)
    {
        this.shapes = shapes;
        this.transform = transform;

        // index is still 0 here, so this fetches the first rectangle's iterator when there is one.
        if (index < this.shapes.rectangles.length)
        {
            segments = this.shapes.rectangles[index].getPathIterator(this.transform);
        }
    }

    @Override
    public int getWindingRule()
    {
        return PathIterator.WIND_NON_ZERO;
    }

    @Override
    public boolean isDone()
    {
        if (index >= shapes.rectangles.length)
        {
            return true;
        }

        if (!segments.isDone())
        {
            return false;
        }

        // When the current rectangle's outline is used up and no rectangle follows, the whole path
        // is done.
        if (index + 1 >= shapes.rectangles.length)
        {
            return true;
        }

        return false;
    }

    @Override
    public void next()
    {
        if (index >= shapes.rectangles.length)
        {
            return;
        }

        segments.next();

        // Switching to the next rectangle right after the last segment keeps currentSegment
        // reading from a live iterator.
        if (segments.isDone())
        {
            ++index;

            if (index < shapes.rectangles.length)
            {
                segments = shapes.rectangles[index].getPathIterator(transform);
            }
        }
    }

    @Override
    public int currentSegment(float[] coords)
    {
        return segments.currentSegment(coords);
    }

    @Override
    public int currentSegment(double[] coords)
    {
        return segments.currentSegment(coords);
    }
}
