/*
 * Writes an IntTag record's value masked to its low 16 bits, so 0x12345 becomes 0x2345, and
 * returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.IntTag;

public class ShortValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((IntTag) record).getValue() & 0xFFFF);
        return true;
    }
}
