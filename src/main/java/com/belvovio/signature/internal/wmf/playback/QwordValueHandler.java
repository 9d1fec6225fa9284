/*
 * Hands a ChunkLength record's length to the writer's writeValue method and reports success; the
 * cast accepts only ChunkLength records and throws for others.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkLength;

public class QwordValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.writeValue(((ChunkLength)record).getLength());
        return true;
    }
}
