/*
 * Holds per-channel curves as lists of control points and turns them into two byte layouts and
 * into 256-entry lookup tables. The constructor makes one empty point list per channel, and
 * readCurves fills them from a payload. A channel counts as having a curve only when its list is
 * non-empty. getCurvesPayload and getTaggedCurvesData size their buffers through getPayloadSize
 * and getTaggedDataSize, which must match the blocks their loops write. Both layouts share
 * encodePoints for the point bytes, while getCurveLookupTables maps each channel's points to a
 * table.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.shaded.libs.imaging.Point;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.helpers.SplineInterpolator;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.runtime.Converter;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.runtime.MathHelper;
import com.belvovio.signature.internal.shaded.libs.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.shaded.libs.imaging.system.collections.Generic.List;

public final class CurvesContinuousManager extends CurvesManager {
    /**
     * One list per channel, indexed by channel number; the constructor fixes how many there are,
     * and getCurveCount reports that count.
     */
    private List<List<Point>> curvePoints = new List<>();

    public CurvesContinuousManager(int i) {
        super(i);
        for (int channel = 0; channel < i; channel++) {
            this.curvePoints.addItem(new List<Point>());
        }
    }

    /**
     * Six header bytes (2-byte version, 4-byte mask), plus a 2-byte point count and 4 bytes per
     * point for each non-empty channel; one channel with 3 points gives 6 + 14 = 20.
     */
    public int getPayloadSize() {
        int size = 6;
        int count = this.curvePoints.size();
        for (int channel = 0; channel < count; channel++) {
            if (hasCurve(channel)) {
                size += this.curvePoints.getItem(channel).size() * 4 + 2;
            }
        }
        return size;
    }

    /**
     * Ten header bytes (4-byte tag, 2-byte version, 4-byte count), plus 4 bytes of channel and
     * count for each active curve and 4 per point; one channel with 3 points gives 10 + 4 + 12 =
     * 26.
     */
    public int getTaggedDataSize() {
        int size = 10 + (getActiveCurveCount() * 4);
        int count = this.curvePoints.size();
        for (int channel = 0; channel < count; channel++) {
            if (hasCurve(channel)) {
                size += this.curvePoints.getItem(channel).size() * 4;
            }
        }
        return size;
    }

    @Override public byte[] getCurvesPayload() {
        // Curve blocks start right after the 6-byte header, and written grows by each block's
        // length, so blocks pack back to back in channel order.
        int i = 6;
        byte[] result = new byte[getPayloadSize()];
        byte[] version = ByteConverter.fromInt16((short) 1);
        System.arraycopy(version, 0, result, 0, version.length);
        byte[] mask = ByteConverter.fromInt32(getChannelMask());
        System.arraycopy(mask, 0, result, 2, mask.length);
        int written = 0;
        int size = this.curvePoints.size();
        for (int channel = 0; channel < size; channel++) {
            if (hasCurve(channel)) {
                List<Point> points = this.curvePoints.getItem(channel);
                short pointCount = (short) points.size();
                byte[] countBytes = ByteConverter.fromInt16(pointCount);
                byte[] block = new byte[(pointCount * 4) + countBytes.length];
                System.arraycopy(countBytes, 0, block, 0, countBytes.length);
                byte[] encoded = encodePoints(points);
                System.arraycopy(encoded, 0, block, 2, encoded.length);
                System.arraycopy(block, 0, result, (i + written), block.length);
                written += block.length;
            }
        }
        return result;
    }

    @Override public byte[] getTaggedCurvesData() {
        byte[] tag = Encoding.getEncoding("Latin1").getBytes("Crv ");
        byte[] version = ByteConverter.fromInt16((short) 4);
        // Offset of the first curve block: 4 tag bytes, 2 version bytes and the 4-byte curve
        // count, which is 10.
        int length = tag.length + 2 + 4;
        byte[] countBytes = ByteConverter.fromInt32(getActiveCurveCount());
        byte[] result = new byte[getTaggedDataSize()];
        System.arraycopy(tag, 0, result, 0, tag.length);
        System.arraycopy(version, 0, result, tag.length, version.length);
        System.arraycopy(countBytes, 0, result, tag.length + version.length, countBytes.length);
        int written = 0;
        int size = this.curvePoints.size();
        // The counter is a short so it can go straight to fromInt16 as the channel number.
        for (short channel = 0; channel < size; channel++) {
            if (hasCurve(channel)) {
                List<Point> points = this.curvePoints.getItem(channel);
                short pointCount = (short) points.size();
                // Each tagged block holds 2 bytes of channel, 2 bytes of point count, then the
                // encoded points.
                byte[] block = new byte[(pointCount * 4) + 4];
                byte[] channelBytes = ByteConverter.fromInt16(channel);
                byte[] pointCountBytes = ByteConverter.fromInt16(pointCount);
                byte[] encoded = encodePoints(points);
                System.arraycopy(channelBytes, 0, block, 0, channelBytes.length);
                System.arraycopy(pointCountBytes, 0, block, 2, pointCountBytes.length);
                System.arraycopy(encoded, 0, block, 4, encoded.length);
                System.arraycopy(block, 0, result, (length + written), block.length);
                written += block.length;
            }
        }
        return result;
    }

    @Override public byte[][] getCurveLookupTables() {
        // Starts from identity tables, so any channel left untouched below keeps a one-to-one
        // mapping.
        byte[][] tables = createIdentityTables(getChannelCount());
        SplineInterpolator spline = new SplineInterpolator();
        for (int i = 0; i < getChannelCount(); i++) {
            int size = this.curvePoints.getItem(i).size();
            Point[] points = this.curvePoints.getItem(i).toArray(new Point[0]);
            // Points are mirrored around 255 and taken in reverse order.
            Point[] reversed = new Point[points.length];
            // Mirroring example: stored points (0,50) and (255,200) become (0,55) followed by
            // (255,205).
            for (int index = points.length - 1; index >= 0; index--) {
                reversed[points.length - (1 + index)] = new Point(255 - points[index].getX(), 255 - points[index].getY());
            }
            Point[] curve = reversed;
            // With fewer than two points, tables[i] stays the identity table.
            if (size >= 2) {
                byte[] table = new byte[256];
                if (size == 2) {
                    for (int value = 0; value < 256; value++) {
                        // Two points use straight-line interpolation; with (0,55) and (255,205),
                        // value 128 gives 55 + 150*128/255 = 55 + 75 = 130.
                        table[value] = interpolate(curve[0].copy(), curve[1].copy(), value);
                    }
                    tables[i] = table;
                } else {
                    // Three or more points go through the spline, and each value is clamped to
                    // 0..255 before it becomes a byte.
                    spline.setPoints(curve);
                    for (int value = 0; value < 256; value++) {
                        table[value] = Converter.toByte(Double.valueOf(MathHelper.maxDouble(0.0d, MathHelper.minDouble(255.0d, spline.evaluate(value)))));
                    }
                    tables[i] = table;
                }
            }
        }
        return tables;
    }

    /**
     * Multiplies before the integer division and needs distinct x values. The result is kept
     * between 0 and the higher point's y.
     */
    private byte interpolate(Point start, Point end, int i) {
        return (byte) MathHelper.maxInt(0, MathHelper.minInt(MathHelper.maxInt(start.getY(), end.getY()), start.getY() + ((end.getY() - start.getY()) * (i - start.getX())) / (end.getX() - start.getX())));
    }

    @Override public void readCurves(byte[] data) {
        // The 4-byte mask follows the 2-byte version, and point blocks start at offset 6, one for
        // each channel whose mask bit is set, in channel order.
        int mask = ByteConverter.toInt32(data, 2);
        int i = 6;
        for (int channel = 0; channel < getChannelCount(); channel++) {
            if (CurvesManager.isBitSet(mask, channel)) {
                int pointCount = ByteConverter.toInt16(data, i);
                // Points are appended to the existing lists, so a second call adds to the earlier
                // points rather than replacing them.
                for (int point = 0; point < pointCount; point++) {
                    // The first short of each point is y and the second is x, the same order
                    // encodePoints writes, so reading and then writing keeps the coordinates.
                    this.curvePoints.getItem(channel).addItem(new Point(ByteConverter.toInt16(data, i + 2 + (point * 4) + 2), ByteConverter.toInt16(data, i + 2 + (point * 4))));
                }
                // Skips the count short and the 4-byte points to reach the next channel's block.
                i += 2 + (pointCount * 4);
            }
        }
    }

    @Override protected boolean hasCurve(int index) {
        return this.curvePoints.getItem(index).size() > 0;
    }

    @Override protected int getCurveCount() {
        return this.curvePoints.size();
    }

    /**
     * Writes 4 bytes per point, y first and x second, each cast to short.
     */
    private byte[] encodePoints(List<Point> list) {
        int size = list.size();
        byte[] result = new byte[size * 4];
        for (int i = 0; i < size; i++) {
            byte[] xBytes = ByteConverter.fromInt16((short) list.getItem(i).getX());
            System.arraycopy(ByteConverter.fromInt16((short) list.getItem(i).getY()), 0, result, i * 4, 2);
            System.arraycopy(xBytes, 0, result, (i * 4) + 2, 2);
        }
        return result;
    }

    /**
     * Counts the channels with a non-empty point list; the tagged header stores this count and
     * getTaggedDataSize uses it.
     */
    private int getActiveCurveCount() {
        int i = 0;
        int curveCount = getCurveCount();
        for (int channel = 0; channel < curveCount; channel++) {
            if (hasCurve(channel)) {
                i++;
            }
        }
        return i;
    }
}
