package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkCounter;

/**
 * Reads one signed 32-bit value. A ByteCount other than 4 is only logged, and the read happens
 * anyway.
 */
public class SetMiterLimitEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkCounter rec = new ChunkCounter(result[0]);
        if ((rec.getByteCount() & 0xFFFF) != 4) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfSetMiterLimitEscape record. MUST be 0x0004");
        }
        // Four bytes are always consumed, and the value is stored without any range check.
        rec.setCount(reader.readInt32());
        result[0] = rec;
        return true;
    }
}
