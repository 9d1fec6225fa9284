/*
 * Writes a BrushPenRecord: the common header, the getHeader value through QuadWriter, then the
 * brush and the pen, each through its own SizeWriter instance. The qualified type names resolve to
 * the same classes as the imports.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BrushPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class TripleRefRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        BrushPenRecord createBrushPenRecord = (BrushPenRecord) record;
        com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, createBrushPenRecord.getHeader());
        com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter sizeWriter = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter();
        // The brush is written before the pen, so a reader must consume them in this order.
        sizeWriter.write(writer, createBrushPenRecord.getBrush());
        // A fresh SizeWriter is created for the pen even though the same class wrote the brush; no
        // writer instance is shared between the two calls.
        com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter sizeWriter2 = new SizeWriter();
        sizeWriter2.write(writer, createBrushPenRecord.getPen());

        return true;
    }
}
