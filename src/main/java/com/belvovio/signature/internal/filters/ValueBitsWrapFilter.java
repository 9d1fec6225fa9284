/*
 * Replaces refChain[0] with a ValueBitsRecord built from the existing register, and reads nothing
 * from the stream.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ValueBitsRecord;

public class ValueBitsWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // The wrapped record takes the original register's place in slot 0, where the caller picks
        // it up.
        refChain[0] = new ValueBitsRecord(refChain[0]);
        return true;
    }

}
