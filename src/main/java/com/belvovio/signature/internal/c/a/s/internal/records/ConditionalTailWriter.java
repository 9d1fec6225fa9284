/*
 * Writes a CountFlagRecord body: the count cut to its low 16 bits, then the flag only when the
 * record's position, read as an unsigned 32-bit number, is greater than 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.CountFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class ConditionalTailWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        CountFlagRecord record = (CountFlagRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getCount() & 65535);
        // The mask makes the test unsigned. Position 4 skips the flag and 5 writes it. A negative
        // position such as -1 becomes 4294967295, so it also writes the flag.
        if ((4294967295L & record.getPosition()) > 4) {
            binaryWriter.write(record.getFlag());
        }
        return true;
    }
}
