/*
 * Writes a ChunkPadding record's padding bytes to the writer unchanged and returns true; records
 * that are not ChunkPadding fail at the cast.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkPadding;

public class PatternHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkPadding)record).getPadding());
        return true;
    }
}
