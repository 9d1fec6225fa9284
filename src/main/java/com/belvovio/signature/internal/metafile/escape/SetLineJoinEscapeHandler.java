package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.common.base.shared.internal.drawing.LineJoin;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkLevel;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.base.shared.ms.System.Enum;

/**
 * Reads a 32-bit join value and accepts it only if LineJoin defines it.
 */
public class SetLineJoinEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkLevel rec = new ChunkLevel(result[0]);
        // A wrong ByteCount is only logged. Four bytes are read regardless.
        if ((rec.getByteCount() & 0xffff) != 4) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfSetLineJoinEscape record. MUST be 0x0004");
        }
        int joinVal = reader.readInt32();
        if (Enum.isDefined(TypeHelper.typeOf(LineJoin.class), joinVal)) {
            rec.setLevel(joinVal);
            result[0] = rec;
            return true;
        } else {
            Debug2.logLine("Invalid Join value for WmfSetLineJoinEscape.");
            return false;
        }
    }
}
