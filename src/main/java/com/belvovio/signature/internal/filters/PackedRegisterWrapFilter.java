/*
 * Replaces refChain[0] with a PackedRegister built from the current register, and leaves the
 * stream where it is.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.PackedRegister;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class PackedRegisterWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // The slot is overwritten in place, so the caller sees the PackedRegister instead of the
        // original.
        refChain[0] = new PackedRegister(refChain[0]);
        return true;
    }

}
