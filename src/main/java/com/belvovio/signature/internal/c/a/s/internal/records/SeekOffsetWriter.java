/*
 * Advances the stream instead of writing bytes, by a distance derived from the record's position.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class SeekOffsetWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        // Moves forward from the current position instead of writing any data
        stream.seek(((((((long) recordBase.getPosition()) & 4294967295L) * 2) & 4294967295L) - 6) & 4294967295L, 1);
        return true;
    }
}
