/*
 * AbstractRecord with eight int fields in A and B pairs, all stored without checks and written out
 * by writeTo. The write order differs from the order the fields are declared in: the B extent and
 * offset come before the inherited version and kind code, and the remaining fields follow.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.io.BinaryWriter;

public class RecordVariantB extends AbstractRecord {
    private int lengthA;
    private int lengthB;
    private int offsetA;
    private int offsetB;
    private int extentA;
    private int extentB;
    private int originA;
    private int originB;

    public RecordVariantB() {
        super();
    }

    public int getExtentB() {
        return extentB;
    }

    public void setExtentB(int value) {
        extentB = value;
    }

    public int getOffsetB() {
        return offsetB;
    }

    public void setOffsetB(int value) {
        offsetB = value;
    }

    public int getOffsetA() {
         return offsetA ;
    }

    public void setOffsetA(int value) {
        offsetA = value;
    }

    public int getExtentA() {
        return extentA;
    }

    public void setExtentA(int value) {
        extentA = value;
    }

    public int getOriginA() {
        return originA;
    }

    public void setOriginA(int value) {
        originA = value;
    }

    public int getOriginB() {
        return originB;
    }

    public void setOriginB(int value) {
        originB = value;
    }

    public int getLengthB() {
        return lengthB;
    }

    public void setLengthB(int value) {
        lengthB = value;
    }

    public int getLengthA() {
        return lengthA;
    }

    public void setLengthA(int value) {
        lengthA = value;
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        // The order is size, extentB, offsetB, version, kind code, then offsetA, extentA, originA,
        // originB, lengthB, lengthA. Every value is written as an int except version and kind
        // code, which are written as shorts.
        writer.writeInt(getSize());
        writer.writeInt(extentB);
        writer.writeInt(offsetB);
        // The version comes from the base getter, so it is 1 once setVersion has been called and 0
        // before that.
        writer.writeShort(getVersion());
        writer.writeShort(getKindCode());
        writer.writeInt(offsetA);
        writer.writeInt(extentA);
        writer.writeInt(originA);
        writer.writeInt(originB);
        writer.writeInt(lengthB);
        writer.writeInt(lengthA);
    }
}
