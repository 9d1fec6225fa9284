/*
 * Serializes a StackIndexRecord body as its stack index alone, through a BinaryWriter on the
 * stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.StackIndexRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class UnsignedLongWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final StackIndexRecord record = (StackIndexRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Masking with 0xffffffffL keeps the low 32 bits and passes a long to write; an index of
        // -1 is written as 4294967295.
        writer.write(record.getStackIndex() & 0xffffffffL);
    }
}
