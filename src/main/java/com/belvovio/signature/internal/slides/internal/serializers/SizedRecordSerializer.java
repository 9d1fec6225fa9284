/*
 * Writes a brush: flags as an unsigned value, wrap mode as an int, then optional data sized from
 * the record size given at construction.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class SizedRecordSerializer extends RecordSerializer
{
    private final int recordSize;
    
    public SizedRecordSerializer(int recordSize) {
        this.recordSize = recordSize;
    }
    
    public void write(SizedObject obj, BinaryWriter writer) {
        final BrushRecord brush = (BrushRecord)obj;
        writer.write(brush.getBrushDataFlags() & 0xFFFFFFFFL);
        writer.writeInt((int)brush.getWrapMode());
        // The 8 accounts for the two fields just written, so a record size of 40 leaves 32 for the
        // optional data.
        new BrushOptionalDataSerializer(brush.getBrushDataFlags(), this.recordSize - 8).write(brush.getOptionalData(), writer);
    }
}
