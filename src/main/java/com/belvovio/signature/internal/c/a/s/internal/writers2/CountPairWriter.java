/*
 * Writes an ExtCreateRegionRecord: the header, the region data size, the region mode, and then the
 * region data through CompositeWriter only when the size is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtCreateRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.CompositeWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class CountPairWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        writeHeader(record1, writer);
        ExtCreateRegionRecord regionRecord = (ExtCreateRegionRecord) record1;
        writer.writeUInt(regionRecord.getRgnDataSize() & 4294967295L);
        writer.writeUInt(regionRecord.getRegionMode() & 4294967295L);
        // The test uses the masked unsigned value, so only a size of exactly zero leaves the data
        // out. A negative int such as -5 reads as 4294967291, and the data is written.
        if ((regionRecord.getRgnDataSize() & 4294967295L) > 0L) {
            (new CompositeWriter()).write(writer, regionRecord.getRgnData());
        }

        return true;
    }
}
