/*
 * Passes a ChunkCounter record's count to the writer's writeValue method and reports success;
 * because of the cast, ChunkCounter is the only record type this handler accepts.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkCounter;

public class DwordValueHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.writeValue(((ChunkCounter) record).getCount());
        return true;
    }
}
