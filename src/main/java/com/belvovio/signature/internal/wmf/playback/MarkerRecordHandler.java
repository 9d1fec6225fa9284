/*
 * Treats its record as having nothing to write, moving the writer's stream past the record data
 * and always returning true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class MarkerRecordHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // For example, a second value of 0x0006 advances the stream by six bytes.
        if ((record.getSecond() & 0xFFFF) != 0)
            // skip the record data, relative to the current position
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        return true;
    }

}
