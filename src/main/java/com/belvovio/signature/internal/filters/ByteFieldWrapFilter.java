/*
 * Replaces refChain[0] with a ByteFieldRecord built from the existing register, and leaves the
 * stream position untouched.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ByteFieldRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ByteFieldWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // The wrapped record goes into the same slot, so later handlers working on refChain[0] see
        // the ByteFieldRecord.
        refChain[0] = new ByteFieldRecord(refChain[0]);
        return true;
    }

}
