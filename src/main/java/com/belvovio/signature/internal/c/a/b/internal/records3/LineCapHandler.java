/*
 * Reads the offset field of a CounterRecordB and stores it on the record stream with setLineCap,
 * rather than on the device as most handlers here do.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CounterRecordB;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class LineCapHandler implements RecordHandler {
    public LineCapHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        CounterRecordB counterRecord = (CounterRecordB) register;
        // The value is forwarded unchanged, with no masking or range check, unlike the & 255 in
        // the alpha and opacity handlers.
        int count = counterRecord.getOffset();
        recordStream.setLineCap(count);
    }
}
