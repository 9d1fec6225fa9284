/*
 * Reads one float rectangle from the stream, stores it as the image of an ObjectRefRecord built
 * from the record in registry slot 0, and puts that record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleFReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ObjectRefRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ProcessingFilter extends RecordTypeHandler {
    public ProcessingFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        ObjectRefRecord objectRefRecord = new ObjectRefRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);

        // Nothing else is read, so the stream advances only by what RectangleFReader consumes.
        objectRefRecord.setImage(RectangleFReader.readRectangleF(reader));

        registry[0] = objectRefRecord;
        return true;
    }
}
