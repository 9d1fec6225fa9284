/*
 * Wraps a graphic element with an integer index and a bounding rectangle, so clustering code can
 * measure the gap between two elements and sort them. The distance is zero when the two rectangles
 * overlap or one contains the other. Otherwise it is the smallest straight-line distance between
 * any point from one rectangle's toPoints and any point from the other's. Ordering looks only at
 * the index, so sorting a list of items puts them back in the order they were numbered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg3;

import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.clustering.Clusterable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.vector.GraphicElement;

class ClusterItem implements Clusterable<ClusterItem>, Comparable {
    private int index;

    public final int getIndex() {
        return index;
    }

    private GraphicElement element;

    public final GraphicElement getElement() {
        return element;
    }

    private Rectangle bounds;

    public final Rectangle getBounds() {
        return bounds;
    }

    public ClusterItem() {
    }

    public ClusterItem(final Rectangle bounds) {
        this.bounds = bounds;
    }

    public ClusterItem(final int index, final GraphicElement element) {
        this.index = index;
        this.element = element;
        // Bounds come from the element's own rectangle, so element must not be null here.
        this.bounds = getElement().getRectangle();
    }

    public ClusterItem(final int index, final GraphicElement element, final Rectangle bounds) {
        this.index = index;
        this.element = element;
        this.bounds = bounds;
    }

    public ClusterItem(final GraphicElement element) {
        // The index is always 0, so items built this way all compare equal to each other.
        this(0, element);
    }

    /**
     * The receiver plays no part; the result is simply left's distance to right.
     */
    public final double distanceBetween(final ClusterItem left, final ClusterItem right) {
        return left.distanceTo(right);
    }

    @Override
    public String toString() {
        return IntParser.intToString(getIndex());
    }

    public final double distanceTo(final ClusterItem other) {
        // Containment is tested both ways with tolerance 0, then intersection; any of the three
        // makes the gap 0, so touching or nested elements count as adjacent.
        if (getBounds().isInclude(other.getBounds(), 0) || other.getBounds().isInclude(getBounds(), 0) || getBounds().isIntersect(other.getBounds())) {
            return 0;
        }
        // A brute-force search over every point pair: with n and m points it computes n*m
        // distances and keeps the smallest.
        return minDistance(getBounds().toPoints(), other.getBounds().toPoints());
    }

    private double pointDistance(final Point p1, final Point p2) {
        return MathHelper.sqrt(MathHelper.pow(p2.getX() - p1.getX(), 2) + MathHelper.pow(p2.getY() - p1.getY(), 2));
    }

    private double minDistance(final Point[] p1, final Point[] p2) {
        // If either point array is empty, the loop never runs and Double.MAX_VALUE is returned.
        double min = Double.MAX_VALUE;
        for (Point pp : p1) {
            for (Point qq : p2) {
                double ds = pointDistance(pp, qq);
                if (ds < min) {
                    min = ds;
                }
            }
        }
        return min;
    }

    /**
     * The same reference gives 0, a null other gives 1 so this item sorts after null, and
     * otherwise indexes decide; for example, index 3 against index 7 gives a negative result.
     */
    public final int compare(final ClusterItem other) {
        if (ObjectHelper.referenceEquals(this, other)) {
            return 0;
        }
        if (ObjectHelper.referenceEquals(null, other)) {
            return 1;
        }
        return IntParser.compare(getIndex(), other.getIndex());
    }

    @Override
    public int compareTo(Object o) {
        // A non-ClusterItem argument makes the cast throw ClassCastException.
        return compare((ClusterItem)o);
    }
}
