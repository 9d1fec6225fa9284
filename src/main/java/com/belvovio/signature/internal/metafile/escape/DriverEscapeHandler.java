package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkFlusher;

/**
 * Handles a record whose ByteCount should be zero. Any payload is skipped rather than stored, and
 * the record still parses successfully.
 */
public class DriverEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkFlusher rec = new ChunkFlusher(result[0]);
        // ByteCount is masked to unsigned 16 bits, so a raw 0xFFFE skips 65534 bytes.
        if ((rec.getByteCount() & 0xFFFF) != 0) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfMetafileDriverEscape record. MUST be 0x0000");
            // skip the unexpected payload relative to the current position
            reader.getBaseStream().seek((rec.getByteCount() & 0xFFFF), 1);
        }
        result[0] = rec;
        return true;
    }
}
