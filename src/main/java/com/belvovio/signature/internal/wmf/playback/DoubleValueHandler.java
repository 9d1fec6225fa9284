/*
 * Writes a ChunkHeaderData record's header bytes to the writer unchanged and always returns true;
 * the record must be a ChunkHeaderData or the cast throws ClassCastException.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkHeaderData;

public class DoubleValueHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkHeaderData)record).getHeaderBytes());
        return true;
    }
}
