/*
 * Execute writes the entry's second value masked to 16 bits as a word, then delegates to handle
 * and returns its result.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public abstract class RecordHandler {
    public final boolean execute(IntPairRecord entry, BinaryWriter writer) {
        writer.writeWord(entry.getSecond() & 0xffff);

        return handle(entry, writer);
    }

    protected abstract boolean handle(IntPairRecord entry, BinaryWriter writer);
}
