/*
 * Wraps refChain[0] in a Counter2 whose value is read by ReaderUtils.readInt through a
 * BinaryReader over the stream, then puts that record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ReaderUtils;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Counter2;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ObjectRefFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        Counter2 record = new Counter2(refChain[0]);
        // How the integer is encoded is left to ReaderUtils, and no bounds are checked here.
        record.setValue(ReaderUtils.readInt(new BinaryReader(stream)));
        refChain[0] = record;

        return true;
    }

}
