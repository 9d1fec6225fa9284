/*
 * Holds a start PointPair2 and a list of ShortPoint segments, and can be converted to and from
 * Polygon.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.point.ShortPoint;
import java.util.ArrayList;
import java.util.List;

public class Polyline {
    public PointPair2 start;
    public List<ShortPoint> segments;

    public Polyline(PointPair2 start1, List<ShortPoint> segments1) {
        start = start1;
        segments = segments1;
    }

    public Polyline(Polyline another) {
        this.start = new PointPair2(another.start);
        this.segments = new ArrayList<ShortPoint>(another.segments);
    }

    public Polyline(Polygon poly) {
        this.start = new PointPair2(poly.outline);
        this.segments = new ArrayList<ShortPoint>(poly.segments);
    }

    /**
     * Equality and hash depend only on start, so two polylines with the same start but different
     * segments are equal, for example as keys in a hash set.
     */
    public boolean equals(Object o) {
        return o instanceof Polyline && this.start.equals(((Polyline) o).start);
    }

    public int hashCode() {
        return -1889604395 * -1521134295 + this.start.hashCode();
    }
}
