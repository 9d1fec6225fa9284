/*
 * Serializes a ChunkHeader record. A final chunk with extra bytes is written raw; otherwise a
 * fixed header, the record's fields and its data follow, and two size checks can return false.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkHeader;

public class EmfEscapeHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        ChunkHeader emf = (ChunkHeader) record;
        // A last chunk whose extra bytes are null still takes the full layout below.
        if (emf.isLast() && emf.getExtra2()!= null) {
            writer.write(emf.getExtra2());
            return true;
        }

        // This check runs before any write, so a byte count of 33 logs a warning and returns false
        // with the stream untouched.
        if ((emf.getSecond() & 0xFFFF) < 34) {
            Debug2.writeFormat("Warning: Invalid ByteCount=0x{0:X8} for WmfEmfEscape.  This value MUST be 34 plus the value of the EnhancedMetafileDataSize field.", Integer.valueOf(emf.getSecond()));
            return false;
        }

        writer.write(0x43464D57L);
        writer.write(1L);
        writer.write(EMF_VERSION);
        writer.write(emf.getKind() & 0xFFFF);
        writer.write(emf.getChecksum() & 0xFFFFFFFFL);
        writer.write(emf.getEndOffset() & 0xFFFFFFFFL);
        writer.write(emf.getCrc() & 0xFFFFFFFFL);
        // This check runs after seven values are already written, so a value of 8193 returns false
        // with those values left in the stream; 8192 passes.
        if ((emf.getCrc() & 0xFFFFFFFFL) > 0x2000) {
            Debug2.writeFormat("Warning: Invalid CurrentRecordSize={0} for WmfEmfEscape.  This value MUST be less than or equal to 8192", Long.valueOf(emf.getCrc()));
            return false;
        }
        writer.write(emf.getTimestamp() & 0xFFFFFFFFL);
        writer.write(emf.getDataLength() & 0xFFFFFFFFL);
        writer.write(emf.getData());
        return true;
    }

    private static final long EMF_VERSION = 0x00010000L;
}
