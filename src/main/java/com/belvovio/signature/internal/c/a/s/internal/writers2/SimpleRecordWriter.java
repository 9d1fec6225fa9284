/*
 * Writes a ValueElement as the common header followed by its value, which QuadWriter encodes;
 * nothing else follows it.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ValueElement;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class SimpleRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        // A record of another type fails this cast only after its header bytes have been written.
        ValueElement element = (ValueElement) record;
        (new QuadWriter()).write(writer, element.getValue());
        return true;
    }
}
