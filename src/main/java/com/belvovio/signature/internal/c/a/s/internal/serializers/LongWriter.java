/*
 * Serializes a RawDataRecord body by passing the record's data straight to BinaryWriter.write,
 * with no length prefix or other framing added.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.RawDataRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class LongWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final RawDataRecord record = (RawDataRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Any size information has to come from outside this body, since only the data itself is
        // written here.
        writer.write(record.getData());

    }
}
