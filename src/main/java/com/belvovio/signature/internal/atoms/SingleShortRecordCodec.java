/*
 * Decodes and encodes a record whose body is one point. matchAll wraps records[0] as a
 * BrushRecord, reads the point through PointIo into its brush and stores the typed record back.
 * process writes the brush with PointIo in the same layout.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BrushRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class SingleShortRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        BrushRecord record = new BrushRecord(records[0]);
        record.copyBrushTo(PointIo.readPoint(reader));
        // Slot 0 is how the typed record is returned to the caller.
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // The cast expects the BrushRecord produced by matchAll.
        PointIo.writePoint(writer, TypeUtils.cast(record, BrushRecord.class).getBrush());
    }
}
