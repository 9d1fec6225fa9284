/*
 * Accepts a record whose byte count should be zero. A non-zero count is logged as a warning and
 * the stream is moved past that many bytes, but true is still returned.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class EndDocEscapeHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        if ((record.getSecond() & 0xFFFF) != 0) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfEndDocEscape record. MUST be 0x0000");
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        }
        return true;
    }
}
