/*
 * Serializes a PenIdRecord body as its pen id alone, written as a masked long through a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PenIdRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class UnsignedIntWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final PenIdRecord record = (PenIdRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The mask keeps only the low 32 bits as a non-negative long, so a pen id of -1 goes out
        // as 4294967295.
        writer.write(record.getPenId() & 0xffffffffL);
    }
}
