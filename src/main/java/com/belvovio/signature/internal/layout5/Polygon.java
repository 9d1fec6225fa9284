/*
 * Keeps an ordered, mutable list of PackedPoint vertices, each holding X and Y packed into one
 * long. X is read as the float whose bits are the low 32 bits, and Y is read through
 * FloatBits.unpackY. Constructors build the list from packed values or a rectangle; callers then
 * edit, rotate, transform or query the vertices in place. toPackedArray repacks the coordinates
 * and feeds the winding check in setOrientation, the even-odd point test and copy. The index-of
 * queries scan every vertex and return 0 for an empty polygon.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;
import java.util.Collections;

final class Polygon {
    private ArrayList<PackedPoint> points;

    Polygon() {
        this(new long[0]);
    }

    Polygon(float width, float height) {
        this(new RectF(0.0f, 0.0f, width, height));
    }

    Polygon(RectF rectangle) {
        // Corners go in the order top-left, top-right, bottom-right, bottom-left, using the
        // rectangle's own left, top, right and bottom values.
        this(new long[] {
                FloatBits.pack(rectangle.left(), rectangle.top()),
                FloatBits.pack(rectangle.right(), rectangle.top()),
                FloatBits.pack(rectangle.right(), rectangle.bottom()),
                FloatBits.pack(rectangle.left(), rectangle.bottom()) });
    }

    Polygon(long[] value) {
        // A null array is rejected before the list exists; an empty array gives an empty polygon.
        if (value == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: points");

        points = new ArrayList<PackedPoint>(value.length);
        for (int i = 0; i < value.length; i++)
            addPoint(new PackedPoint(value[i]));
    }

    Polygon(long[] value, boolean isClockwise) {
        this(value);
        setOrientation(isClockwise);
    }

    final void setOrientation(boolean isClockwise) {
        // Reverses the vertex order only when the current winding, as computed by
        // ObjectUtil.isClockwise, differs from the requested one.
        if (ObjectUtil.isClockwise(this.toPackedArray()) != isClockwise)
            Collections.reverse(points);
    }

    final void addPoints(DoubleList newPoints) {
        for (int i = 0; i < newPoints.getCount(); i++)
            addRawPoint(newPoints.get(i));
    }

    final void insertPoints(int index, ArrayList<PackedPoint> newPoints) {
        // There is no range check here: ArrayList.addAll throws for an index outside 0 to size,
        // and it stores the given PackedPoint objects themselves.
        this.points.addAll(index, newPoints);
    }

    final void addRawPoint(long value) {
        addPoint(new PackedPoint(value));
    }

    final void addPoint(PackedPoint item) {
        ListUtil.add(points, item);
    }

    final void insertPoint(int index, PackedPoint item) {
        // The upper bound excludes size, so this cannot append at the end; addPoint does that.
        if (index < 0 || index >= points.size())
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");

        points.add(index, item);
    }

    final void removePoint(int index) {
        if (index < 0 || index >= points.size())
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");

        points.remove(index);
    }

    final int indexOfPoint(PackedPoint point) {
        return points.indexOf(point);
    }

    /**
     * Example: with four vertices, index 2 yields the vertices at 2, 3, 0 and 1; the stored list
     * keeps its order.
     */
    final ArrayList<PackedPoint> getRotatedPoints(int index) {
        ArrayList<PackedPoint> newPoints = new ArrayList<PackedPoint>(points.size());
        for (int i = 0; i < points.size(); i++)
            ListUtil.add(newPoints, getPoint(wrapIndex(index + i)));

        return newPoints;
    }

    final int wrapIndex(int value) {
        // Precondition: a non-empty polygon and a non-negative value. Size 0 makes the remainder
        // throw ArithmeticException, and a negative value stays negative, which getPoint then
        // rejects.
        return value % points.size();
    }

    final long[] toPackedArray() {
        long[] copy = new long[points.size()];
        for (int i = 0; i < points.size(); i++) {
            long coordinate = points.get(i).getCoordinate();
            // Decodes each coordinate to its X and Y floats and packs them again with
            // FloatBits.pack.
            copy[i] = FloatBits.pack(Float.intBitsToFloat((int)coordinate), FloatBits.unpackY(coordinate));
        }

        return copy;
    }

    final long[] toRawArray() {
        long[] copy = new long[points.size()];
        for (int i = 0; i < points.size(); i++)
            copy[i] = ObjectUtil.toRaw(points.get(i).getCoordinate());

        return copy;
    }

    final void transform(Transform3 matrix) {
        // A null or identity matrix leaves the points untouched; otherwise each PackedPoint is
        // updated in place.
        if (matrix == null || matrix.isIdentity())
            return;

        for (PackedPoint point : points)
            point.setCoordinate(matrix.transformCoordinate(point.getCoordinate()));
    }

    final boolean containsPoint(long point) {
        return isInside(toPackedArray(), point);
    }

    final void resetFlags() {
        for (PackedPoint point : points)
            point.setPage(0);
    }

    final boolean allFlagsOne(int ignore) {
        // Checks each vertex's page value against 1; an empty polygon returns true.
        for (PackedPoint point : points)
            if (point.getPage() != 1)
                return false;

        return true;
    }

    // Even-odd crossing test over the polygon edges.
    private static boolean isInside(long[] polygon, long point) {
        // Fewer than three vertices enclose no area, so the test answers false.
        if (polygon.length < 3)
            return false;

        boolean inside = false;
        // Starts from the last vertex so the first edge closes the ring back to vertex 0.
        long oldPoint = FloatBits.pack(Float.intBitsToFloat((int)polygon[polygon.length - 1]), FloatBits.unpackY(polygon[polygon.length - 1]));
        for (int i = 0; i < polygon.length; i++) {
            long newPoint = FloatBits.pack(Float.intBitsToFloat((int)polygon[i]), FloatBits.unpackY(polygon[i]));
            long p1 = Float.intBitsToFloat((int)newPoint) > Float.intBitsToFloat((int)oldPoint) ? oldPoint : newPoint;
            long p2 = Float.intBitsToFloat((int)newPoint) > Float.intBitsToFloat((int)oldPoint) ? newPoint : oldPoint;

            // The first test holds when the point's X lies in the half-open span between the
            // edge's two X values; the second compares cross products to decide which side of the
            // edge the point is on. Example: for the square (0,0), (10,0), (10,10), (0,10) and the
            // point (5,5), only the edge from (10,10) to (0,10) passes both tests, so a single
            // toggle gives true.
            if ((Float.intBitsToFloat((int)newPoint) < Float.intBitsToFloat((int)point)) == (Float.intBitsToFloat((int)point) <= Float.intBitsToFloat((int)oldPoint)) &&
                    (FloatBits.unpackY(point) - FloatBits.unpackY(p1)) * (Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1)) < (FloatBits.unpackY(p2) - FloatBits.unpackY(p1)) * (Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)p1)))
                inside = !inside;

            oldPoint = newPoint;
        }

        return inside;
    }

    final Polygon copy() {
        // Builds new PackedPoint objects from the coordinates alone, so later edits to one polygon
        // leave the other unchanged.
        return new Polygon(toPackedArray());
    }

    final int size() {
        return points.size();
    }

    final PackedPoint getPoint(int index) {
        if (index < 0 || index >= points.size())
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");

        // Returns the stored object, so changing it changes this polygon.
        return points.get(index);
    }

    final void setPoint(int index, PackedPoint value) {
        if (index < 0 || index >= points.size())
            throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: index");

        points.set(index, value);
    }

    final int indexOfLeftmost() {
        int index = 0;
        float maxX = Float.MAX_VALUE;
        float maxY = Float.MAX_VALUE;
        for (int i = 0; i < this.size(); i++) {
            long point = getPoint(i).getCoordinate();
            // Picks the smallest X and breaks ties with the smallest Y; because the comparisons
            // are strict, the earliest of identical vertices is kept.
            if (!(Float.intBitsToFloat((int)point) >= maxX) || (Float.intBitsToFloat((int)point) == maxX &&
                    !(FloatBits.unpackY(point) >= maxY))) {
                maxX = Float.intBitsToFloat((int)point);
                maxY = FloatBits.unpackY(point);
                index = i;
            }
        }

        return index;
    }

    final int indexOfMaxX() {
        int index = 0;
        float maxX = -Float.MAX_VALUE;
        for (int i = 0; i < this.size(); i++) {
            long point = getPoint(i).getCoordinate();
            // The strict comparison keeps the first vertex with the largest X.
            if (!(Float.intBitsToFloat((int)point) <= maxX)) {
                maxX = Float.intBitsToFloat((int)point);
                index = i;
            }
        }

        return index;
    }

    final int indexOfMinY() {
        int index = 0;
        float minY = Float.MAX_VALUE;
        for (int i = 0; i < this.size(); i++) {
            long point = getPoint(i).getCoordinate();
            // Picks the smallest Y, keeping the earliest on ties; indexOfMaxY mirrors this for the
            // largest Y.
            if (!(FloatBits.unpackY(point) >= minY)) {
                minY = FloatBits.unpackY(point);
                index = i;
            }
        }

        return index;
    }

    final int indexOfMaxY() {
        int index = 0;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < this.size(); i++) {
            long point = getPoint(i).getCoordinate();
            if (!(FloatBits.unpackY(point) <= maxY)) {
                maxY = FloatBits.unpackY(point);
                index = i;
            }
        }

        return index;
    }
}
