package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.LeaderRecord;

/**
 * Wraps the base record with a header and a context flush.
 */
public class FlaggedComponentWriter extends ComponentWriter {
    public FlaggedComponentWriter(BitBuffer bitBuffer1,
            LeaderRecord leaderRecord, Document2 document2)
    {
        super(bitBuffer1, leaderRecord, document2);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String value)
    {
        writeStringValue(value);
    }

    @Override
    protected void writeItems()
    {
        // The stream is advanced before the handle items are written.
        advance();
        super.writeItems();
    }
}
