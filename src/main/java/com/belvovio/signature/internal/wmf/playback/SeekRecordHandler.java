/*
 * Produces no output and only repositions the writer's stream past the record's data, always
 * reporting success.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class SeekRecordHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // For a second value of 0x20 the stream moves forward 32 bytes.
        if ((record.getSecond() & 0xFFFF) != 0)
            // skip the record data, relative to the current position
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        return true;
    }
}
