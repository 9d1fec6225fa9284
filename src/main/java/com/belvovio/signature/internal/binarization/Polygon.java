/*
 * Pairs an outline start (a SegmentType) with a list of ShortPoint segments. The Polyline and copy
 * constructors copy the list into a new ArrayList, while the two-argument constructor keeps the
 * caller's list.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.point.ShortPoint;
import java.util.ArrayList;
import java.util.List;

public class Polygon {
    public SegmentType outline;
    public List<ShortPoint> segments;

    public Polygon(SegmentType current, List<ShortPoint> segments1) {
        this.outline = current;
        this.segments = segments1;
    }

    public Polygon(Polyline polyline) {
        outline = new SegmentType(polyline.start);
        segments = new ArrayList<ShortPoint>(polyline.segments);
    }

    public Polygon(Polygon other) {
        outline = new SegmentType(other.outline);
        segments = new ArrayList<ShortPoint>(other.segments);
    }
}
