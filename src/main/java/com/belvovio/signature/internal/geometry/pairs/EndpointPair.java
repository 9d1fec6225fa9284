/*
 * A range whose lower and upper bounds are two points. The points are copied into fresh objects at
 * construction, so later changes to the arguments do not affect the pair. The getters return those
 * stored objects themselves, so changing what they return changes the pair.
 */
package com.belvovio.signature.internal.geometry.pairs;

import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Range;

public class EndpointPair extends Range
{
    private final PointF2 startBounds;
    private final PointF2 endBounds;

    public EndpointPair(PointF2 start, PointF2 end)
    {
        this.startBounds = new PointF2();
        this.endBounds = new PointF2();
        start.copyTo(this.startBounds);
        end.copyTo(this.endBounds);
    }

    @Override
    public PointF2 getLowerBound()
    {
        return startBounds;
    }

    @Override
    public PointF2 getUpperBound()
    {
        return endBounds;
    }
}
