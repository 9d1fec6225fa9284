/*
 * Serializes an ObjectRecord body as four flag values, two short values, a masked int, two byte
 * values, a six-value transform and, when flag 0 is set, a brush. The fields go out strictly in
 * this order through one BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.SixValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.UnsignedHeaderSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ExtendedHeaderWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final ObjectRecord record = (ObjectRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.write(record.getFlags1());
        writer.write(record.getFlags2());
        writer.write(record.getFlags3());
        writer.write(record.getFlags4());
        writer.write(record.getShortValue1());
        writer.write(record.getShortValue2());
        // Only the low 16 bits are kept, giving an int from 0 to 65535; for example 70000 becomes
        // 4464.
        writer.write(record.getIntValue() & 0xffff);
        writer.write(record.getByteValue1());
        writer.write(record.getByteValue2());
        new SixValueSerializer().write(record.getTransform(), writer);
        // The brush is optional: without flag 0 the body ends right after the transform.
        if (record.isFlag0Set()) {
            new UnsignedHeaderSerializer().write(record.getBrush(), writer);
        }
    }
}
