package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItem;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeItemCollection;
import com.belvovio.signature.internal.c.a.i.internal.stroke.StrokeSegment;

import java.util.Iterator;

/**
 * Base class for the caps drawn at the ends of a stroke.
 */
abstract public class LineCap implements Cap {
    /** The width of the path prior to closing. */
    protected float width;

    /** The working path. */
    protected PathBuilder canvas;

    /**
     * A copy of the first segment of the working path.
     */
    protected StrokeSegment leftSide;

    /**
     * A copy of the last segment of the working path.
     */
    protected StrokeSegment rightSide;

    /** Copy of the start of the angle segment. */
    protected FloatPoint baseStart;

    /** Copy of the end of the angle segment. */
    protected FloatPoint baseEnd;

    /** The start of the vector used to draw the cap. */
    protected FloatPoint tipStart;

    /** The end of the vector used to draw the cap. */
    protected FloatPoint tipEnd;

    /**
     * Constructor.
     *
     * @param w
     *            The width the stroke.
     * @param s
     *            The working path.
     * @param angleStart
     *            The original start of the angle segment.
     * @param angleEnd
     *            The original end of the angle segment.
     * @param rawStart
     *            The original start of the raw segment.
     * @param rawEnd
     *            The original end of the raw segment.
     */
    protected LineCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                      final FloatPoint angleEnd, final FloatPoint rawStart,
                      final FloatPoint rawEnd) {
        this.width = w;
        this.canvas = s;
        // s must already have a first and a last segment. Hit searches run on leftSide and
        // rightSide, while trims act on the canvas's current segments. The skipped counts line up
        // only while those segments hold the same items in the same order.
        leftSide = s.firstSegment().copy();
        rightSide = s.lastSegment().copy();

        this.baseStart = angleStart.copy();
        this.baseEnd = angleEnd.copy();
        tipStart = rawStart.copy();
        tipEnd = rawEnd.copy();
    }

    /**
     * This will locate the first intersection point of the segment bounded by
     * (s1,e1) with the path. It steps forward through the iterator, counting
     * every stroke item that comes before the intersection.
     *
     * @param s1
     *            The first point on the boundary line.
     * @param e1
     *            The second point on the boundary line.
     * @param points
     *            The iterator over the truncated path.
     * @return The Trimmed object describing the intersection point and the
     *         number of stroke items skipped.
     */
    protected Trimmed findIntersection(final FloatPoint s1, final FloatPoint e1,
                                       final Iterator<StrokeItem> points) {
        FloatPoint hit = null;
        int seen = 0;
        FloatPoint previousPoint = null;
        // Stops at the first hit. Items are consumed from the iterator as they are read, so the
        // caller's iterator is spent up to the hit.
        while (hit == null && points.hasNext()) {
            seen++;
            // Every item counts toward seen, even one whose toPoint is null.
            FloatPoint currentPoint = points.next().toPoint();

            if (currentPoint != null) {
                // A null point leaves previousPoint unchanged, so the tested segment bridges
                // across such items.
                if (previousPoint != null) hit = intersect(s1, e1, previousPoint, currentPoint);

                previousPoint = currentPoint;
            }
        }

        // On a hit, skipped counts the items before the one that closes the hit segment, so the
        // trim keeps that item. Example: items A, B, C with the hit on B-C give seen 3 and skipped
        // 2, which drops A and B. With no hit, every scanned item is counted and the trim removes
        // them all. An empty iterator gives (null, 0).
        return new Trimmed(hit, hit == null ? seen : seen - 1);
    }

    /**
     * This will trim the path by dropping the segments that come before the
     * stroke.
     *
     * @param points
     *            The stroke items to trim.
     * @param skipped
     *            The number of items to skip
     */
    protected void trimStart(final StrokeItemCollection points, final int skipped) {
        // Removal goes through the iterator, so the collection's iterator must support remove.
        dropFirst(points.forwardIterator(), skipped);
    }

    /**
     * This will trim the path by dropping the segments that come after the
     * stroke hit.
     *
     * @param points
     *            The stroke items to trim.
     * @param skipped
     *            The number of items to skip
     */
    protected void trimEnd(final StrokeItemCollection points, final int skipped) {
        // The backward iterator makes the count run from the tail, so the last skipped items are
        // the ones removed.
        dropFirst(points.backwardIterator(), skipped);
    }

    /**
     * Drops the first {@code count} items from the {@code Iterator}. If you want
     * to drop from the start it is expected you will pass in a forward
     * iterator; if from the end, pass in a backwards iterator.
     *
     * @param points
     *            The iterator of stroke items to be dropped.
     * @param count
     *            How many items to drop.
     */
    private void dropFirst(Iterator<StrokeItem> points, int count) {
        int dropped = 0;
        // A count larger than the collection empties it. A zero or negative count removes nothing.
        while (points.hasNext() && dropped < count) {
            points.next();
            points.remove();
            dropped++;
        }
    }

    /**
     * Scales the point to the given length, respecting the maintained ratios.
     * of x and y.  Treats the scaled point as a vector on the origin, and the
     * x,y of the point as the endpint..
     *
     * @param point
     *            The scaled point.
     * @param length
     *            The length for the point to be.
     * @return The new end point.
     */
    public static FloatPoint resize(final FloatPoint point, final float length) {
        // A zero vector divides by zero and gives NaN or infinite coordinates, so callers must
        // pass a non-zero point. Example: (3, 4) resized to 10 gives (6, 8). A negative length
        // flips the direction.
        float scale = length / (float) Math.sqrt(point.getX() * point.getX() + point.getY() * point.getY());
        float x = point.getX() * scale;
        float y = point.getY() * scale;
        return new FloatPoint(x, y);
    }

    /**
     * Locate the location where the lines that pass through the segments (p1,
     * p2) and (p3,p4) intersect. The point in the segment must lie between
     * those points to be considered a point, otherwise null will be returned.
     *
     * @param p1
     *            The start of the first segment.
     * @param p2
     *            The end of the first segment.
     * @param p3
     *            The start of the second segment.
     * @param p4
     *            THe end of the second segment.
     * @return The point at which <code>p1-p2</code> and
     *         <code>p3-p4</code> intersect.
     */
    public static FloatPoint intersect(final FloatPoint p1, final FloatPoint p2, final FloatPoint p3,
                                       final FloatPoint p4) {
        // d is the cross product of the two direction vectors. Near zero means parallel or
        // collinear lines, which are reported as no hit instead of dividing.
        float d = (p1.getX() - p2.getX()) * (p4.getY() - p3.getY())
                - (p1.getY() - p2.getY()) * (p4.getX() - p3.getX());
        // Catch a divide by zero
        if (Math.abs(d) < 0.0001) {
            return null;
        }
        // ua is the position along p1-p2 and ub the position along p3-p4. Each is 0 at its
        // segment's start and 1 at its end.
        float ua = (((p1.getX() - p3.getX()) * (p4.getY() - p3.getY())) - ((p1
                .getY() - p3.getY()) * (p4.getX() - p3.getX())))
                / d;
        float ub = (((p1.getX() - p2.getX()) * (p1.getY() - p3.getY())) - ((p1
                .getY() - p2.getY()) * (p1.getX() - p3.getX())))
                / d;
        // Both values inside [0, 1] means the point lies on both segments, endpoints included.
        // Example: (0, 0)-(2, 0) against (1, -1)-(1, 1) gives d = -4, ua = ub = 0.5, and the point
        // (1, 0).
        if (0 <= ua && ua <= 1 && 0 <= ub && ub <= 1) {
            // Return the intersection point...
            return new FloatPoint(p1.getX() + ua * (p2.getX() - p1.getX()), p1.getY()
                    + ua * (p2.getY() - p1.getY()));
        }

        return null;
    }

    /**
     * This will swap the x and y coordinates between the two points.
     *
     * @param p1
     *            The first point to swap.
     * @param p2
     *            The second point to swap.
     */
    protected void swapPoints(final FloatPoint p1, final FloatPoint p2) {
        // p1 is overwritten first, so its old coordinates are held in ph. The points change in
        // place, so every reference to either object sees the swap.
        FloatPoint ph = new FloatPoint(p1.getX(), p1.getY());
        p1.setX(p2.getX());
        p1.setY(p2.getY());
        p2.setX(ph.getX());
        p2.setY(ph.getY());
    }

    /**
     * This represents a hit or intersection between the stroke path and the cap
     * described via the shape. It is the hit point expressed as an (x,y) pair
     * and the number of stroke items in the path that were skipped before
     * getting to the hit.
     */
    protected static class Trimmed {
        /** The hit point in the path. */
        private FloatPoint point;

        /** The number of stroke elements to skip before the hit. */
        private int skipped;

        /**
         * Constructor.
         *
         * @param p
         *            The hit point.
         * @param s
         *            The skipped count.
         */
        public Trimmed(final FloatPoint p, final int s) {
            super();
            this.point = p;
            this.skipped = s;
        }

        /** @return The hit point. */
        public FloatPoint getPoint() {
            // Null when the search found no hit.
            return point;
        }

        /** @return The number of stroke elements to skip before the hit. */
        public int getSkipped() {
            return skipped;
        }
    }
}
