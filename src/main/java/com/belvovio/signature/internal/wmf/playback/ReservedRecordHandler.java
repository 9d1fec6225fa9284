/*
 * Writes nothing for its record; it advances the writer's stream past the record's data and
 * returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ReservedRecordHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // Zero in the low 16 bits skips the seek, while 0x0004 moves the stream four bytes
        // forward.
        if ((record.getSecond() & 0xFFFF) != 0)
            // skip the record data, relative to the current position
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        return true;
    }
}
