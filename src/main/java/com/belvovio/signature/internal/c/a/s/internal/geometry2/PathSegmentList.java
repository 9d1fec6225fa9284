/*
 * Collects ShapeNode segments in insertion order in a list the constructor creates empty;
 * addSegment only appends to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.shaded.vendor.slides.Collections.Generic.List;

final class PathSegmentList
{
    private final List<ShapeNode> segments;

    public PathSegmentList()
    {
        this.segments = new List<ShapeNode>();
    }

    void addSegment(ShapeNode segment)
    {
        segments.addItem(segment);
    }
}
