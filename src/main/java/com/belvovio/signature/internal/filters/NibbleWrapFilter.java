/*
 * Replaces refChain[0] with a NibbleRecord built from the existing register, without touching the
 * stream.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.NibbleRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class NibbleWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // Writing back into index 0 is how the wrapped record reaches the caller.
        refChain[0] = new NibbleRecord(refChain[0]);
        return true;
    }

}
