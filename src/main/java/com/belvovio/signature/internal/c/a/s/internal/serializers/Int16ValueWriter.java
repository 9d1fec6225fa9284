/*
 * Serializes an ObjectIdRecord body as its flags value, written with writeInt through a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.ObjectIdRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class Int16ValueWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        // The cast throws ClassCastException when this writer is handed a record that is not an
        // ObjectIdRecord.
        final ObjectIdRecord record = (ObjectIdRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The body is just this one writeInt value.
        writer.writeInt(record.getFlags());
    }
}
