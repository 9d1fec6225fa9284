package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.rendering.graphics.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Scan Utilities
 */
public final class ScanUtils implements Releasable {

    /**
     * Source path
     */
    private final GraphicsPath2 source;
    /**
     * Current index
     */
    private int index = -1;
    /**
     * index is used only by nextRun. runIndex is shared by nextTypedRun, nextSubpath and
     * countSegments, so calls to them move each other's position. reset restores both.
     */
    private int runIndex = -1;

    /**
     * Initializes a new instance.
     *
     * @param path Graphics path.
     */
    public ScanUtils(GraphicsPath2 path) {
        this.source = path;
    }

    /**
     * Gets point count.
     *
     * @return Point count.
     */
    public int getPointCount() {
        // A null source gives 0 here, but the other methods dereference source without checking.
        return source != null ? source.getPathData().getPointCount() : 0;
    }

    /**
     * Counts subpaths
     */
    public int countSegments() {
        // This consumes the subpath scan and leaves runIndex at the end. Call reset before
        // scanning subpaths again.
        int count = 0;
        int[] start = new int[1];
        int[] end = new int[1];
        boolean[] closed = new boolean[1];

        while (this.nextSubpath(start, end, closed) != 0) {
            count++;
        }

        return count;
    }

    /**
     * @param points Points buffer.
     * @param types  Types buffer.
     * @param from   Index of the first point to copy.
     * @param to     Index of the last point to copy.
     * @return Number of actually copied points and types.
     */
    public int copyPointRange(PointF2[][] points, byte[][] types,
                              int from, int to) {
        // Only the lengths of the first rows are compared. They must still hold to - from + 1
        // entries.
        if (points[0].length != types[0].length) {
            throw new ArgumentException2("points.Length != types.Length");
        }
        int copied = 0;
        // to is inclusive and is cut off at the point count. Points are copied by reference.
        for (int j = from; j <= to && j < source.getPointCount(); j++) {
            points[0][copied] = source.getPoints()[j];
            types[0][copied++] = source.getTypes()[j];
        }

        return copied;
    }

    /**
     * Releases unmanaged resources.
     */
    public void release() {
    }

    public int copyPoints(PointF2[][] points, byte[][] types) {
        // Passing the point count as to is safe because the loop bound stops at the last point.
        return copyPointRange(points, types, 0, source.getPointCount());
    }

