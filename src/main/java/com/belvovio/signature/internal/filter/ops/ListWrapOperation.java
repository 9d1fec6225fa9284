/*
 * Reads and writes a record whose body is a single int, stored as the value of a Counter2 header.
 * readHeader wraps the base record and reads the int; writeRecord casts back and writes the same
 * int.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Counter2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ListWrapOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Counter2 header = new Counter2(recordRef[0]);
        header.setValue(reader.readInt());
        // Returns the Counter2 through the array slot in place of the base record.
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Counter2 header = TypeUtils.cast(record, Counter2.class);
        writer.writeInt(header.getValue());
    }
}
