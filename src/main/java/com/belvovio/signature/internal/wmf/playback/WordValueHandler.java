/*
 * Passes a ChunkLevel record's level to the writer's writeValue method unchanged and reports
 * success; other record types fail at the cast.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkLevel;

public class WordValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.writeValue(((ChunkLevel)record).getLevel());
        return true;
    }
}
