/*
 * Writes a DelayRecord body as one value: the delay kept to its low 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.DelayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class ShortWordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        DelayRecord record = (DelayRecord) recordBase;
        // A delay of 65537 is written as 1, and a negative delay such as -1 as 65535.
        new BinaryWriter(stream).write(65535 & record.getDelay());
        return true;
    }
}
