/*
 * Writes a RegionFillRecord as the common header followed by its region, serialized by
 * PointWriter, with nothing after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionFillRecord;
import com.belvovio.signature.internal.serialization.internal.writers.PointWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class FontRecordWriter2 extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        // The cast comes after writeHeader, so a wrong record type leaves header bytes in the
        // stream before the exception.
        RegionFillRecord region = (RegionFillRecord) record;
        PointWriter pointWriter = new PointWriter();
        pointWriter.write(writer, region.getRegion());

        return true;
    }
}
