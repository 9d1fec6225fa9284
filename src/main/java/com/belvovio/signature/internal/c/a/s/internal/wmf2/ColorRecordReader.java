/*
 * Replaces result[0] with an IdentifierRecord built from it, filling the identifier from one
 * stream value; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IdentifierRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;

public class ColorRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        IdentifierRecord r = new IdentifierRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The read is unsigned, so the identifier lies in 0..65535.
        r.setIdentifier(reader.readUInt16());
        result[0] = r;
        return true;
    }
}
