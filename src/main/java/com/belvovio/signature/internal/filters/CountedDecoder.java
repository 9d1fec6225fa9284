/*
 * Copies a record's raw payload: the record in registry slot 0 becomes a ByteArrayRecord holding
 * the next bytes of the stream, as many as its length gives.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class CountedDecoder extends RecordTypeHandler {
    public CountedDecoder() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        ByteArrayRecord byteArrayRecord = new ByteArrayRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        // The byte count comes from the length already stored on the record, not from anything
        // read from the stream.
        byteArrayRecord.setBytes(reader.readBytes(byteArrayRecord.getLength()));

        registry[0] = byteArrayRecord;
        return true;
    }
}
