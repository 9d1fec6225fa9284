/*
 * Wraps refChain[0] in a SizedValue, sets its value from one 32-bit integer read from the stream,
 * and stores the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.SizedValue;

public class SizedValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        SizedValue record = new SizedValue(refChain[0]);

        // A fresh BinaryReader is created on each call and reads from the stream's current
        // position.
        record.setValue(new BinaryReader(stream).readInt32());
        refChain[0] = record;

        return true;
    }

}
