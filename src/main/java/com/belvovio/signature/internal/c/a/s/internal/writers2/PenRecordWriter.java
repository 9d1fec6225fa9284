/*
 * Writes a RegionRecord2: the common header, the bounds through QuadWriter, the handle as an
 * unsigned 32-bit value, and the brush through CompositeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord2;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.CompositeWriter;

public class PenRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        RegionRecord2 extCreateRegionRecord = (RegionRecord2) record;

        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, extCreateRegionRecord.getBounds());
        // The handle sits between the bounds and the brush block. Masking keeps its bit pattern,
        // e.g. -1 becomes 4294967295.
        writer.writeUInt32(extCreateRegionRecord.getHandle() & 0xffffffffL);

        CompositeWriter compositeWriter = new CompositeWriter();
        compositeWriter.write(writer, extCreateRegionRecord.getBrush());

        return true;
    }
}
