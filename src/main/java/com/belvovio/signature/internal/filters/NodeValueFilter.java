/*
 * Wraps refChain[0] in a CounterRecordB, reads one 32-bit integer from the stream into its offset
 * field, and stores the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CounterRecordB;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class NodeValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        CounterRecordB record = new CounterRecordB(refChain[0]);

        // No range check is applied, so any int, negatives included, is stored as read.
        record.setOffset(new BinaryReader(stream).readInt32());
        refChain[0] = record;
        return true;
    }

}
