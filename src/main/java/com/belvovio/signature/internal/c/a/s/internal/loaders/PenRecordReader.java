/*
 * Reads four signed 32-bit integers in this order: x numerator, x denominator, y numerator, y
 * denominator. They go into a WindowScaleRecord that replaces the header in records[0], and the
 * method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.WindowScaleRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class PenRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        WindowScaleRecord windowScaleRecord = new WindowScaleRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream2);
        // The fields are set in stream order, and a zero denominator is stored as read.
        windowScaleRecord.setXNum(reader.readInt32());
        windowScaleRecord.setXDenom(reader.readInt32());
        windowScaleRecord.setYNum(reader.readInt32());
        windowScaleRecord.setYDenom(reader.readInt32());
        records[0] = windowScaleRecord;
        return true;
    }
}
