/*
 * Writes a Size as its width then its height, each a signed int through writeInt with no masking,
 * unlike Int64PairWriter, which writes an Extent as unsigned 32-bit values.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Size;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class SizeWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Size size = (Size) entry;
        writer.writeInt(size.getWidth());
        writer.writeInt(size.getHeight());
    }
}
