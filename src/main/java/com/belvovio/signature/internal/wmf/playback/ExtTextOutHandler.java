/*
 * Writes a ChunkIndexTable record: first its first index, then, once that index passes a check
 * against the record's byte count, the last index, the entries through ObjectArrayWriter and
 * finally the map.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.icc.tagvalues.ChunkIndexTable;

public class ExtTextOutHandler extends RecordHandler{
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        ChunkIndexTable layout = (ChunkIndexTable) record;
        writer.write(layout.getFirstIndex() & 0xFFFFFFFFL);
        // The first index is already written when this check fails; for example, 40 against a byte
        // count of 32 logs a message and returns false.
        if ((layout.getFirstIndex() & 0xFFFFFFFFL) > (layout.getSecond() & 0xFFFF)) {
                Debug2.logLine("ByteCount SHOULD be greater than or equal to the value of the Size field");
            return false;
        }
        writer.write(layout.getLastIndex() & 0xFFFFFFFFL);

        ObjectArrayWriter.writeRecords(writer, layout.getEntries());

        writer.write(layout.getMap());
        return true;
    }

}
