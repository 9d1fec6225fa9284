/*
 * Reads fixed-count arrays of records from a BinaryReader, creating one record reader for each
 * call and filling the array in stream order. Each count is masked to its low 32 bits before the
 * int cast that sizes the array.
 */
package com.belvovio.signature.internal.readers;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointReader;

public class ObjectArrayReaders {
    public static IntSize2[] readIntSizeArray(long count, BinaryReader reader) {
        IntSize2[] values = new IntSize2[(int) (4294967295L & count)];
        WmfPointPairReader readRecord = new WmfPointPairReader();
        for (int i = 0; i < values.length; i++) {
            // The cast requires the point-pair reader to return IntSize2 objects; any other type
            // throws ClassCastException.
            values[i] = (IntSize2) readRecord.readRecord(reader);
        }
        return values;
    }

    public static ShortPoint[] readShortPointArray(long count, BinaryReader reader) {
        ShortPoint[] values = new ShortPoint[(int) (4294967295L & count)];
        WmfPointReader readRecord = new WmfPointReader();
        for (int i = 0; i < values.length; i++) {
            values[i] = (ShortPoint) readRecord.readRecord(reader);
        }
        return values;
    }

    public static Rectangle2[] readRectangleArray(long count, BinaryReader reader) {
        Rectangle2[] values = new Rectangle2[(int) (4294967295L & count)];
        PlaceableHeaderReader readRecord = new PlaceableHeaderReader();
        for (int i = 0; i < values.length; i++) {
            values[i] = (Rectangle2) readRecord.read(reader);
        }
        return values;
    }

    /**
     * The mask treats the int as unsigned when widening it to long; a count of 3 reads three
     * rectangles.
     */
    public static Rectangle2[] readRectangleArrayCount(int count, BinaryReader reader) {
        return readRectangleArray(4294967295L & count, reader);
    }
}
