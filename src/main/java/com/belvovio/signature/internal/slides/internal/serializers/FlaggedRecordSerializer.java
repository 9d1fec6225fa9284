/*
 * Writes optional pen fields, each present only when its bit in the flags given at construction is
 * set. Fields go out in ascending bit order from 0x1 to 0x1000, and a reader must follow that
 * order; unset bits write nothing.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.PenData3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlaggedRecordSerializer extends RecordSerializer
{
    private final long flags;
    
    public FlaggedRecordSerializer(long flags) {
        this.flags = flags;
    }
    
    /**
     * For example, flags 0x0B write the transform, then the start cap, then the join, and skip
     * everything else.
     */
    public void write(SizedObject obj, BinaryWriter writer) {
        final PenData3 otherData = (PenData3)obj;
        // Each test masks a single bit, so bits above 0x1000 are ignored.
        if ((this.flags & 0x1L) > 0L) {
            new SixValueSerializer().write(otherData.getTransform(), writer);
        }
        if ((this.flags & 0x2L) > 0L) {
            writer.writeInt((int)otherData.getStartCap());
        }
        if ((this.flags & 0x4L) > 0L) {
            writer.writeInt((int)otherData.getEndCap());
        }
        if ((this.flags & 0x8L) > 0L) {
            writer.writeInt(otherData.getJoin());
        }
        if ((this.flags & 0x10L) > 0L) {
            writer.write(otherData.getMiterLimit());
        }
        if ((this.flags & 0x20L) > 0L) {
            writer.writeInt(otherData.getLineStyle());
        }
        if ((this.flags & 0x40L) > 0L) {
            writer.writeInt(otherData.getDashedLineCapType());
        }
        if ((this.flags & 0x80L) > 0L) {
            writer.write(otherData.getDashOffset());
        }
        if ((this.flags & 0x100L) > 0L) {
            new DashedLineDataSerializer().write(otherData.getDashedLineData(), writer);
        }
        if ((this.flags & 0x200L) > 0L) {
            writer.writeInt(otherData.getPenAlignment());
        }
        if ((this.flags & 0x400L) > 0L) {
            new CompoundLineSerializer().write(otherData.getCompoundLineData(), writer);
        }
        // The start and end custom caps use different serializers. Only the end cap goes through
        // LengthPrefixedSerializer, which checks its size prefix.
        if ((this.flags & 0x800L) > 0L) {
            new GlyphBuilder().write(otherData.getCustomStartCapData(), writer);
        }
        if ((this.flags & 0x1000L) > 0L) {
            new LengthPrefixedSerializer().write(otherData.getCustomEndCapData(), writer);
        }
    }
}
