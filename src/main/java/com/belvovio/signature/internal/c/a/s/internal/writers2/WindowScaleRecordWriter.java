/*
 * Writes a window-scale record: the header, then the x numerator, x denominator, y numerator and y
 * denominator through four writeInt calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.WindowScaleRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class WindowScaleRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final WindowScaleRecord rec = (WindowScaleRecord) record;
        // These go through writeInt without the 32-bit mask used by the other writers, so the
        // values are passed with their signs as given.
        writer.writeInt(rec.getXNum());
        writer.writeInt(rec.getXDenom());
        writer.writeInt(rec.getYNum());
        writer.writeInt(rec.getYDenom());
        return true;
    }
}
