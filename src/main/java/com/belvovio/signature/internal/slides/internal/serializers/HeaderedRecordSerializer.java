/*
 * Writes a blend pattern: the position count as an unsigned value, the float positions, then the
 * blend color records. FlagsSerializer uses it when bit 0x4 is set.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.BlendObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class HeaderedRecordSerializer extends RecordSerializer
{
    public void write(SizedObject o, BinaryWriter writer) {
        final BlendObject blendPattern = (BlendObject)o;
        writer.write(blendPattern.getPositionCount() & 0xFFFFFFFFL);
        PrimitiveArrayWriter.writeFloats(blendPattern.getPositions(), writer);
        com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter.writeRecords(blendPattern.getBlendColors(), writer);
    }
}
