/*
 * Wraps the record in registry slot 0 as a ScaleRecord, reads an optional float scale from the
 * stream, and stores the typed record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ScaleRecord;

public class ConditionalSizeFilter extends RecordTypeHandler {
    public ConditionalSizeFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        ScaleRecord scaleRecord = new ScaleRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        // A zero or negative length means no payload follows, so nothing is read and the scale is
        // left unset here.
        if (scaleRecord.getLength() > 0) {
            scaleRecord.setScale(reader.readSingle());
        }

        registry[0] = scaleRecord;
        return true;
    }
}
