/*
 * Serializes a MatrixRecord body by passing its matrix data to a SixValueSerializer over a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.SixValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class NestedValueWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        // A record of any other type makes this cast throw ClassCastException.
        final MatrixRecord record = (MatrixRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The body is exactly the SixValueSerializer output; no flags or count precede it.
        new SixValueSerializer().write(record.getMatrixData(), writer);
    }
}
