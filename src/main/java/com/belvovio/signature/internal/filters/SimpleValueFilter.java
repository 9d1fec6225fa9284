/*
 * Wraps refChain[0] in a Bitmask6Record, reads one 32-bit integer into its count field, and stores
 * the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Bitmask6Record;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class SimpleValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        Bitmask6Record record = new Bitmask6Record(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // Unlike the array-reading filters, this count is not passed through a range check.
        record.setCount(reader.readInt32());
        refChain[0] = record;

        return true;
    }

}
