/*
 * Writes the header, the brush and a handle, and then the sub-regions only when the handle is
 * nonzero; the record must be a ClipRegionRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.compat.lib.core.internal.serializers.QuadWriter;

public class PolygonRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        ClipRegionRecord _record =  (ClipRegionRecord ) record;
        {
            QuadWriter brushWriter = new QuadWriter();
            brushWriter.write(writer, _record.getBrush());
            writer.write(_record.getHandle() & 4294967295L);
            {
                // Compared as unsigned, so any nonzero handle, even a negative int, writes the
                // sub-regions, while a handle of 0 ends the body right after the handle.
                if ((_record.getHandle() & 4294967295L) > 0) {
                    ObjectArrayWriter.write(writer, _record.getSubRegions());
                }

            }

        }

        return true;
    }

}
