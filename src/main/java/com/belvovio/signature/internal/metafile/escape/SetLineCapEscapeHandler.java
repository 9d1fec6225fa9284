package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.common.base.shared.internal.drawing.LineCap;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkLength;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.base.shared.ms.System.Enum;

/**
 * Reads a 32-bit cap value and accepts it only if LineCap defines it.
 */
public class SetLineCapEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkLength rec = new ChunkLength(result[0]);
        // A wrong ByteCount is only logged. Four bytes are read regardless.
        if ((rec.getByteCount() & 0xFFFF) != 4) {
            Debug2.logLine("Warning: Invalid ByteCount for WmfSetLineCapEscape record. MUST be 0x0004");
        }
        int capVal = reader.readInt32();
        if (Enum.isDefined(TypeHelper.typeOf(LineCap.class), capVal)) {
            rec.setLength4(capVal);
            result[0] = rec;
            return true;
        } else {
            Debug2.logLine("Warning: Invalid Cap value for WmfSetLineCapEscape.");
            return false;
        }
    }
}
