/*
 * Copies a ChunkBody record's body to the writer as-is and reports it handled; any record type
 * other than ChunkBody fails at the cast.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkBody;

public class FlagValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkBody)record).getBody());
        return true;
    }
}
