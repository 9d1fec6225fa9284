/*
 * Replaces refChain[0] with a ZeroOnlyField built from the existing register, and leaves the
 * stream position unchanged.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ZeroOnlyField;

public class ZeroOnlyFieldWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // The slot is reused, so after the call only the ZeroOnlyField wrapper remains at index 0.
        refChain[0] = new ZeroOnlyField(refChain[0]);
        return true;
    }

}
