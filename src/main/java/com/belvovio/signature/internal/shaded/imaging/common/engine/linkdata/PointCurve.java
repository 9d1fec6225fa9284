/*
 * Describes each channel's curve as a list of control points, active once the list has any points,
 * and turns the lists into 256-entry lookup tables. encodeHeader and load share one layout:
 * version, channel mask, then for each active channel a point count and its points. encodeData
 * writes a typed block in which each list also carries its channel id. buildTables mirrors each
 * list, then fills a table by straight-line interpolation for two points or by a spline for more.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class PointCurve extends CurveBase {
    private ItemList2<ItemList2<Point2>> pointLists = new ItemList2<>();

    public PointCurve(int channels) {
        super(channels);

        for (int i = 0; i < channels; i++)
            pointLists.addItem(new ItemList2<Point2>());
    }

    public int getCurveSize() {
        int len = 6;

        // Each active channel adds a 2-byte count plus 4 bytes per point. Channel 0 with 3 points
        // and channel 2 with 2 points give 6 + 14 + 10 = 30.
        for (int i = 0, f = pointLists.size(); i < f; i++)
            if (isActive(i))
                len += pointLists.get_Item(i).size() * 4 + 2;

        return len;
    }

    public int getDataSize() {
        // The 10 covers the 4-byte type tag, the 2-byte version and the 4-byte count. Each active
        // list adds a 2-byte id and a 2-byte count, so the 30-byte header example gives 10 + 8 +
        // 20 = 38 here.
        int len = 10 + countActive() * 4;

        for (int i = 0, f = pointLists.size(); i < f; i++)
            if (isActive(i))
                len += pointLists.get_Item(i).size() * 4;

        return len;
    }

    @Override
    public byte[] encodeHeader() {
        final byte[] toReturn = new byte[getCurveSize()];

        int out = 0;
        int version = 1;

        ByteConverter.writeShort((short) version, toReturn, 0);
        out += 2;

        int curveMask = getChannelMask();
        ByteConverter.writeInt(curveMask, toReturn, 2);
        out += 4;

        int offsetInMemory = 0;
        for (int i = 0, f = pointLists.size(); i < f; i++)
            if (isActive(i)) {
                final ItemList2<Point2> points = pointLists.get_Item(i);

                short pointCount = (short) points.size();
                int len = 2 + pointCount * 4;

                // In the 30-byte example, channel 0's count sits at 6 with its points at 8 to 19,
                // and channel 2's count sits at 20 with its points at 22 to 29.
                ByteConverter.writeShort(pointCount, toReturn, out + offsetInMemory);

                byte[] encoded = encodePoints(points);
                System.arraycopy(encoded, 0, toReturn, 2 + out + offsetInMemory, encoded.length);

                offsetInMemory += len;
            }

        return toReturn;
    }

    @Override
    public byte[] encodeData() {
        int out = 0;

        byte[] type = ValueFactory.ofName("Latin1").getBytes("Crv ");

        final byte[] toReturn = new byte[getDataSize()];

        System.arraycopy(type, 0, toReturn, out, type.length);
        out += type.length;

        int version = 4;
        byte[] versionBuffer = ByteConverter.shortToBytes((short) version);
        System.arraycopy(versionBuffer, 0, toReturn, out, versionBuffer.length);
        out += 2;

        byte[] channelCountBuffer = ByteConverter.intToBytes(countActive());
        System.arraycopy(channelCountBuffer, 0, toReturn, out, channelCountBuffer.length);
        out += 4;

        int offsetInMemory = 0;
        int f = pointLists.size();
        for (short c = 0; c < f; c++)
            if (isActive(c)) {
                final ItemList2<Point2> points = pointLists.get_Item(c);

                short pointCount = (short) points.size();
                // Each entry holds the channel id, the point count, then 4 bytes per point.
                int len = 2 + 2 + pointCount * 4;

                byte[] lineBuffer = new byte[len];

                byte[] channelIdBuffer = ByteConverter.shortToBytes(c);
                System.arraycopy(channelIdBuffer, 0, lineBuffer, 0, channelIdBuffer.length);

                byte[] pointCountBuffer = ByteConverter.shortToBytes(pointCount);
                System.arraycopy(pointCountBuffer, 0, lineBuffer, 2, pointCountBuffer.length);

                System.arraycopy(encodePoints(points), 0, lineBuffer, 4, encodePoints(points).length);

                System.arraycopy(lineBuffer, 0, toReturn, out + offsetInMemory, lineBuffer.length);

                offsetInMemory += lineBuffer.length;
            }

        return toReturn;
    }

    @Override
    public byte[][] buildTables() {
        byte[][] toReturn = createTables(getChannelCount());
        // One interpolator serves all channels; build is called for each channel before its values
        // are read.
        SplineInterpolator i = new SplineInterpolator();
        for (int c = 0; c < getChannelCount(); c++) {
            final int pointCount = pointLists.get_Item(c).size();

            Point2[] pList = pointLists.get_Item(c).toArray(new Point2[0]);
            // For stored points (0,10) and (255,200), the mirrored list is (0,55) then (255,245).
            Point2[] points = new Point2[pList.length];
            for (int p = pList.length - 1; p >= 0; p--) {
                // Reverse the point order and mirror both coordinates
                points[(pList.length - 1) - p] = new Point2(255 - pList[p].getX(), 255 - pList[p].getY());
            }
            // Channels with fewer than two points keep the identity table from createTables.
            if (pointCount >= 2) {
                byte[] table = new byte[256];
                if (pointCount == 2) {
                    for (int z = 0; z < 256; z++) {
                        // With points (0,0) and (255,255), each z maps to itself; for example, 100
                        // gives 0 + 255 * 100 / 255 = 100.
                        table[z] = lerpByte(points[0], points[1], z);
                    }
                    toReturn[c] = table;
                } else {
                    i.build(points);
                    for (int pt = 0; pt < 256; pt++) {
                        // Spline values are clamped to 0..255 before conversion to a byte.
                        table[pt] = ValueConverter.toByte(MathHelper.max(0.0, MathHelper.min(255.0, i.interpolate(pt))));
                    }
                    toReturn[c] = table;
                }
            }
        }

        return toReturn;
    }

    private static byte lerpByte(Point2 a, Point2 b, int v) {
        // The result is clamped between 0 and the higher point's y before narrowing to a byte.
        return (byte) MathHelper.max(0, MathHelper.min(MathHelper.max(a.getY(), b.getY()), a.getY() + ((b.getY() - a.getY()) * (v - a.getX())) / (b.getX() - a.getX())));
    }

    @Override
    public void load(byte[] bytes) {
        // Skips the 2-byte version. For each channel whose mask bit is set, it reads a short point
        // count and that many 4-byte points, then moves past them.
        int channels = ByteConverter.readInt(bytes, 2);
        int ptr = 6;

        for (int c = 0, f = getChannelCount(); c < f; c++) {
            if (isBitSet(channels, c)) {
                short pointCount = ByteConverter.readShort(bytes, ptr);
                for (int p = 0; p < pointCount; p++) {
                    short pX = ByteConverter.readShort(bytes, ptr + 2 + p * 4);
                    short pY = ByteConverter.readShort(bytes, ptr + 2 + p * 4 + 2);
                    // Points are appended to the existing list, so loading into a curve that
                    // already holds points adds to them. The two shorts go to Point2 in the
                    // reverse of their stored order, matching encodePoints, which writes getY
                    // before getX.
                    pointLists.get_Item(c).addItem(new Point2((int) pY, (int) pX));
                }
                ptr += 2 + pointCount * 4;
            }
        }
    }

    @Override
    protected boolean isActive(int channel) {
        // A channel with no points is inactive and is left out of the mask, the sizes and the
        // encodings.
        return pointLists.get_Item(channel).size() > 0;
    }

    @Override
    protected int getEntryCount() {
        return pointLists.size();
    }

    /**
     * Each point becomes two shorts, 4 bytes in all, with no count prefix; callers write the count
     * themselves.
     */
    private static byte[] encodePoints(ItemList2<Point2> points) {
        int pointCount = points.size();

        final byte[] encodedPoints = new byte[pointCount * 4];

        int curPointer = 0;
        for (int j = 0; j < pointCount; j++) {
            // enc pX
            ByteConverter.writeShort((short) points.get_Item(j).getY(), encodedPoints, curPointer);
            curPointer += 2;

            // enc pY
            ByteConverter.writeShort((short) points.get_Item(j).getX(), encodedPoints, curPointer);
            curPointer += 2;
        }

        return encodedPoints;
    }

    private int countActive() {
        int toReturn = 0;
        for (int c = 0, f = getEntryCount(); c < f; c++)
            if (isActive(c))
                toReturn++;

        return toReturn;
    }
}
