/*
 * Pairs the two segment lists of one stroke subpath; AbstractPathWriter draws the left one
 * forwards and the right one backwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

public class SubPath
{
    private PathSegments leftSegments = new StrokeList();
    private PathSegments rightSegments = new StrokeList();

    /**
     * The copy shares no lists or items with this subpath, because both lists are deep-copied.
     */
    public SubPath copy()
    {
        final SubPath result = new SubPath();
        result.leftSegments = leftSegments.copy();
        result.rightSegments = rightSegments.copy();
        return result;
    }

    public PathSegments getLeft()
    {
        return leftSegments;
    }

    public PathSegments getRight()
    {
        return rightSegments;
    }

    public void addLeftFirst(StrokeItem value)
    {
        leftSegments.prepend(value);
    }

    public void addLeftLast(StrokeItem value)
    {
        leftSegments.append(value);
    }

    public void addRightFirst(StrokeItem value)
    {
        rightSegments.prepend(value);
    }

    public void addRightLast(StrokeItem value)
    {
        rightSegments.append(value);
    }
}
