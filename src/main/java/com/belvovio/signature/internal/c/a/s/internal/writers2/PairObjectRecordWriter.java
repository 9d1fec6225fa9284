/*
 * Writes a record of two parts after the header: the pen through QuadWriter, then the brush
 * through Int64PairWriter, in that fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PairObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.Int64PairWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class PairObjectRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final PairObjectRecord obj = (PairObjectRecord) record;
        new QuadWriter().write(writer, obj.getPen());
        // The brush uses a different serializer from the pen, so swapping the two calls would
        // change the byte layout, not just the field order.
        new Int64PairWriter().write(writer, obj.getBrush());
        return true;
    }
}
