/*
 * Wraps the incoming header record in a ResourceRef2 whose resource is whatever a new PenReader
 * reads from the stream, cast to PenStyle. A result of another type would fail at that cast.
 * Otherwise the record replaces records[0] and true is returned, since nothing here checks the
 * parsed value.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PenReader;
import com.belvovio.signature.internal.bitmap3.PenStyle;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ResourceRef2;

public class WmfSetMiterLimitHandler extends RecordReader {
    public WmfSetMiterLimitHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        ResourceRef2 record = new ResourceRef2(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setResource((PenStyle)(new PenReader()).read(reader));
        records[0] = record;
        return true;
    }
}
