/*
 * Writes records that carry nothing beyond the shared header: writeHeader is called and true
 * returned, with no body bytes of any kind added after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class EmptyRecordWriter2 extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);
        return true;
    }
}
