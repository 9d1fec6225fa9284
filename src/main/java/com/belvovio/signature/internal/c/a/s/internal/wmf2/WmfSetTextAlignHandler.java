/*
 * Replaces records[0] with an EmptyRecord2 built from it and returns true without reading
 * anything; the stream is never touched by this method.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.EmptyRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetTextAlignHandler extends RecordReader {
    public WmfSetTextAlignHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        records[0] = new EmptyRecord2(records[0]);
        return true;
    }
}
