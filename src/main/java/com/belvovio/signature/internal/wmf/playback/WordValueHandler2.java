/*
 * Writes the entry's offset, masked to its low 16 bits, as a word.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.OffsetTag;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class WordValueHandler2 extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord entry, BinaryWriter writer) {
        // The entry must be an OffsetTag, or the cast throws.
        OffsetTag tag = (OffsetTag) entry;
        writer.writeWord(tag.getOffset() & 0xffff);

        return true;
    }
}
