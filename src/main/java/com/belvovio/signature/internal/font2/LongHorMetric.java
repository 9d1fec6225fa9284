/*
 * A single horizontal metric pair of advance width and left side bearing. It can be read from a
 * FontDataReader, written to a BinaryWriter, copied and compared by value. Every copy path
 * (duplicate, clone, Clone, CloneTo) goes through copyTo, so a new field must be added there to be
 * copied.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.util2.CloneableBase;

public class LongHorMetric extends CloneableBase 
{
    public int advanceWidth;
    public short leftSideBearing;

    public LongHorMetric()
    {
    }

    public LongHorMetric(int advanceWidth, short leftSideBearing)
    {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSideBearing;
    }

    public LongHorMetric(FontDataReader reader)
    {
        // The width is read unsigned into an int, so values above 32767 stay positive, while the
        // bearing is signed.
        this.advanceWidth = reader.readUInt16();
        this.leftSideBearing = reader.readInt16();
    }

    /**
     * Serializes metric to binary writer
     *
     * @param writer binary writer
     */
    public final void writeFields(BinaryWriter writer)
    {
        // Masking keeps the low 16 bits, so a width read as 40000 is written back as the same
        // unsigned 16-bit value.
        writer.writeShort(this.advanceWidth & 0xFFFF);
        writer.writeShort(this.leftSideBearing);
    }

    public void copyTo(LongHorMetric target)
    {
        target.advanceWidth = this.advanceWidth;
        target.leftSideBearing = this.leftSideBearing;
    }

    public LongHorMetric duplicate()
    {
        LongHorMetric copy = new LongHorMetric();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone()
    {
        return this.duplicate();
    }

    private boolean hasSameValues(LongHorMetric other)
    {
        return other.advanceWidth == this.advanceWidth && other.leftSideBearing == this.leftSideBearing;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof LongHorMetric)) return false;
        return hasSameValues((LongHorMetric)((obj instanceof LongHorMetric) ? obj : null));
    }

    @Override
    public Object Clone()
    {
        return duplicate();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // The cast throws ClassCastException when obj is not a LongHorMetric.
        copyTo((LongHorMetric)obj);
    }
}
