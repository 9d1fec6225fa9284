package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.IntTag;

/**
 * Reads one unsigned 16-bit value. A ByteCount other than 2 is only logged, and the read happens
 * anyway.
 */
public class SetCopyCountEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        IntTag rec = new IntTag(result[0]);
        if ((rec.getByteCount() & 0xFFFF) != 2) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfSetCopyCountEscape record. MUST be 0x0002");
        }
        // Two bytes are always consumed, whatever ByteCount says.
        rec.setValue(reader.readUInt16());
        result[0] = rec;
        return true;
    }
}
