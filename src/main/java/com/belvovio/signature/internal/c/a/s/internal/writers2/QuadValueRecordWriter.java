/*
 * Writes a RectRecord2 as the common header followed by X numerator, X denominator, Y numerator
 * and Y denominator as signed 32-bit ints.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RectRecord2;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class QuadValueRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        RectRecord2 rectRecord = (RectRecord2) record;
        // The order is the X pair, then the Y pair, with the numerator before the denominator in
        // each pair.
        writer.writeInt32(rectRecord.getXNum());
        writer.writeInt32(rectRecord.getXDenom());
        writer.writeInt32(rectRecord.getYNum());
        writer.writeInt32(rectRecord.getYDenom());

        return true;
    }
}
