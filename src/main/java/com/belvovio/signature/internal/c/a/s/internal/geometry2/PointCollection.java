/*
 * Stores path points in insertion order, passing each one through copy when it comes in by
 * addPoint or setPoint, and computes their axis-aligned extent in getBounds. Capacity and
 * fixedSize are recorded at construction and reported back, and freeze sets a flag and trims the
 * list's storage. addPoint and setPoint do not consult these values. getPoint and the iterator
 * hand out the stored objects themselves.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.common.port.runtime.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.common.port.runtime.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.common.port.runtime.Collections.Generic.List;

public final class PointCollection implements IGenericEnumerable<PathPoint> {
    private final List<PathPoint> points;
    /**
     * Only stored and returned; the list is created without it.
     */
    private final int capacity;
    private boolean frozen;
    private final boolean fixedSize;

    public final PathPoint getPoint(int index) {
        return points.get_Item(index);
    }

    public final void setPoint(int index, PathPoint value) {
        points.set_Item(index, value.copy());
    }

    /**
     * The one-argument form always marks the collection as fixed-size.
     */
    public PointCollection(int capacity) {
        this.capacity = capacity;
        points = new List<PathPoint>();
        frozen = false;
        fixedSize = true;
    }

    public PointCollection(int capacity, boolean fixedSize) {
        this.capacity = capacity;
        points = new List<PathPoint>();
        frozen = false;
        this.fixedSize = fixedSize;
    }

    public final int getCount() {
        return points.size();
    }

    public final boolean isFrozen() {
        return frozen;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final boolean isFixedSize() {
        return fixedSize;
    }

    public final void addPoint(PathPoint p) {
        points.addItem(p.copy());
    }

    public final void freeze() {
        frozen = true;
        // trimExcess shrinks the list's storage to its current count.
        points.trimExcess();
    }

    public final DoubleRectangle getBounds() {
        // An empty collection yields a default DoubleRectangle instead of the sentinel extremes.
        if (points.size() == 0) {
            return new DoubleRectangle();
        } else {
            // Minimums start at the largest double and maximums at the most negative, so the first
            // point sets all four.
            double numMin = Double.MAX_VALUE;
            double numMax = -1.7976931348623157E308;
            double denMin = Double.MAX_VALUE;
            double denMax = -1.7976931348623157E308;
            int count = points.size();

            for(int i = 0; i < count; ++i) {
                PathPoint p = points.get_Item(i).copy();
                if (p.getX() < numMin) {
                    numMin = p.getX();
                }

                if (p.getY() < denMin) {
                    denMin = p.getY();
                }

                if (p.getX() > numMax) {
                    numMax = p.getX();
                }

                if (p.getY() > denMax) {
                    denMax = p.getY();
                }
            }

            // Example: the points (1,5), (4,2) and (3,7) give min x 1, min y 2, max x 4 and max y
            // 7, passed as (1, 2, 4, 7).
            return new DoubleRectangle(numMin, denMin, numMax, denMax);
        }
    }

    @Override
    public final IGenericEnumerator<PathPoint> iterator() {
        return points.iterator();
    }
}
