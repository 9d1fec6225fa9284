/*
 * Right after execute writes the low 16 bits of the entry's second value, seeks the stream by that
 * amount with origin code 1; zero means no seek.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RelativeSeekHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord entry, BinaryWriter writer) {
        if ((entry.getSecond() & 0xffff) != 0) {
            writer.getStream().seek(entry.getSecond() & 0xffff, 1);
        }

        return true;
    }
}
