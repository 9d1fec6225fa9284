/*
 * Writes a ChunkKey record's key to the writer and always returns true; because of the cast, only
 * ChunkKey records avoid a ClassCastException.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkKey;

public class RectValueHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkKey) record).getKey());
        return true;
    }
}
