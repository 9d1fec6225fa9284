/*
 * A record of type 4004 whose whole body is one TextCharacterFormat. Reading, writing and sizing
 * all delegate to that format, so getSize follows its content.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class ShapeAtomContainer extends Record {
    private TextCharacterFormat shapeInfo = new TextCharacterFormat();

    public ShapeAtomContainer() {
        getHeader().setRecordType(4004);
    }

    public final TextCharacterFormat getShapeInfo() {
        return this.shapeInfo;
    }

    /**
     * Gives the format subscript 1 and a spacing of 65535 wrapped in Nullable.
     */
    public final void initDefaults() {
        this.shapeInfo.setSubscript((byte) 1);
        this.shapeInfo.setSpacing(new Nullable<Integer>(65535));
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.shapeInfo.readFrom(reader);
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        this.shapeInfo.writeTo(writer);
    }

    @Override
    public int getSize() {
        return this.shapeInfo.getSize();
    }
}
