/*
 * Serializes an ArcRecord body as flags, start angle, sweep angle and then the bounding rectangle,
 * through one of two rectangle serializers.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.ArcRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.QuadValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ConditionalRecordWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final ArcRecord record = (ArcRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The flags are written first, and the flag-14 test below picks the rectangle encoding, so
        // the written flags match the form that follows.
        writer.writeInt(record.getFlags());
        writer.write(record.getStartAngle());
        writer.write(record.getSweepAngle());
        // With flag 14 set the rectangle goes through QuadValueSerializer, otherwise through
        // FourValueSerializer; a new serializer is created on each call.
        if (record.isFlag14Set()) {
            new QuadValueSerializer().write(record.getRectData(), writer);
        } else {
            new FourValueSerializer().write(record.getRectData(), writer);
        }
    }
}
