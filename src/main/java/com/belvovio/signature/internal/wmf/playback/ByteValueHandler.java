/*
 * Writes a ChunkPayload record's payload as-is to the writer and returns true; the cast requires
 * the incoming record to be a ChunkPayload, otherwise ClassCastException.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkPayload;

public class ByteValueHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkPayload)record).getPayload());
        return true;
    }
}
