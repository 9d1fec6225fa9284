/*
 * Reads optional pen data chosen by a flag mask given to the constructor. Each set bit adds one
 * field, read in ascending bit order from 0x1 up to 0x1000. A clear bit leaves its field unset and
 * uses no bytes. The stream must hold the fields in that same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.CompoundLineData;
import com.belvovio.signature.internal.emfplus.CustomEndCap;
import com.belvovio.signature.internal.emfplus.DashedLineData;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.PenData3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TaggedValue;
import com.belvovio.signature.internal.io4.BinaryReader;

public class FlaggedRecordReader2 extends RecordReader
{
    /**
     * Bit mask choosing which fields are present. For example, 0x11 reads the transform (six
     * floats), then the miter limit.
     */
    private final long flags;
    
    public FlaggedRecordReader2(final long flags) {
        this.flags = flags;
    }
    
    public SizedObject read(final BinaryReader binaryReader) {
        final PenData3 penData3 = new PenData3();
        if ((this.flags & 0x1L) > 0L) {
            // The transform is six floats read by ShortSequenceReader.
            penData3.setTransform((Matrix2x3)new ShortSequenceReader().read(binaryReader));
        }
        if ((this.flags & 0x2L) > 0L) {
            // Masked to keep the value unsigned; the end cap below is handled the same way.
            penData3.setStartCap(binaryReader.readInt32() & 0xFFFFFFFFL);
        }
        if ((this.flags & 0x4L) > 0L) {
            penData3.setEndCap(binaryReader.readInt32() & 0xFFFFFFFFL);
        }
        if ((this.flags & 0x8L) > 0L) {
            penData3.setJoin(binaryReader.readInt32());
        }
        if ((this.flags & 0x10L) > 0L) {
            penData3.setMiterLimit(binaryReader.readSingle());
        }
        if ((this.flags & 0x20L) > 0L) {
            penData3.setLineStyle(binaryReader.readInt32());
        }
        if ((this.flags & 0x40L) > 0L) {
            penData3.setDashedLineCapType(binaryReader.readInt32());
        }
        if ((this.flags & 0x80L) > 0L) {
            penData3.setDashOffset(binaryReader.readSingle());
        }
        if ((this.flags & 0x100L) > 0L) {
            // A count followed by that many floats, through LengthPrefixedReader.
            penData3.setDashedLineData((DashedLineData)new LengthPrefixedReader().read(binaryReader));
        }
        if ((this.flags & 0x200L) > 0L) {
            penData3.setPenAlignment(binaryReader.readInt32());
        }
        if ((this.flags & 0x400L) > 0L) {
            penData3.setCompoundLineData((CompoundLineData)new ValueParser().parse(binaryReader));
        }
        if ((this.flags & 0x800L) > 0L) {
            // A key followed by a typed cap payload, through ExtendedHeaderReader.
            penData3.setCustomStartCapData((TaggedValue)new ExtendedHeaderReader().read(binaryReader));
        }
        if ((this.flags & 0x1000L) > 0L) {
            penData3.setCustomEndCapData((CustomEndCap)new SizedObjectParser().parse(binaryReader));
        }
        return penData3;
    }
}
