/*
 * Wraps refChain[0] in an OffsetRecord, reads two 32-bit integers into its offsets, X first and
 * then Y, and stores the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.OffsetRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class PairValueFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        OffsetRecord record = new OffsetRecord(refChain[0]);

        BinaryReader reader = new BinaryReader(stream);
        // Values are stored unchecked, and the order matters because both come from consecutive
        // stream positions.
        record.setOffsetX(reader.readInt32());
        record.setOffsetY(reader.readInt32());
        refChain[0] = record;
        return true;
    }

}
