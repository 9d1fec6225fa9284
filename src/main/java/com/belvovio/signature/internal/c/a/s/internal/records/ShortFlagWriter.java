/*
 * Writes an IntValue record body as a single value: its int cut to the low 16 bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntValue;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class ShortFlagWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        IntValue record = (IntValue) recordBase;
        // For example, a value of 70000 is written as 4464, and -1 as 65535.
        new BinaryWriter(stream).write(record.getValue() & 65535);
        return true;
    }
}