    /**
     * Whether path contains cubic Bézier segments.
     */
    public boolean hasCubicSegments() {
        byte[] types = source.getTypes();
        for (int i = 0; i < types.length; i++) {
            // The low three bits hold the PathIterator segment kind, and 3 is a cubic. Flags 0x20
            // and 0x80 lie above those bits.
            if ((types[i] & 0xFF & 7) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills provided as argument path by next contiguous segment of the scanned path.
     *
     * @param dest Buffer for {@link GraphicsPath2} class.
     * @return Count of filled points.
     */
    public int fillNextSegment(GraphicsPath2 dest) {
        if (dest == null) {
            return 0;
        }
        int count = 0;
        int[] start = new int[1];
        int[] end = new int[1];

        count = nextRun(start, end);
        int startIndex = start[0];
        int endIndex = end[0];

        if (count != 0) {
            copySegment(source, startIndex, count, dest);
        }
        return count;
    }

    /**
     * Returns the next contiguous segment.
     *
     * @param start - output, index of segment's first point.
     * @param end   - output, index of segment's last point.
     * @return Segment points count.
     */
    public int nextRun(int[] start, int[] end) {
        // A run ends at the first point flagged 0x20, inclusive. E.g. five points with the flag at
        // index 2 give runs 0..2 (3 points), then 3..4 (2 points), then 0.
        if (index >= source.getPointCount()) {
            start[0] = end[0] = 0;
            return 0;
        }
        start[0] = ++index;
        while (index < source.getPointCount()
                && (source.getTypes()[index] & 0x20) == 0) {
            index++;
        }
        end[0] = index < source.getPointCount() ? index
                : source.getPointCount() - 1;
        return end[0] - start[0] + 1;
    }

    /**
     * Returns the next [contiguous] segment having specific constant point
     * type.
     *
     * @param type  - output the constant point type of the segment.
     * @param start - output, index of segment's first point.
     * @param end   - output, index of segment's last point.
     * @return Segment points count.
     */
    public int nextTypedRun(byte[] type, int[] start, int[] end) {
        // This returns 0 with type 0 until runIndex is at least 0, for example after nextSubpath.
        // The non-short-circuit | still evaluates both tests.
        if (runIndex >= source.getPointCount() - 1 | runIndex < 0) {
            start[0] = end[0] = 0;
            type[0] = runIndex < 0 ? 0 : source.getTypes()[source.getPointCount() - 1];
            return 0;
        }
        // The next point carries 0x20, so the run stops at the marked point.
        if ((source.getTypes()[runIndex + 1] & 0x20) != 0) {
            start[0] = end[0] = 0;
            type[0] = source.getTypes()[runIndex];
            return 0;
        } else {
            start[0] = runIndex++;
        }

        end[0] = start[0];
        // The type comes from the point after start, because start is the endpoint shared with the
        // previous run. E.g. types 0,1,1,3,3,3 from 0 give run 0..2 of type 1, then 2..5 of type
        // 3.
        type[0] = (byte) (source.getTypes()[start[0] + 1] & 7);

        while (runIndex < source.getPointCount()
                && (source.getTypes()[runIndex] & 7) == (type[0] & 0xFF)) {
            runIndex++;
        }

        // runIndex is left on the last point, so the next run starts from it.
        if (runIndex < source.getPointCount()) {
            end[0] = runIndex - 1;
            runIndex = end[0];
        } else {
            end[0] = source.getPointCount() - 1;
        }

        return end[0] - start[0] + 1;
    }

    /**
     * Fills provided as argument path by one subpath of the scanned path.
     *
     * @param dest   Buffer for {@link GraphicsPath2} class.
     * @param closed - output, whether the subpath is closed.
     * @return Count of filled points.
     */
    public int fillNextSegmentWithFlag(GraphicsPath2 dest, boolean[] closed) {
        int count = 0;
        int[] start = new int[1];
        int[] end = new int[1];
        count = nextSubpath(start, end, closed);
        int startIndex = start[0];
        int endIndex = end[0];

        // With a null dest the subpath is still consumed, but 0 is returned with closed set.
        if (dest == null) {
            count = 0;
            closed[0] = true;
            return count;
        }

        if (count != 0) {
            copySegment(source, startIndex, count, dest);
        }
        return count;
    }

    private void copySegment(GraphicsPath2 source, int start, int count, GraphicsPath2 dest) {
        // copyTo writes into the existing element, so each slot of the new array must already hold
        // a point.
        PointF2[] staticArray = (PointF2[]) DotNetArray.toJavaArray(DotNetArray.createInstance(TypeHelper.fromClass(PointF2.class), count));
        byte[] segTypes = new byte[count];
        PointF2[] srcPoints = this.source.getPoints();
        byte[] srcTypes = this.source.getTypes();
        for (int i = 0; i < count; i++) {
            srcPoints[start + i].copyTo(staticArray[i]); // copy deeply
            segTypes[i] = srcTypes[start + i];
        }
        dest.setPathData(staticArray, segTypes);
    }

    /**
     * Returns the next subpath, starting at a point of type zero.
     *
     * @param start  - output, index of segment's first point.
     * @param end    - output, index of segment's last point.
     * @param closed - output, whether subpath is terminated by point with
     *               "close" flag.
     * @return Subpath points count.
     */
    public int nextSubpath(int[] start, int[] end, boolean[] closed) {
        // A subpath starts only at a type of exactly 0. A start point that carries flags, and any
        // points before the first 0, are skipped.
        runIndex++;
        while (runIndex < source.getPointCount()
                && source.getTypes()[runIndex] != 0) {
            runIndex++;
        }

        // A subpath that starts on the last point is not reported, and the 0 returned ends the
        // scan.
        if (runIndex >= source.getPointCount() - 1) {
            start[0] = end[0] = 0;
            closed[0] = true;
            return 0;
        }

        start[0] = runIndex;
        int i = 1;
        for (; runIndex + i < source.getPointCount()
                && source.getTypes()[runIndex + i] != 0; i++) {
        }

        end[0] = runIndex + i < source.getPointCount() ? runIndex + i - 1
                : source.getPointCount() - 1;
        // The subpath counts as closed when its last point carries 0x80.
        closed[0] = (source.getTypes()[end[0]] & 0x80) != 0;

        return end[0] - start[0] + 1;
    }

    /**
     * Resets segment scan.
     */
    public void reset() {
        index = -1;
        runIndex = -1;
    }
}
