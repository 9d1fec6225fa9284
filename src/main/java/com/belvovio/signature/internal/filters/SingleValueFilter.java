/*
 * Wraps refChain[0] in a ModeRecord, reads one 32-bit integer from the stream into its size field,
 * and stores the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ModeRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class SingleValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        ModeRecord record = new ModeRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // The size is stored exactly as read, negative values included.
        record.setSize(reader.readInt32());
        refChain[0] = record;

        return true;
    }

}
