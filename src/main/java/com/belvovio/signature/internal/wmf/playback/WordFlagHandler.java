/*
 * Writes a CountTag record's count masked to its low 16 bits as a non-negative int, so 70000 is
 * written as 4464, and returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.CountTag;

public class WordFlagHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        CountTag flags = (CountTag) record;
        writer.write(flags.getCount() & 0xFFFF);
        return true;
    }
}
