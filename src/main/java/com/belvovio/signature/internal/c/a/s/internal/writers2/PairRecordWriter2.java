/*
 * Writes a RegionRecord: the header, the bounds via QuadWriter, the region data size and brush
 * handle as unsigned 32-bit values, then the region data through CompositeWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.serialization.internal.writers.CompositeWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class PairRecordWriter2 extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        writeHeader(record1, writer);
        RegionRecord record = (RegionRecord) record1;
        new QuadWriter().write(writer, record.getBounds());
        writer.writeUInt(record.getRgnDataSize() & 4294967295L);
        writer.writeUInt(record.getBrushHandle() & 4294967295L);
        // Unlike CountPairWriter, this writes the region data unconditionally, even when the size
        // field is zero.
        new CompositeWriter().write(writer, record.getRegionData());
        return true;
    }
}
