/*
 * Serializes a BeginContainerRecord body as destination rectangle, source rectangle and then stack
 * index, each rectangle through a FourValueSerializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.BeginContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class PairWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final BeginContainerRecord record = (BeginContainerRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The destination rectangle is written before the source rectangle; this order is the body
        // layout.
        new FourValueSerializer().write(record.getDestRect(), writer);
        new FourValueSerializer().write(record.getSrcRect(), writer);
        // The mask keeps only the low 32 bits as a non-negative long, so a stack index of -1 is
        // written as 4294967295.
        writer.write(record.getStackIndex() & 0xffffffffL);
    }
}
