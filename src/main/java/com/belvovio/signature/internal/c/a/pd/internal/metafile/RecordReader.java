/*
 * Extends BinaryReader with helpers that turn the record stream's 16-bit fields into arrays, text,
 * points, sizes, rectangles, colours and grouped point lists. Several helpers read coordinates in
 * reverse order, so a record's field order decides which helper fits it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class RecordReader extends BinaryReader {
    RecordReader(Stream input) {
        super(input);
    }

    /**
     * Reads an unsigned 16-bit count, then that many signed 16-bit values.
     */
    int[] readIntArray() {
        int count = super.readUInt16() & 65535;
        return this.readIntArray(count);
    }

    int[] readIntArray(int count) {
        int[] array = new int[count];
        int i = 0;
        while (i < count) {
            // Each value is sign-extended to int, so an all-ones word becomes -1.
            array[i] = super.readInt16();
            ++i;
        }
        return array;
    }

    /**
     * Consumes all len bytes but decodes only up to the first zero byte; when there is no zero
     * byte, the whole buffer is decoded.
     */
    String readString(int len, EncodingHelper encoding) {
        byte[] chars = super.readBytes(len);
        int i = 0;
        while (i < len) {
            if (chars[i] == 0) {
                return encoding.getString(chars, 0, i);
            }
            ++i;
        }
        return encoding.getString(chars, 0, i);
    }

    /**
     * The stream holds y before x, unlike readPoints, which reads x first.
     */
    FloatPoint readPoint() {
        short y = super.readInt16();
        short x = super.readInt16();
        return new FloatPoint(x, y);
    }

    Point2 readSize() {
        short height = super.readInt16();
        short width = super.readInt16();
        return new Point2(width, height);
    }

    SizeF2 readPointF() {
        short y = super.readInt16();
        short x = super.readInt16();
        return new SizeF2(x, y);
    }

    Rectangle2 readRect() {
        int[] a = this.readIntArray(4);
        return Rectangle2.fromLTRB(a[0], a[1], a[2], a[3]);
    }

    /**
     * The four values are taken as bottom, right, top and left, so the last value read is the left
     * edge.
     */
    Rectangle2 readRectReversed() {
        int[] a = this.readIntArray(4);
        return Rectangle2.fromLTRB(a[3], a[2], a[1], a[0]);
    }

    /**
     * Unlike readRectReversed, the reversed values become x, y, width and height directly instead
     * of edges.
     */
    Rectangle2 readRawRect() {
        int[] a = this.readIntArray(4);
        return new Rectangle2(a[3], a[2], a[1], a[0]);
    }

    /**
     * Reads four bytes as red, green and blue, then one ignored byte.
     */
    DrColor readColor() {
        int red = super.readByte() & 255;
        int green = super.readByte() & 255;
        int blue = super.readByte() & 255;
        super.readByte();
        return new DrColor(red, green, blue);
    }

    FloatPoint[] readPoints() {
        int count = super.readUInt16() & 65535;
        return this.readPoints(count);
    }

    FloatPoint[] readPoints(int count) {
        FloatPoint[] points = ArrayHelper.<FloatPoint>createArray(FloatPoint.class, count);
        int i = 0;
        while (i < count) {
            short x = super.readInt16();
            short y = super.readInt16();
            points[i] = new FloatPoint(x, y);
            ++i;
        }
        return points;
    }

    /**
     * The layout is a group count, one point count per group, then every group's points in order;
     * a count of 2 with point counts 3 and 1 reads 4 points, which is 8 more int16 values.
     */
    FloatPoint[][] readPointGroups() {
        int commandCount = super.readUInt16();
        FloatPoint[][] groups = new FloatPoint[commandCount & 65535][];
        int[] countPerGroup = this.readIntArray(commandCount & 65535);
        int i = 0;
        while (i < (commandCount & 65535)) {
            groups[i] = this.readPoints(countPerGroup[i]);
            ++i;
        }
        return groups;
    }
}
