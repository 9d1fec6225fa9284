/*
 * Writes the constant word 12 and then the entry's data as a word.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkBuffer;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ByteCountHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord entry, BinaryWriter writer) {
        // The entry must really be a ChunkBuffer, or the cast throws ClassCastException.
        ChunkBuffer startDoc = (ChunkBuffer) entry;
        writer.writeWord(12);
        writer.writeWord(startDoc.getData());

        return true;
    }
}
