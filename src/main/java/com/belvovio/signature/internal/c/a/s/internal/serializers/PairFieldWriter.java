/*
 * Serializes a ScaleRecord2 body as its two scale values, sx then sy, through a BinaryWriter on
 * the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord2;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class PairFieldWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final ScaleRecord2 record = (ScaleRecord2) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // sx must precede sy; the byte width of each comes from the write overload matching its
        // getter's type.
        writer.write(record.getSx());
        writer.write(record.getSy());
    }
}
