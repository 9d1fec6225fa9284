/*
 * Wraps the register in refChain[0] in a ByteValueRecord and stores it back in place, and reads
 * nothing from the stream.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ByteValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ByteValueWrapFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // Slot 0 is overwritten, so the caller keeps only the wrapped record, not the original
        // register.
        refChain[0] = new ByteValueRecord(refChain[0]);
        return true;
    }

}
