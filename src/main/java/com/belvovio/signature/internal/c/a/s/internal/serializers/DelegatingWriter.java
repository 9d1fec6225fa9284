/*
 * Serializes a ColorRecord body by handing its color value to an Int4RecordSerializer over a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.ColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.Int4RecordSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class DelegatingWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final ColorRecord record = (ColorRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The whole body is this serializer's output; no header, count or flags are added, so the
        // layout rests entirely on Int4RecordSerializer.
        new Int4RecordSerializer().write(record.getColor(), writer);
    }
}
