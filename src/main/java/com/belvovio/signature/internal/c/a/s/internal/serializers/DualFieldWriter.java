/*
 * Serializes a MatrixOffsetRecord body as its two offset values, dx followed by dy, through a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.MatrixOffsetRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class DualFieldWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final MatrixOffsetRecord record = (MatrixOffsetRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The order is fixed, dx then dy; the write overload, and so the byte width, follows from
        // each getter's return type.
        writer.write(record.getDx());
        writer.write(record.getDy());
    }
}
