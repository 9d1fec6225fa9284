/*
 * Reads and writes a PointFRecord holding one point as two 32-bit floats, x then y. Read wraps the
 * base record and fills both coordinates; write emits them in the same order, so the payload is
 * always eight bytes.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.PointFRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PointFHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        PointFRecord record = new PointFRecord(recordHolder[0]);
        // x must be read before y; swapping these two reads would transpose every point, because
        // write uses the same order.
        record.setX(reader.readSingle());
        record.setY(reader.readSingle());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        PointFRecord record = TypeUtils.cast(recordHolder, PointFRecord.class);
        // The order here matches read: x first, then y, four bytes each.
        writer.writeFloat(record.getX());
        writer.writeFloat(record.getY());
    }
}
