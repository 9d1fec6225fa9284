/*
 * Consumes a record that has nothing to emit by moving the writer's stream past its data, and
 * always returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ControlRecordHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // The length is the low 16 bits of the second value, and zero means nothing to skip; for
        // example, 0x10008 gives an 8-byte skip.
        if ((record.getSecond() & 0xFFFF) != 0)
            // skip the record data, relative to the current position
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        return true;
    }
}
