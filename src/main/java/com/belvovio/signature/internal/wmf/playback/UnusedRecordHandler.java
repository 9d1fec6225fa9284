/*
 * Writes no output; it seeks the writer's stream past the record's data and returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class UnusedRecordHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // A second value of 0x0100 advances the stream 256 bytes; a value of zero leaves it in
        // place.
        if ((record.getSecond() & 0xFFFF) != 0)
            // skip the record data, relative to the current position
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        return true;
    }
}
