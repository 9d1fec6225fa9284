/*
 * Reads a group of spans: a 16-bit count, start and end rows, count / 2 span pairs read by
 * PointPairReader, and then a trailing 16-bit count that is compared with the first.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.IntSize;
import com.belvovio.signature.internal.bitmap3.RunGroup;

public class WmfHeaderReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        RunGroup record = new RunGroup();
        record.setRunIndex(reader.readUInt16());
        record.setStartRow(reader.readUInt16());
        record.setEndRow(reader.readUInt16());

        // Integer division drops the last half of an odd count, so 6 gives 3 spans of four bytes
        // each and 5 gives 2.
        record.setSpans(new IntSize[(int) (record.getRunIndex() & 0xffff) / 2]);
        for (int i = 0; i < ((int) (record.getRunIndex() & 0xffff) / 2); i++) {
            record.getSpans()[i] = (IntSize) new PointPairReader().read(reader);
        }
        record.setSpanCount(reader.readUInt16());

        // A mismatch only logs a warning through Debug2, and the record is still returned.
        if ((record.getRunIndex() & 0xffff) != (record.getSpanCount() & 0xffff)) {
            Debug2.writeLine("Warning: WmfScan.Count != WmfScan.Count2");
        }

        return record;
    }
}
