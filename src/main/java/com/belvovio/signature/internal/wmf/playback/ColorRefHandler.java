/*
 * Writes a ChunkOrder record's order value to the writer and always returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkOrder;

public class ColorRefHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        // Masking keeps only the low 16 bits as a non-negative int, so an order of -1 is written
        // as 65535.
        writer.write(((ChunkOrder)record).getOrder() & 0xFFFF);
        return true;
    }
}
