/*
 * Holds the shared state and geometry of path-end shapes: cap size, stroke style, two border
 * objects taken from the style, and four reference points. Subclasses find where a shape segment
 * crosses a border edge with findIntersection. Its count tells trimStart or trimEnd how many
 * border points to remove through the edge's iterator. scalePoint, segmentIntersection and
 * swapPoints are the vector helpers the subclasses build on.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathBorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathEdge;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathPoint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;
import java.util.Iterator;

public abstract class PathShape implements LineCap{
    protected StrokeStyle style;

    protected float size;
    protected PathBorder leftSide;
    protected PathBorder rightSide;

    protected PointF2 pointOne;

    protected PointF2 pointTwo;

    protected PointF2 pointThree;

    protected PointF2 pointFour;

    protected PathShape(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        this.size = size;

        this.style = style;

        this.leftSide = style.getLeftBorder().deepCopy();
        this.rightSide = style.getRightBorder().deepCopy();

        this.pointOne = pointOne.copy();
        this.pointTwo = pointTwo.copy();
        this.pointThree = pointThree.copy();
        this.pointFour = pointFour.copy();
    }

    /**
     * Tests each segment between successive non-null points against start–end and stops at the
     * first crossing. Example: with points p1, p2, p3 crossing between p2 and p3, the count is 2,
     * so a trim removes p1 and p2 and keeps p3. With no crossing, the point is null and the count
     * equals every point read.
     */
    protected Intersection findIntersection(PointF2 start, PointF2 end, Iterator<PathPoint> points) {
        PointF2 first = null;
        PointF2 point = null;

        PointF2 intersection = null;
        int count = 0;
        while (intersection == null && points.hasNext()) {
            count++;
            point = points.next().getPoint();
            // Null points still raise count but never become first, so the next segment bridges
            // over them.
            if (point != null) {
                if (first != null) {
                    intersection = segmentIntersection(start, end, first, point);
                }
                first = point;
            }
        }
        return new Intersection(intersection, (intersection == null) ? count : count - 1);
    }

    /**
     * Removes up to skipFirst items through the iterator's remove. It stops early when the
     * iterator runs out; zero or a negative count removes nothing.
     */
    private void skipFirst(Iterator<PathPoint> points, int skipFirst) {
        int count = 0;
        while (points.hasNext() && count < skipFirst) {
            points.next();
            points.remove();
            count++;
        }
    }

    protected void trimStart(PathEdge pathEdge, int count) {
        skipFirst(pathEdge.getStartIterator(), count);
    }

    protected void trimEnd(PathEdge pathEdge, int count) {
        skipFirst(pathEdge.getEndIterator(), count);
    }

    /**
     * Returns a vector in the same direction with the given length and expects a non-zero input.
     * Example: (3,4) with length 10 gives multiplier 2 and (6,8).
     */
    public static PointF2 scalePoint(PointF2 point, float length) {
        float multiplier = length / (float) Math.sqrt((point.getX() * point.getX()) + (point.getY() * point.getY()));
        return new PointF2(point.getX() * multiplier, point.getY() * multiplier);
    }

    /**
     * uA places the crossing along the first segment and uB along the second. Both must lie in
     * [0,1], endpoints included. Example: (0,0)-(2,2) against (0,2)-(2,0) gives v 8, uA and uB
     * 0.5, and the point (1,1).
     */
    public static PointF2 segmentIntersection(PointF2 firstStart, PointF2 firstEnd, PointF2 secondStart, PointF2 secondEnd) {
        float v = ((firstStart.getX() - firstEnd.getX()) * (secondEnd.getY() - secondStart.getY())) - ((firstStart.getY() - firstEnd.getY()) * (secondEnd.getX() - secondStart.getX()));
        float v1 = ((firstStart.getX() - secondStart.getX()) * (secondEnd.getY() - secondStart.getY())) - ((firstStart.getY() - secondStart.getY()) * (secondEnd.getX() - secondStart.getX()));
        float v2 = ((firstStart.getX() - firstEnd.getX()) * (firstStart.getY() - secondStart.getY())) - ((firstStart.getY() - firstEnd.getY()) * (firstStart.getX() - secondStart.getX()));

        // v is the cross product of the two directions. A value near zero means parallel or
        // collinear segments, which are reported as no crossing.
        if (Math.abs(v) < 0.0001) {
            return null;
        }

        float uA = v1 / v;

        float uB = v2 / v;

        if (0 <= uA && uA <= 1 && 0 <= uB && uB <= 1) {
            float intersectionX = firstStart.getX() + (uA * (firstEnd.getX() - firstStart.getX()));
            float intersectionY = firstStart.getY() + (uA * (firstEnd.getY() - firstStart.getY()));

            return new PointF2(intersectionX, intersectionY);
        }
        return null;
    }

    /**
     * Every holder of either object sees the change; temp keeps A's values while A is overwritten.
     */
    protected void swapPoints(PointF2 pointA, PointF2 pointB) {
        PointF2 temp = new PointF2(pointA.getX(), pointA.getY());
        pointA.setX(pointB.getX());
        pointA.setY(pointB.getY());
        pointB.setX(temp.getX());
        pointB.setY(temp.getY());
    }

    /**
     * Result of findIntersection: the crossing point, or null, plus the number of points read
     * before the crossing segment's end point.
     */
    protected static class Intersection {
        private PointF2 point;
        private int count;

        public Intersection(PointF2 point, int count) {
            this.point = point;
            this.count = count;
        }

        public PointF2 getPoint() {
            return point;
        }

        public int getCount() {
            return count;
        }
    }
}
