/*
 * Writes a ChunkSize record's size through the writer's writeValue method and always reports the
 * record as handled; the record must be a ChunkSize or the cast throws.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkSize;

public class ByteOnlyValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.writeValue(((ChunkSize) record).getSize());
        return true;
    }
}
