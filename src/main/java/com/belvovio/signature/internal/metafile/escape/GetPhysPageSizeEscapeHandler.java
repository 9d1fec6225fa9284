package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkEnvelope;

/**
 * Handles a record that carries no payload. A nonzero ByteCount is logged, those bytes are
 * skipped, and parsing still succeeds.
 */
public class GetPhysPageSizeEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkEnvelope rec = new ChunkEnvelope(result[0]);
        // The mask reads ByteCount as unsigned 16-bit, in the range 0 to 65535.
        if ((rec.getByteCount() & 0xFFFF) != 0) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfGetPhysPageSizeEscape record. MUST be 0x0000");
            reader.getBaseStream().seek((rec.getByteCount() & 0xFFFF), 1);
        }
        result[0] = rec;
        return true;
    }
}
