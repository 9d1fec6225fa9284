/*
 * Models a polygon as a closed ring of packed points, reading the low 32 bits of each long as x
 * and the high 32 bits as y, with a cached bounding ClipRect. Polygons built from a rectangle
 * carry the rectangular flag. They answer contains, offset, inflate and side trimming straight
 * from their bounds. General polygons send the first three to TableUtil and do their own trimming
 * on a copy of the ring. applyTransform chains a shape step (bounding rectangle, hull pass or
 * none) with a horizontal trim against a clip rectangle; ExtremaFinder and HullTracer hold the
 * per-scan results those steps read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PointList;

class Polygon2 {
    /**
     * True only for instances built by the x/y/width/height constructor, directly or through the
     * ClipRect constructor; it selects the bounds-based paths.
     */
    private boolean rectangular;
    /**
     * Treated as a closed ring: the last vertex joins back to the first, which is why neighbour
     * lookups go through getPoint's wrapping.
     */
    private PointList vertices;
    /**
     * Both constructor paths replace this initial value, so bounds always matches the ring as
     * built.
     */
    private ClipRect bounds = new ClipRect();

    static {
        // built once when the class loads; the instance is not kept
        new Polygon2(0, 0, 0, 0);
    }

    Polygon2(ClipRect rect) {
        this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    Polygon2(Polygon polygon) {
        this(polygon.toRawArray());
    }

    /**
     * Corners go in as (x, y+height), (x, y), (x+width, y), (x+width, y+height), so (0,0,10,5)
     * gives (0,5),(0,0),(10,0),(10,5); bounds come from the arguments and redundant points are not
     * stripped here.
     */
    Polygon2(int x, int y, int width, int height) {
        this.rectangular = true;
        this.bounds = new ClipRect(x, y, width, height);
        vertices = new PointList(4);
        vertices.add(ObjectUtil.packPoint(x, y + height));
        vertices.add(ObjectUtil.packPoint(x, y));
        vertices.add(ObjectUtil.packPoint(x + width, y));
        vertices.add(ObjectUtil.packPoint(x + width, y + height));
    }

    /**
     * Passes copy=false, so the PointList built from the array becomes the ring itself.
     */
    Polygon2(long[] points) {
        this(new PointList(points), false);
    }

    /**
     * Passes copy=true, so the ring is a new PointList built from the argument rather than the
     * argument itself.
     */
    Polygon2(PointList points) {
        this(points, true);
    }

    /**
     * Strips duplicate and collinear vertices before counting, editing the ring in place; this
     * matters for rectangle-built rings, which are not cleaned at construction.
     */
    final int countVertices() {
        removeRedundantPoints(this.vertices);
        return vertices.getCount();
    }

    final ClipRect getBounds() {
        return bounds;
    }

    final long getLocation() {
        return bounds.getLocation();
    }

    final int getLeft() {
        return bounds.getLeft();
    }

    final int getX() {
        return bounds.getX();
    }

    final int getRight() {
        return bounds.getRight();
    }

    final int getWidth() {
        return bounds.getWidth();
    }

    final int getBottom() {
        return bounds.getBottom();
    }

    final int getY() {
        return bounds.getY();
    }

    final int getTop() {
        return bounds.getTop();
    }

    final int getHeight() {
        return bounds.getHeight();
    }

    /**
     * Any other polygon wraps the argument as a rectangular Polygon2 and defers to TableUtil.
     */
    final boolean contains(ClipRect rect) {
        if (rectangular)
            return bounds.contains(rect);
        return TableUtil.contains(this, new Polygon2(rect));
    }

    /**
     * A rectangle is rebuilt from shifted bounds and stays rectangular, e.g. bounds (10,20,30,40)
     * offset by (5,-5) become (15,15,30,40).
     */
    final Polygon2 offset(int dx, int dy) {
        if (rectangular)
            return new Polygon2(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(),
                                bounds.getHeight());
        return TableUtil.offset(this, dx, dy);
    }

    /**
     * Each argument moves its own edge outward and negative values pull it in: bounds
     * (10,20,30,40) with (1,2,3,4) become x 9, y 18, width 34, height 46.
     */
    final Polygon2 inflate(int toLeft, int toTop, int toRight, int toBottom) {
        if (rectangular)
            return new Polygon2(new ClipRect(bounds.getX() - toLeft, bounds.getY() - toTop,
                                             bounds.getWidth() + toLeft + toRight, bounds.getHeight() + toTop + toBottom));
        return TableUtil.inflate(this, toLeft, toTop, toRight, toBottom);
    }

    /**
     * Always passes threats 0 and an empty rectangle, so only the shape step runs; behaviour 1 is
     * replaced by threats, so (1,4) runs the hull pass, (1,2) the bounding rectangle, and (1,1)
     * trims against ClipRect.EMPTY.
     */
    final Polygon2 transformOnce(int behaviour, int threats) {
        return applyTransform(behaviour == 1 ? threats : behaviour,
                              0, ClipRect.EMPTY);
    }

    /**
     * behaviour picks the shape: 1 trims with favoring 0 and returns at once, 2 swaps in the
     * bounding rectangle, 4 the hull pass, 5 keeps the shape, and any other value returns this
     * untouched. threats then picks the side to trim.
     */
    final Polygon2 applyTransform(int behaviour, int threats, ClipRect rect) {
        // the result is not used; an empty rectangle does not stop the transform
        rect.isEmpty();

        Polygon2 revised = this;
        switch (behaviour) {
        case 1:
            return revised.intersectWith(0, rect);
        case 2:
            revised = new Polygon2(bounds.getX(), bounds.getY(), bounds.getWidth(),
                                   bounds.getHeight());
            break;
        // Falling through into case 5 sends the hull result on to the threats step.
        case 4:
            revised = revised.convexHull();
            // fall
        case 5:
            break;
        default:
            return revised;
        }

        // 1 trims with favoring 1 (new right edge from rect) and 2 with favoring -1 (new left edge
        // from rect); values other than 1 to 3 leave the shape as it is.
        switch (threats) {
        case 1:
            revised = revised.intersectWith(1, rect);
            break;

        case 2:
            revised = revised.intersectWith(-1, rect);
            break;

        case 3:
            // Trims toward the side with the smaller gap: a shape spanning x 10..50 in rect 0..100
            // gives leftDiff 10 and rightDiff 50, so favoring -1 moves the left edge to 0; ties
            // choose favoring 1.
            int leftDiff = revised.bounds.getLeft() - rect.getLeft();
            int rightDiff = rect.getRight() - revised.bounds.getRight();
            revised = revised.intersectWith((rightDiff > leftDiff ? -1 : 1), rect);
            break;
        }

        return revised;
    }

    final boolean isRectangle() {
        return rectangular;
    }

    /**
     * Unlike countVertices, this does not strip redundant points first, so a rectangle-built ring
     * comes back as built.
     */
    final long[] toPackedPoints() {
        long[] pointList = new long[vertices.getCount()];
        for (int i = 0; i < vertices.getCount(); i++) 
            pointList[i] = getPointAt(i);
        return pointList;
    }

    /**
     * Redundant points are stripped before the bounds are computed, so the bounds see the cleaned
     * ring; the result is never marked rectangular, even for four axis-aligned corners.
     */
    private Polygon2(PointList vertices, boolean copy) {
        this.rectangular = false;
        this.vertices = copy ? new PointList(vertices) : vertices;
        removeRedundantPoints(this.vertices);
        this.bounds = computeBounds();
    }

    /**
     * While the vertex after i repeats it, or lies on the segment from i to the vertex after that,
     * the next vertex is removed. Modulo indexing also checks the seam between the last and first
     * vertices. E.g. in (0,0),(5,0),(10,0),(10,10), the point (5,0) is removed at i 0.
     */
    private static void removeRedundantPoints(PointList vertices) {
        for (int i = 0; i < vertices.getCount(); i++) {
            while (i < vertices.getCount() &&
                   ((vertices.getCount() > 1 && ObjectUtil.samePoint(vertices.get(i),
                                                                       vertices.get((i + 1) % vertices.getCount()))) || (vertices.getCount() > 2 && isCollinear(vertices.get(i),
                                                                                                                                                                       vertices.get((i + 1) % vertices.getCount()),
                                                                                                                                                                       vertices.get((i + 2) % vertices.getCount())))))
                vertices.removeAt((i + 1) % vertices.getCount());
        }
    }

    /**
     * Rejects a point equal to start and a segment whose ends coincide, then requires the point to
     * lie inside the box spanned by start and end, so a point on the line but past end is kept.
     */
    private static boolean isCollinear(long start, long point, long end) {
        if (ObjectUtil.samePoint(start, point) || ObjectUtil.samePoint(start, end))
            return false;
        if (!isBetween(start, point, end))
            return false;
        // Cross-product test of dx·(point.y−start.y) against dy·(point.x−start.x); each product is
        // formed in long.
        if ((long)((int)end - (int)start) * ((int)(point >> 32) - (int)(start >> 32)) == (long)((int)(end >> 32) - (int)(start >> 32)) * ((int)point - (int)start))
            return true;
        return false;
    }

    private static boolean isBetween(long start, long point, long end) {
        return inRange((int)start, (int)point, (int)end) && inRange((int)(start >> 32),
                                                                    (int)(point >> 32), (int)(end >> 32));
    }

    /**
     * Inclusive and order-free: (5,3,1) and (1,3,5) both pass.
     */
    private static boolean inRange(int start, int point, int end) {
        return (start <= point && point <= end) || (start >= point && point >= end);
    }

    /**
     * Width and height are max minus min, so a one-point ring yields an empty rectangle at that
     * point.
     */
    private ClipRect computeBounds() {
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < vertices.getCount(); i++) {
            long point = getPointAt(i);
            left = Math.min(left, (int)point);
            top = Math.min(top, (int)(point >> 32));
            right = Math.max(right, (int)point);
            bottom = Math.max(bottom, (int)(point >> 32));
        }

        return new ClipRect(left, top, right - left, bottom - top);
    }

    /**
     * Rings of three or fewer points are returned unchanged. Otherwise it works on a copy: scan
     * looks for a pivot from index i, advanceHull cuts the ring there and returns the next start,
     * and the loop stops once a scan finds no pivot. The ring is then rebuilt through the cleaning
     * constructor.
     */
    private Polygon2 convexHull() {
        if (vertices.getCount() < 4)
            return this;
        PointList vertexList = copyPoints(this);
        HullTracer tracer = new HullTracer();
        int i = 0;
        do {
            tracer.scan(i, vertexList);
            if (!tracer.isFound())
                break;
            i = advanceHull(tracer, vertexList);
        } while (true);

        return fromPoints(vertexList);
    }

    private static PointList copyPoints(Polygon2 ngon) {
        return new PointList(ngon.vertices);
    }

    private static Polygon2 fromPoints(PointList vertexList) {
        return new Polygon2(vertexList);
    }

    /**
     * By default the next scan restarts just after the pivot. When traceEdges found a crossing,
     * sense and the side found choose the edge to join and the removal direction; the max side
     * wins when both exist.
     */
    private static int advanceHull(HullTracer tracer, PointList vertices) {
        // the result is not used
        tracer.isFound();

        int i = tracer.pivot + 1;
        if (tracer.hasMaxSide() || tracer.hasMinSide()) {
            long pivot = getPoint(vertices, tracer.pivot);
            if (tracer.sense > 0) {
                if (tracer.hasMaxSide())
                    i = advanceEdge(vertices, tracer.maxIndex, tracer.pivot,
                                    tracer.maxBound, (int)(pivot >> 32), false);
                else if (tracer.hasMinSide())
                    i = advanceEdge(vertices, tracer.minIndex, tracer.pivot,
                                    tracer.minBound, (int)(pivot >> 32), true);
            } else if (tracer.hasMaxSide())
                i = advanceEdge(vertices, tracer.maxIndex, tracer.pivot, tracer.maxBound,
                                (int)(pivot >> 32), true);
            else if (tracer.hasMinSide())
                i = advanceEdge(vertices, tracer.minIndex, tracer.pivot, tracer.minBound,
                                (int)(pivot >> 32), false);
        }

        return i;
    }

    /**
     * Joins the pivot horizontally to the crossed edge. If the edge start already sits at the
     * pivot's y, nothing is written. If the edge end does, boundIndex moves onto it. Otherwise the
     * crossing (bound, pivotY) is written with replaceAt, one slot later when tryDescend. Vertices
     * strictly between the pivot and that slot are then removed. The next scan starts after the
     * lower index, or after the pivot when nothing was removed.
     */
    private static int advanceEdge(PointList vertices, int boundIndex, int pivot, int bound, int pivotY, boolean tryDescend) {
        long boundp = getPoint(vertices, boundIndex);
        long contactp = getPoint(vertices, boundIndex + 1);
        if ((int)(boundp >> 32) != pivotY) {
            if ((int)(contactp >> 32) == pivotY)
                boundIndex++;
            else {
                if (tryDescend)
                    boundIndex++;
                vertices.replaceAt(boundIndex % vertices.getCount(),
                                     ObjectUtil.packPoint(bound, pivotY));
            }
        }

        int skipped = 0;
        if (tryDescend)
            skipped = removeBetween(vertices, boundIndex, pivot);
        else
            skipped = removeBetween(vertices, pivot, boundIndex);
        if (skipped > 0)
            return Math.min(boundIndex, pivot) + 1;
        return pivot + 1;
    }

    /**
     * Removes the vertices strictly between startIndex and endIndex, going forward and wrapping,
     * and returns how many. Start 2, end 6 removes indices 3 to 5. With 8 points, start 6, end 2
     * removes index 7, then indices 0 and 1. Removing at a fixed index works because each removal
     * shifts the rest down.
     */
    private static int removeBetween(PointList vertices, int startIndex, int endIndex) {
        int skipped = 0;
        if (endIndex > startIndex) {
            int i = endIndex - startIndex - 1;
            skipped += i;
            while (--i >= 0) {
                vertices.removeAt(startIndex + 1);
            }
        } else {
            int i = vertices.getCount() - startIndex - 1;
            skipped += i;
            while (--i >= 0) {
                vertices.removeAt(startIndex + 1);
            }
            i = endIndex;
            skipped += i;
            while (--i >= 0) {
                vertices.removeAt(0);
            }
        }
        return skipped;
    }

    /**
     * The parameter bounds shadows the field: this.bounds is the polygon's box and bounds is the
     * clip rectangle. Nothing changes unless they overlap horizontally, with strict comparisons,
     * so edges that merely touch return this.
     */
    private Polygon2 intersectWith(int favoring, ClipRect bounds) {
        Polygon2 polygon = this;
        if (this.bounds.getRight() > bounds.getX() && bounds.getRight() > this.bounds.getX()) {
            if (rectangular) {
                // Own x 10..50 against rect 0..100 gives 0..100 for favoring 0, 10..100 for 1 and
                // 0..50 for -1; y and height are kept.
                int leftp = favoring <= 0 ? bounds.getLeft() : this.bounds.getX();
                int rightp = favoring >= 0 ? bounds.getRight() : this.bounds.getRight();
                return new Polygon2(leftp, this.bounds.getY(), rightp - leftp,
                                    this.bounds.getHeight());
            } else {
                PointList vertices = copyPoints(this);
                ExtremaFinder extrema = new ExtremaFinder();
                extrema.findExtrema(vertices);
                // Favoring 0 gives a rectangle spanning rect horizontally over the polygon's own y
                // range, dropping the vertex detail.
                if (favoring == 0)
                    return new Polygon2(bounds.getX(), extrema.minY, bounds.getWidth(),
                                        extrema.maxY - extrema.minY);
                else if (favoring <= 0) {
                    // On this side the new corners sit at the rect's left edge.
                    long trimmerOfMaxY = ObjectUtil.packPoint(bounds.getLeft(), extrema.maxY);
                    long trimmerOfMinY = ObjectUtil.packPoint(bounds.getLeft(), extrema.minY);
                    // The new corners are placed from the rightmost vertices of the smallest-y and
                    // largest-y rows, offset by which comes first in the ring; removeBetween then
                    // drops the vertices between those slots.
                    if (extrema.maxXIndex < extrema.maxYIndex) {
                        vertices.setAt(extrema.maxXIndex, trimmerOfMinY);
                        vertices.setAt(extrema.maxYIndex + 2, trimmerOfMaxY);
                        removeBetween(vertices, extrema.maxYIndex + 2,
                                      extrema.maxXIndex);
                    } else {
                        vertices.setAt(extrema.maxXIndex, trimmerOfMinY);
                        vertices.setAt(extrema.maxYIndex + 1, trimmerOfMaxY);
                        removeBetween(vertices, extrema.maxYIndex + 1,
                                      extrema.maxXIndex);
                    }
                } else if (favoring >= 0) {
                    // Mirror of the left case at rect's right edge, placed from the leftmost
                    // vertices of the smallest-y and largest-y rows.
                    long trimmerOfMaxY = ObjectUtil.packPoint(bounds.getRight(),
                                                                extrema.maxY);
                    long trimmerOfMinY = ObjectUtil.packPoint(bounds.getRight(),
                                                                extrema.minY);
                    if (extrema.minXIndex < extrema.minYIndex) {
                        vertices.setAt(extrema.minYIndex, trimmerOfMaxY);
                        vertices.setAt(extrema.minXIndex + 1, trimmerOfMinY);
                        removeBetween(vertices, extrema.minXIndex + 1,
                                      extrema.minYIndex + 1);
                    } else {
                        vertices.setAt(extrema.minXIndex + 1, trimmerOfMinY);
                        vertices.setAt(extrema.minYIndex, trimmerOfMaxY);
                        removeBetween(vertices, extrema.minXIndex + 2,
                                      extrema.minYIndex);
                    }
                }
                // Going through the cleaning constructor strips corners that now repeat or line
                // up, and recomputes bounds.
                return fromPoints(vertices);
            }
        }
        return polygon;
    }

    private long getPointAt(int index) {
        return getPoint(vertices, index);
    }

    /**
     * Wraps any index: with 5 points, -1 maps to 4, -7 to 3 and 6 to 1; an empty ring makes the
     * modulo throw ArithmeticException.
     */
    private static long getPoint(PointList vertices, int index) {
        if (index < 0)
            index += vertices.getCount() - index / vertices.getCount() * vertices.getCount();
        return vertices.get(index % vertices.getCount());
    }

    /**
     * Compares position by position in ring order, so the same outline starting at another vertex,
     * or running the other way, is not equal; the rectangular flag is not compared.
     */
    public final boolean sameShape(Polygon2 other) {
        if (ObjectUtil.sameReference(null, other))
            return false;
        if (ObjectUtil.sameReference(this, other))
            return true;
        if (ObjectUtil.equal(other.vertices, vertices))
            return true;
        if (other.vertices == null || vertices == null)
            return false;
        if (other.vertices.getCount() != vertices.getCount())
            return false;
        for (int i = 0; i < vertices.getCount(); i++) {
            if (!ObjectUtil.equal(Long.valueOf(other.vertices.get(i)), Long.valueOf(vertices.get(i))))
                return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.sameReference(null, obj))
            return false;
        if (ObjectUtil.sameReference(this, obj))
            return true;
        // Exact class match, so a subclass instance never equals a Polygon2.
        if (obj.getClass() != Polygon2.class)
            return false;
        Polygon2 other = (Polygon2)obj;
        return sameShape(other);
    }

    @Override
    public int hashCode() {
        if (vertices != null)
            return vertices.hashCode();
        return 0;
    }

    /**
     * After findExtrema, minY and maxY hold the smallest and largest y. minXIndex and maxXIndex
     * are the leftmost and rightmost vertices on the smallest-y row; minYIndex and maxYIndex are
     * the same for the largest-y row.
     */
    static final class ExtremaFinder {
        public int maxY;
        public int minY;
        public int minYIndex;
        public int maxYIndex;
        public int minXIndex;
        public int maxXIndex;

        private ExtremaFinder() {
        }

        public final void findExtrema(PointList vertices) {
            reset();
            // These locals shadow the fields: local minY and maxY track x on the smallest-y row,
            // minX and maxX track x on the largest-y row, while this.minY and this.maxY track y.
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < vertices.getCount(); i++) {
                long point = getPoint(vertices, i);
                if (this.minY >= (int)(point >> 32)) {
                    // A strictly new extreme y starts a new row, resetting both x ends to this
                    // point, and an equal y only widens the row. (3,0),(1,0),(5,2) ends with
                    // minXIndex 1, maxXIndex 0, and index 2 at both ends of the largest-y row.
                    if (this.minY > (int)(point >> 32)) {
                        minY = (int)point;
                        minXIndex = i;
                        maxY = (int)point;
                        maxXIndex = i;
                    } else if (minY > (int)point) {
                        minY = (int)point;
                        minXIndex = i;
                    } else if (maxY < (int)point) {
                        maxY = (int)point;
                        maxXIndex = i;
                    }

                    this.minY = (int)(point >> 32);
                }

                if (this.maxY <= (int)(point >> 32)) {
                    if (this.maxY < (int)(point >> 32)) {
                        minX = (int)point;
                        minYIndex = i;
                        maxX = (int)point;
                        maxYIndex = i;
                    } else if (minX > (int)point) {
                        minX = (int)point;
                        minYIndex = i;
                    } else if (maxX < (int)point) {
                        maxX = (int)point;
                        maxYIndex = i;
                    }

                    this.maxY = (int)(point >> 32);
                }
            }
        }

        /**
         * Indices stay -1 when the ring is empty.
         */
        private void reset() {
            minY = Integer.MAX_VALUE;
            maxY = Integer.MIN_VALUE;
            minXIndex = -1;
            minYIndex = -1;
            maxXIndex = -1;
            maxYIndex = -1;
        }
    }

    /**
     * sense is 1 for a pivot at a local y maximum whose x does not increase through it, -1 for a
     * local y minimum whose x does not decrease, and 0 when there is none. The bound/index pairs
     * hold the crossing x and edge start that traceEdges found on each side.
     */
    static final class HullTracer {
        public int sense;
        public int pivot;
        public int maxBound;
        public int maxIndex;
        public int minBound;
        public int minIndex;

        public HullTracer() {
            reset();
        }

        private void reset() {
            sense = 0;
            pivot = -1;
            maxBound = Integer.MIN_VALUE;
            minBound = Integer.MAX_VALUE;
            maxIndex = -1;
            minIndex = -1;
        }

        public final boolean isFound() {
            return sense != 0;
        }

        public final boolean hasMaxSide() {
            return maxIndex >= 0;
        }

        public final boolean hasMinSide() {
            return minIndex >= 0;
        }

        /**
         * Takes the first vertex from next onward that passes either pivot test, comparing wrapped
         * neighbours (index 0 looks at the last vertex); edges are traced only after a pivot is
         * found.
         */
        public final void scan(int next, PointList vertices) {
            reset();
            for (int i = next; i < vertices.getCount(); i++) {
                long current = getPoint(vertices, i);
                long previous = getPoint(vertices, i - 1);
                long following = getPoint(vertices, i + 1);
                if (((int)(previous >> 32) < (int)(current >> 32) && (int)(current >> 32) >= (int)(following >> 32) ||
                     (int)(previous >> 32) <= (int)(current >> 32) && (int)(current >> 32) > (int)(following >> 32)) &&
                    (int)previous >= (int)current && (int)current >= (int)following) {
                    sense = 1;
                    pivot = i;
                    break;
                }

                if (((int)(previous >> 32) > (int)(current >> 32) && (int)(current >> 32) <= (int)(following >> 32) ||
                     (int)(previous >> 32) >= (int)(current >> 32) && (int)(current >> 32) < (int)(following >> 32)) &&
                    (int)previous <= (int)current && (int)current <= (int)following) {
                    sense = -1;
                    pivot = i;
                    break;
                }
            }

            if (sense != 0)
                traceEdges(vertices);
        }

        /**
         * Intersects the horizontal line through the pivot with each edge not touching it; edges
         * wholly above or below that line, and horizontal edges, are skipped.
         */
        private void traceEdges(PointList vertices) {
            long origin = getPoint(vertices, pivot);
            for (int i = 0; i < vertices.getCount(); i++) {
                if (i == pivot || (i + 1) % vertices.getCount() == pivot)
                    continue;
                long startNode = getPoint(vertices, i);
                long endNode = getPoint(vertices, i + 1);
                if ((int)(origin >> 32) > (int)(startNode >> 32) &&
                    (int)(origin >> 32) > (int)(endNode >> 32) || (int)(origin >> 32) < (int)(startNode >> 32) &&
                    (int)(origin >> 32) < (int)(endNode >> 32) || (int)(startNode >> 32) == (int)(endNode >> 32))
                    continue;

                // Line y = m·x + c; a vertical edge gets m 0 and later uses its start x, which is
                // unambiguous because horizontal edges were already skipped.
                double m = (int)startNode != (int)endNode ?
                    ((double)(int)(startNode >> 32) - (int)(endNode >> 32)) / ((int)startNode -
                                                                               (int)endNode) : 0.0;
                double c = (int)(startNode >> 32) - m * (int)startNode;
                if ((int)(startNode >> 32) > (int)(endNode >> 32) &&
                    (int)startNode < (int)origin && (int)endNode < (int)origin)
                    continue;
                if ((int)(startNode >> 32) <= (int)(endNode >> 32) && (int)startNode > (int)origin &&
                    (int)endNode > (int)origin)
                    continue;
                // Crossing x, truncated toward zero: edge (0,0) to (4,8) at pivot y 3 gives m 2, c
                // 0, x 1.5, stored as 1.
                int x = m != 0.0 ? (int)(((int)(origin >> 32) - c) / m) : (int)startNode;

                // Edges with falling y compete for the smallest crossing and all others for the
                // largest; on ties the earlier edge stays.
                if ((int)(startNode >> 32) > (int)(endNode >> 32)) {
                    if (x < minBound) {
                        minBound = x;
                        minIndex = i;
                    }
                } else if (x > maxBound) {
                    maxBound = x;
                    maxIndex = i;
                }
            }
        }
    }
}
