/*
 * Serializes a FlagsRecord body as its flags value alone, written with writeInt through a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.FlagsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class FieldWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        // The cast throws ClassCastException if any record other than a FlagsRecord is passed in.
        final FlagsRecord record = (FlagsRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Nothing follows the flags; the body is this single writeInt value.
        writer.writeInt(record.getFlags());
    }
}
