/*
 * Writes a ChunkInfo record as three values in order, its offset, its flags and its key, and
 * returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkInfo;

public class RecordTripleHandler extends RecordHandler
{
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        ChunkInfo triplet = (ChunkInfo) record;
        // The offset widens to an unsigned long (-1 becomes 4294967295), while the flags keep only
        // their low 16 bits.
        writer.write(triplet.getOffset() & 0xFFFFFFFFL);
        writer.write(triplet.getFlags() & 0xFFFF);
        writer.write(triplet.getKey());
        return true;
    }
}
