/*
 * Reads and writes a size record as two ints, width followed by height. readRecord puts the filled
 * Size2 into record[0], and writeRecord emits the same two values in the same order.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Size2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class Size2Handler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        Size2 sizeRecord = new Size2(record[0]);
        // Width has to be read before height because writeRecord writes it first, and swapping the
        // order on either side would swap the two dimensions on a round trip.
        sizeRecord.setWidth(input.readInt());
        sizeRecord.setHeight(input.readInt());
        record[0] = sizeRecord;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter emfOut) {
        Size2 size = TypeUtils.cast(record, Size2.class);
        output.writeInt(size.getWidth());
        output.writeInt(size.getHeight());
    }
}
