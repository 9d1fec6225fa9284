/*
 * Reads and writes a record whose body is a single rectangle, held in a Clip2 header. The enabled
 * flag selects between the scaled and the plain rectangle codec. Both directions test the same
 * flag, so the written form matches what was read.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Clip2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ConditionalValueOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Clip2 header = new Clip2(recordRef[0]);
        // The flag is tested before any body bytes are read, so it must come from the wrapped
        // record rather than from the body.
        if (header.isEnabled()) {
            header.copyMatrixTo(ScaledRectCodec.readScaledRect(reader));
        } else {
            header.copyMatrixTo(RectCodec2.readRect(reader));
        }
        // Hands the decoded Clip2 back to the caller in place of the base record.
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Clip2 header = TypeUtils.cast(record, Clip2.class);
        if ((header).isEnabled()) {
            ScaledRectCodec.writeScaledRect(header.getMatrix(), writer);
        } else {
            RectCodec2.writeRect(header.getMatrix(), writer);
        }
    }
}
