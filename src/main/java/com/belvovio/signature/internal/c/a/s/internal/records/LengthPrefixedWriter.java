/*
 * Writes a LengthRecord2 body: the byte count cut to its low 16 bits, then the checksum only when
 * the record's position, read as an unsigned 32-bit number, exceeds 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.LengthRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class LengthPrefixedWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        LengthRecord2 record = (LengthRecord2) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getByteCount() & 65535);
        // The unsigned read means position 4 omits the checksum, 5 includes it, and -1, which
        // becomes 4294967295, also includes it.
        if ((4294967295L & record.getPosition()) > 4) {
            binaryWriter.write(record.getChecksum());
        }
        return true;
    }
}
