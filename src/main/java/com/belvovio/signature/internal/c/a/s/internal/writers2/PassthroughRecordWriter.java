package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

/**
 * The record writer that does nothing except writing header.
 */
public class PassthroughRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Always returns true, because only the header is written and no record fields need to be
        // read.
        this.writeHeader(record, writer);

        return true;
    }
}
