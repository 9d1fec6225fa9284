/*
 * Replaces the generic record in registry slot 0 with an Extent whose length is a single-precision
 * float read from the stream, then reports success.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Extent;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ByteRangeFilter extends RecordTypeHandler {
    public ByteRangeFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        // Slot 0 carries the record in and out; the typed record is written back there at the end.
        Extent extent = new Extent(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        extent.setLength(reader.readSingle());
        registry[0] = extent;
        return true;
    }
}
