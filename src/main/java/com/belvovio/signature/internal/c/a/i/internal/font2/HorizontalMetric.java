/*
 * Holds one glyph's advance width and left side bearing, read from a BinaryReader and written to a
 * BinaryWriter, with value equality and copying. The advance width is kept in an int but treated
 * as unsigned 16-bit: the public setter and getter mask it, while the package constructors store
 * it as given.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;

public class HorizontalMetric extends CloneableBase {

    
    
    private int advanceWidth;
    private short leftSideBearing;

    

    public HorizontalMetric() {
    }

    /**
     * Unsigned short
     */
    public int getAdvanceWidth() {
        return advanceWidth & 0xFFFF;
    }

    /**
     * setAdvanceWidth(70000) stores 70000 & 0xFFFF, which is 4464.
     */
    public void setAdvanceWidth(int value) {
        advanceWidth = (int) (value & 0xFFFF);
    }

    public short getLeftSideBearing() {
        return leftSideBearing;
    }

    public void setLeftSideBearing(short value) {
        leftSideBearing = value;
    }

    

    HorizontalMetric(int advanceWidth, short leftSizeBearing) {
        this.advanceWidth = advanceWidth;
        this.leftSideBearing = leftSizeBearing;
    }

    /**
     * Reads the fields in the same order writeTo writes them: advance width first, then the
     * bearing.
     */
    HorizontalMetric(BinaryReader reader) {
        advanceWidth = reader.readUInt32();
        leftSideBearing = reader.readInt16();
    }

    void writeTo(BinaryWriter writer) {
        writer.writeInt16(advanceWidth);
        writer.writeInt16(leftSideBearing);
    }

    

    public void copyTo(HorizontalMetric entry) {
        entry.advanceWidth = advanceWidth;
        entry.leftSideBearing = leftSideBearing;
    }

    public HorizontalMetric duplicate() {
        HorizontalMetric entry = new HorizontalMetric();
        copyTo(entry);
        return entry;
    }

    /**
     * Compares the raw stored fields, so two widths set through the package constructor that
     * differ only above bit 15 are unequal even though getAdvanceWidth returns the same value for
     * both.
     */
    private boolean isEqualTo(HorizontalMetric other) {
        return (((other.advanceWidth == advanceWidth) && (other.leftSideBearing == leftSideBearing)));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof HorizontalMetric)) {
            return false;
        }

        return isEqualTo((HorizontalMetric) obj);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares; the short bearing is sign-extended
        // before the XOR.
        return advanceWidth ^ leftSideBearing;
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object result) {
        // The cast throws ClassCastException for any object that is not a HorizontalMetric.
        copyTo((HorizontalMetric) result);
    }

}
