/*
 * Handles a record expected to carry no data. When the low 16 bits of the byte count are non-zero,
 * it logs a warning and skips that many bytes, returning true either way.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class EndPathEscapeHandler extends RecordHandler{

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        if ((record.getSecond() & 0xFFFF) != 0) {
                Debug2.logLine("Warning: Invalid ByteCount for WmfEndPathEscape record. MUST be 0x0000");
            writer.getStream().seek(record.getSecond() & 0xFFFF, 1);
        }
        return true;
    }
}
