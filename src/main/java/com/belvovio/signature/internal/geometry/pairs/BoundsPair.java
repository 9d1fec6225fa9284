/*
 * Extends the two-point range with a left and a right point, so it holds four points. Each point
 * is copied into storage the pair owns, so later changes to the caller's objects do not reach it.
 */
package com.belvovio.signature.internal.geometry.pairs;

import com.belvovio.signature.internal.engine.imaging.core.PointF2;

public final class BoundsPair extends EndpointPair
{
    private final PointF2 leftBounds;

    public PointF2 getLeftBounds()
    {
        return leftBounds;
    }

    private final PointF2 rightBounds;

    public PointF2 getRightBounds()
    {
        return rightBounds;
    }
    public BoundsPair(PointF2 start, PointF2 left, PointF2 right, PointF2 end)
    {
        super(start.copy(), end.copy());
        this.leftBounds = new PointF2();
        this.rightBounds = new PointF2();
        left.copyTo(this.leftBounds);
        right.copyTo(this.rightBounds);
    }
}
