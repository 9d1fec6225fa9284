/*
 * Writes the optional parts of a path gradient brush chosen by the constructor's flags: a
 * transform for 0x2, a blend pattern for 0x4 or 0x8, and focus scales for 0x40.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PathGradientBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlagsSerializer extends RecordSerializer
{
    private final long flags;
    
    public FlagsSerializer(long flags) {
        this.flags = flags;
    }
    
    public void write(SizedObject o, BinaryWriter writer) {
        final PathGradientBrushData otherData = (PathGradientBrushData)o;
        if ((this.flags & 0x2L) == 0x2L) {
            new SixValueSerializer().write(otherData.getTransform(), writer);
        }
        // 0x4 wins over 0x8. Flags 0x0C write the blend pattern only through
        // HeaderedRecordSerializer, never through ExifReader.
        if ((this.flags & 0x4L) != 0x0L || (this.flags & 0x8L) != 0x0L) {
            if ((this.flags & 0x4L) == 0x4L) {
                new HeaderedRecordSerializer().write(otherData.getBlendPattern(), writer);
            }
            else if ((this.flags & 0x8L) == 0x8L) {
                new ExifReader().write(otherData.getBlendPattern(), writer);
            }
        }
        if ((this.flags & 0x40L) == 0x40L) {
            new FocusScaleSerializer().write(otherData.getFocusScale(), writer);
        }
    }
}
