/*
 * A StrokeHandler whose stroke ignores all its arguments, so it leaves the segment untouched and
 * computes no side points.
 */
package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.drawing4.PointF2;

public class NullRouter implements StrokeHandler
{
    @Override
    public void stroke(OutlineStroker outlineStroker, StrokeSegment context, PointF2 anchor, Rect2 position, boolean isStart)
    {
    }
}
