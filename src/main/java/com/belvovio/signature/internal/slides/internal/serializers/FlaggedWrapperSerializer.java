/*
 * Writes a brush and a pen selected by the constructor's flags: bit 0x1 writes the brush and bit
 * 0x2 the pen, brush first. With neither bit set, nothing is written.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.BrushPenPair;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlaggedWrapperSerializer extends RecordSerializer
{
    private final long flags;
    
    public FlaggedWrapperSerializer(long flags) {
        this.flags = flags;
    }
    
    /**
     * Both wrapped serializers write an int prefix and then a path through ArrayInfoSerializer.
     */
    public void write(SizedObject obj, BinaryWriter writer) {
        final BrushPenPair brushPenPair = (BrushPenPair)obj;
        if ((this.flags & 0x1L) > 0L) {
            new PrefixedWrapperSerializer().write(brushPenPair.getBrush(), writer);
        }
        if ((this.flags & 0x2L) > 0L) {
            new PrefixedBlockSerializer().write(brushPenPair.getPen(), writer);
        }
    }
}
