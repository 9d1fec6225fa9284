/*
 * Copies a ChunkTrailer record's trailer bytes to the writer unchanged and reports success; any
 * other record type makes the cast throw ClassCastException.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkTrailer;

public class ByteDataHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkTrailer) record).getTrailerBytes());
        return true;
    }
}
