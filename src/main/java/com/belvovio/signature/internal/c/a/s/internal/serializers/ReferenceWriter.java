/*
 * Serializes a MatrixRecord2 body by passing its matrix data to a SixValueSerializer over a
 * BinaryWriter on the stream, the same layout as the MatrixRecord writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord2;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.SixValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ReferenceWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        // Passing any other record type makes this cast throw ClassCastException.
        final MatrixRecord2 record = (MatrixRecord2) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Nothing precedes or follows the six values written here.
        new SixValueSerializer().write(record.getMatrixData(), writer);
    }
}
