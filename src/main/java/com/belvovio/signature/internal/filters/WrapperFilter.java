/*
 * Wraps the register in refChain[0] in a ByteBitRecord and stores it back in place, without
 * reading from the stream.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ByteBitRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class WrapperFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // Overwriting index 0 is how the new record is handed back to the caller.
        refChain[0] = new ByteBitRecord(refChain[0]);
        return true;
    }

}
