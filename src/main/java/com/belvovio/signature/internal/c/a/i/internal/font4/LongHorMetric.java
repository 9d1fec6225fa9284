/*
 * Mutable pair of an advance width and a left side bearing. It can be read from a BinaryReader,
 * written to a BinaryWriter, and duplicated through copy, clone, Clone and CloneTo, which all
 * route to copyTo. equals compares both fields by value.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.shaded.platform.core.internal.fontio.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class LongHorMetric extends CloneableBase {
    /**
     * Leaves both fields at 0; the factory that HorizontalMetrics registers uses this constructor.
     */
    public LongHorMetric() {
    }


    public LongHorMetric(int advanceWidth, short leftSideBearing) {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSideBearing;
    }

    public LongHorMetric(BinaryReader reader) {
        this.advanceWidth = reader.readUInt32();
        this.leftSideBearing = reader.readInt16();
    }

    public int advanceWidth;
    public short leftSideBearing;

    public final void write(BinaryWriter writer) {
        // Only the low 16 bits of advanceWidth are written.
        writer.writeInt16(this.advanceWidth & 0xFFFF);
        writer.writeInt16(this.leftSideBearing);
    }

    public void copyTo(LongHorMetric target) {
        target.advanceWidth = this.advanceWidth;
        target.leftSideBearing = this.leftSideBearing;
    }

    public LongHorMetric copy() {
        LongHorMetric s1 = new LongHorMetric();
        copyTo(s1);
        return s1;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valueEquals(LongHorMetric s1) {
        return s1.advanceWidth == this.advanceWidth && s1.leftSideBearing == this.leftSideBearing;
    }

    @Override
    public boolean equals(Object o) {
        // null never counts as equal. Any LongHorMetric, subclasses included, is compared on both
        // fields.
        if (TypeUtils.referenceEquals(null, o)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, o)) {
            return true;
        }

        if (!(o instanceof LongHorMetric)) {
            return false;
        }

        return valueEquals(((LongHorMetric) o));
    }

    public static boolean equal(LongHorMetric s1, LongHorMetric s2) {
        // s1 must not be null because the call is made on it; a null s2 gives false.
        return s1.equals(s2);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // A target of any other type throws ClassCastException.
        copyTo((LongHorMetric) o);
    }
}
