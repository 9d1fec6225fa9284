package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.OpaqueTag;

/**
 * Handles a record that carries no payload. A nonzero ByteCount is logged in hex, those bytes are
 * skipped, and parsing still succeeds.
 */
public class PostScriptIgnoreEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        OpaqueTag rec = new OpaqueTag(result[0]);
        // The mask reads ByteCount as unsigned 16-bit, in the range 0 to 65535.
        if ((rec.getByteCount() & 0xffff) != 0) {
            Debug2.writeFormat("Warning: Invalid ByteCount=0x{0:X4} for WmfPostScriptIgnoreEscape record. MUST be 0x0000", rec.getByteCount());
            reader.getBaseStream().seek((rec.getByteCount() & 0xffff), 1);
        }
        result[0] = rec;
        return true;

    }
}
