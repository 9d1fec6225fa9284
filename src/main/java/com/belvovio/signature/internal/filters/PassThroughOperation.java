/*
 * Replaces slot 0 with a TwelveBitField built from the incoming register and returns true. No
 * fields are read, so the record holds only what its constructor takes from the original register.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.TwelveBitField;

public class PassThroughOperation extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        TwelveBitField obj = new TwelveBitField(records[0]);
        // a reader is created, but no fields are read from it
        new BinaryReader(stream);

        records[0] = obj;
        return true;
    }
}
