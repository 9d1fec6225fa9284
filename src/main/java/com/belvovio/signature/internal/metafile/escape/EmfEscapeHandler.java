package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkHeader;
import com.belvovio.signature.internal.common.base.shared.ms.System.MathUtil;

/**
 * Validates a fixed header, then reads the data block. Every failed check rewinds to where parsing
 * began and falls back to reading an opaque block, so the record is still consumed.
 */
public class EmfEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkHeader rec = new ChunkHeader(result[0]);
        // This position is captured before any field is read, so the fallback discards all partial
        // reads.
        long position = reader.getBaseStream().getPosition();
        // The 34-byte minimum also guarantees that ByteCount - 34 below is never negative.
        if ((rec.getByteCount() & 0xFFFF) < 34) {
            Debug2.writeFormat("Warning: Invalid ByteCount=0x{0:X8} for WmfEmfEscape.  This value MUST be 34 plus the value of the EnhancedMetafileDataSize field.", rec.getByteCount());
            return seekAndReadFallback(result, reader, position);
        }
        rec.setOffset(reader.readUInt32());
        // The decimal constant equals the 0x43464D57 shown in the log message.
        if ((rec.getOffset() & 0xFFFFFFFFL) != 1128680791L) {
            Debug2.writeFormat("Warning: Invalid CommentIdentifier=0x{0:X8} for WmfEmfEscape.  This value MUST be 0x43464D57.", rec.getOffset());
            return seekAndReadFallback(result, reader, position);
        }
        rec.setSize(reader.readUInt32());
        if ((rec.getSize() & 0xFFFFFFFFL) != 1L) {
            Debug2.writeFormat("Warning: Invalid CommentType=0x{0:X8} for WmfEmfEscape. This value MUST be 0x00000001.", rec.getSize());
            return seekAndReadFallback(result, reader, position);
        }
        rec.setStartPosition(reader.readUInt32());
        // 65536 equals 0x00010000.
        if ((rec.getStartPosition() & 0xFFFFFFFFL) != 65536L) {
            Debug2.writeFormat("Warning: Invalid Version=0x{0:X8} for WmfEmfEscape. This value MUST be 0x00010000.", rec.getStartPosition());
            return seekAndReadFallback(result, reader, position);
        }
        rec.setKind(reader.readUInt16());
        rec.setChecksum(reader.readUInt32());
        rec.setEndOffset(reader.readUInt32());
        rec.setCrc(reader.readUInt32());
        if ((rec.getDataLength() & 0xFFFFFFFFL) > 8192L) {
            Debug2.writeFormat("Warning: Invalid CurrentRecordSize={0} for WmfEmfEscape.  This value MUST be less than or equal to 8192", rec.getDataLength());
            return seekAndReadFallback(result, reader, position);
        }
        rec.setTimestamp(reader.readUInt32());
        rec.setDataLength(reader.readUInt32());
        // For example, a ByteCount of 100 allows at most 66 data bytes.
        if ((rec.getDataLength() & 0xFFFFFFFFL) > (rec.getByteCount() & 0xFFFF) - 34) {
            Debug2.writeFormat("Warning: Invalid EnhancedMetafileDataSize=0x{0:X8} for WmfEmfEscape.  This value MUST be ByteCount - 34.", rec.getDataLength());
            return seekAndReadFallback(result, reader, position);
        }
        // The cast cannot overflow, because the checks above cap the length at 65535 - 34.
        rec.setData(reader.readBytes((int) rec.getDataLength()));
        result[0] = rec;
        return true;

    }

    // Rewinds to the record start and reads the remaining bytes as an opaque block.
    private boolean seekAndReadFallback(IntPairRecord[] result, BinaryReader reader, long pos) {
        // This rebuilds from result[0], so any header fields already parsed are dropped.
        ChunkHeader r = new ChunkHeader(result[0]);
        reader.getBaseStream().seek(pos, 0);
        // For example, a raw length of 20 gives 30 bytes.
        int bytesLeft = (int) (r.getRawLength() * 2 - 10);
        r.setLast(true);
        // The read is capped by both the computed length and ByteCount.
        r.setExtra(reader.readBytes(MathUtil.min(bytesLeft, r.getByteCount() & 0xFFFF)));
        result[0] = r;
        return true;
    }
}
