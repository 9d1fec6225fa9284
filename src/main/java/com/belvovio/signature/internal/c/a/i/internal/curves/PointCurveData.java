/*
 * Keeps a list of control points per channel, each point stored as y then x in two shorts, and
 * counts a channel as changed once its list is non-empty. addPoint keeps a list sorted by x, and
 * removePoint clears a list left with fewer than two points. serializeHeader and serializeWithTag
 * lay out the changed curves in channel order, and parseData appends points read from the header
 * form. buildLookupTables turns each curve with two or more points into a 256-entry table, using
 * straight-line or cubic-spline interpolation over mirrored points.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.vendor.graphics.drawing.internal.array.Comparer;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.vendor.graphics.drawing.internal.text.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.vendor.graphics.drawing.system.collections.Generic.List;

public final class PointCurveData extends CurveData {

    private static final int ENTRY_SIZE = 4;
    private static final short VERSION = 0x1;
    private static final short TYPE_TAG = 0x4;
    /**
     * One list per channel, created empty by the constructor, so curves.size() equals the channel
     * count.
     */
    private final List<List<Point>> curves = new List<List<Point>>();

    public PointCurveData(int channelCount) {
        super(channelCount);
        for (int i = 0; i < channelCount; i++) {
            curves.addItem(new List<>());
        }
    }

    @Override
    public int getHeaderSize() {
        // Version short and mask int, then for each non-empty curve a count short and four bytes
        // per point; one curve of three points gives 6 + 2 + 12 = 20.
        int length = 6;
        int curvesCount = curves.size();
        for (int i = 0; i < curvesCount; i++) {
            if (hasChanges(i)) {
                length += curves.get_Item(i).size() * ENTRY_SIZE + 2;
            }
        }

        return length;
    }

    @Override
    public int getDataSize() {
        // Ten bytes of tag, type and count, then an index short and a count short per active
        // curve, plus four bytes per point; three points give 10 + 4 + 12 = 26.
        int length = 10 + countActiveCurves() * 4;
        int curvesCount = curves.size();
        for (int i = 0; i < curvesCount; i++) {
            if (hasChanges(i)) {
                length += curves.get_Item(i).size() * ENTRY_SIZE;
            }
        }

        return length;
    }

    public void setPoint(int curveNumber, int index, byte x, byte y) {
        // Replaces in place without re-sorting or checking for a duplicate x, so keeping the order
        // is up to the caller.
        curves.get_Item(curveNumber).set_Item(index, new Point(x & 0xFF, y & 0xFF));
    }

    /**
     * Rejects an x already on the curve. On an empty curve, the endpoints (0,0) and (255,255) are
     * added first unless x is 0 or 255, and the list is re-sorted by x afterwards.
     */
    public void addPoint(int curveNumber, byte x, byte y) {
        List<Point> curve = curves.get_Item(curveNumber);
        int count = curve.size();
        for (int i = 0; i < count; i++) {
            Point point = curve.get_Item(i);
            if (point.getX() == (x & 0xFF)) {
                throw new AdjustmentException("The point you trying to add already exists");
            }
        }
        // For example, adding (128, 200) to an empty curve yields (0,0), (128,200), (255,255)
        // after sorting, while adding x = 0 adds only (255,255) besides the new point.
        if (count == 0) {
            if ((x & 0xFF) != 0) {
                curve.addItem(new Point(0, 0));
            }
            if ((x & 0xFF) != 0xFF) {
                curve.addItem(new Point(0xFF, 0xFF));
            }
        }
        curve.addItem(new Point(x & 0xFF, y & 0xFF));
        sortPoints(curveNumber);
    }

    public Point getPoint(int curveNumber, int index) {
        return curves.get_Item(curveNumber).get_Item(index);
    }

    public int getPointCount(int curveNumber) {
        return curves.get_Item(curveNumber).size();
    }

    public void removePoint(int curveNumber, int index) {
        List<Point> curve = curves.get_Item(curveNumber);
        curve.removeAt(index);
        // A curve left with one point is emptied, which makes hasChanges false, so it is dropped
        // from serialization and keeps an identity table.
        if (curve.size() < 2) {
            curve.clear();
        }
    }

    @Override
    public byte[] serializeHeader() {
        int part1Size = 6;
        byte[] data = new byte[getHeaderSize()];
        BitConverter2.writeShort(VERSION, data, 0);
        BitConverter2.writeInt(getActiveMask(), data, 2);
        int pos = 0;
        int count = curves.size();
        for (int curveNumber = 0; curveNumber < count; curveNumber++) {
            if (hasChanges(curveNumber)) {
                List<Point> curve = curves.get_Item(curveNumber);
                int N = curve.size();
                int bytesToWrite = 2 + N * ENTRY_SIZE;

                // Each curve block is its point count followed by the points, so pos advances by 2
                // + 4N.
                BitConverter2.writeShort((short) N, data, part1Size + pos);
                byte[] curveBytes = encodePoints(curve);
                System.arraycopy(curveBytes, 0, data, 2 + part1Size + pos, curveBytes.length);
                pos += bytesToWrite;
            }
        }

        return data;
    }

    @Override
    public byte[] serializeWithTag() {
        byte[] tagBytes = CodePageEncodings.getEncoding("Latin1").getBytes("Crv ");
        int offset = tagBytes.length + 2 + ENTRY_SIZE;
        byte[] data = new byte[getDataSize()];

        System.arraycopy(tagBytes, 0, data, 0, tagBytes.length);
        byte[] typeBytes = BitConverter2.shortToBytes(TYPE_TAG);
        System.arraycopy(typeBytes, 0, data, tagBytes.length, typeBytes.length);
        byte[] countBytes = BitConverter2.intToBytes(countActiveCurves());
        System.arraycopy(countBytes, 0, data, tagBytes.length + typeBytes.length, countBytes.length);
        int pos = 0;
        int count = curves.size();

        for (short curveNumber = 0; curveNumber < count; curveNumber++) {
            if (hasChanges(curveNumber)) {
                List<Point> curve = curves.get_Item(curveNumber);
                int N = curve.size();
                // Four bytes of index and count plus four per point.
                byte[] curveBytes = new byte[ENTRY_SIZE + N * ENTRY_SIZE];
                byte[] bytes = BitConverter2.shortToBytes(curveNumber);
                System.arraycopy(bytes, 0, curveBytes, 0, bytes.length);
                byte[] nBytes = BitConverter2.shortToBytes((short) N);
                System.arraycopy(nBytes, 0, curveBytes, 2, nBytes.length);
                byte[] pointBytes = encodePoints(curve);
                System.arraycopy(pointBytes, 0, curveBytes, 2 + 2, pointBytes.length);
                System.arraycopy(curveBytes, 0, data, offset + pos, curveBytes.length);

                pos += curveBytes.length;
            }
        }

        return data;
    }

    @Override
    public byte[][] buildLookupTables() {
        // Channels with fewer than two points keep the identity table created here.
        byte[][] lookup = createIdentityTables(getChannelCount());
        CubicSpline spline = new CubicSpline();
        for (int i = 0; i < getChannelCount(); i++) {
            int length = curves.get_Item(i).size();
            Point[] srcPoints = curves.get_Item(i).toArray(new Point[0]);
            Point[] points = new Point[srcPoints.length];

            // Points are mirrored and stored in reverse order.
            for (int j = points.length - 1; j >= 0; j--) {
                // Each (x, y) becomes (255 - x, 255 - y) and the order is reversed, so an x-sorted
                // list stays sorted; (0,0), (128,200), (255,255) becomes (0,0), (127,55),
                // (255,255).
                points[points.length - (1 + j)] = new Point(0xff - srcPoints[j].getX(),
                        0xff - srcPoints[j].getY());
            }

            if (length >= 2) {
                byte[] table = new byte[256];
                if (length == 2) {
                    for (int j = 0; j < 256; j++) {
                        table[j] = interpolate(points[0], points[1], j);
                    }
                    lookup[i] = table;
                } else {
                    // CubicSpline is fitted to the mirrored points, and each result is clamped to
                    // 0..255 before conversion to a byte.
                    spline.build(points);
                    for (int j = 0; j < 256; j++) {
                        table[j] = Convert2.toByte(MathUtils.max(0.0, MathUtils.min(255.0, spline.interpolate(j))));
                    }
                    lookup[i] = table;
                }
            }
        }
        return lookup;
    }

    /**
     * Integer division truncates, so (0,0) to (255,128) at index 100 gives 12800 / 255 = 50. Two
     * points with the same x make the run zero and throw ArithmeticException.
     */
    private static byte interpolate(Point point1, Point point2, int index) {
        // The rise is multiplied before it is divided by the run, then clamped between 0 and
        // the higher of the two y values. For example, (0,0) to (255,255) gives table[j] = j.
        return (byte) MathUtils.max(0, MathUtils.min(MathUtils.max(point1.getY(), point2.getY()), point1.getY() + (point2.getY() - point1.getY())
                * (index - point1.getX()) / (point2.getX() - point1.getX())));
    }

    @Override
    public void parseData(byte[] data) {
        if (data.length < 6) {
            throw new AdjustmentException("Curve data is truncated");
        }
        // The version at offset 0 is skipped, and points are appended to the existing lists rather
        // than replacing them.
        int mask = BitConverter2.readInt(data, 2);
        int offset = 6;
        int count = getChannelCount();
        for (int i = 0; i < count; i++) {
            if (isChannelSet(mask, i)) {
                if (offset + 2 > data.length) {
                    throw new AdjustmentException("Curve data is truncated");
                }
                short pointsCount = BitConverter2.readShort(data, offset);
                // The count must fit in the bytes left after its own short: with 20 bytes and
                // offset 6, at most (20 - 6 - 2) / 4 = 3 points.
                if (pointsCount < 0 || pointsCount > (data.length - offset - 2) / ENTRY_SIZE) {
                    throw new AdjustmentException("Curve point count exceeds the curve data");
                }
                for (int j = 0; j < pointsCount; j++) {
                    short y = BitConverter2.readShort(data, offset + 2 + j * ENTRY_SIZE);
                    short x = BitConverter2.readShort(data, offset + 2 + j * ENTRY_SIZE + 2);
                    // The x and y read here are not masked, sorted or checked for duplicates.
                    curves.get_Item(i).addItem(new Point(x, y));
                }
                offset += 2 + pointsCount * ENTRY_SIZE;
            }
        }
    }

    @Override
    protected boolean hasChanges(int curveNumber) {
        return curves.get_Item(curveNumber).size() > 0;
    }

    @Override
    protected int getCurveCount() {
        return curves.size();
    }

    private static byte[] encodePoints(List<Point> curve) {
        int count = curve.size();
        byte[] data = new byte[count * ENTRY_SIZE];
        for (int i = 0; i < count; i++) {
            // y is written before x, matching the order parseData reads.
            BitConverter2.writeShort((short) curve.get_Item(i).getY(), data, i * ENTRY_SIZE);
            BitConverter2.writeShort((short) curve.get_Item(i).getX(), data, i * ENTRY_SIZE + 2);
        }

        return data;
    }

    private int countActiveCurves() {
        int c = 0;
        int count = getCurveCount();
        for (int i = 0; i < count; i++) {
            if (hasChanges(i)) {
                c++;
            }
        }

        return c;
    }

    private void sortPoints(int curveNumber) {
        curves.get_Item(curveNumber).sort(new Comparer<Point>() {
            @Override
            public int compare(Point point1, Point point2) {
                return compareByX(point1, point2);
            }
        });
    }

    private static int compareByX(Point point1, Point point2) {
        // Subtraction cannot overflow because every x comes from a masked byte or a short.
        return point1.getX() - point2.getX();
    }
}
