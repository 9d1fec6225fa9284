/*
 * AbstractRecord with two extra shorts, written by writeTo after the inherited size.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.io.BinaryWriter;

public class RecordVariantA extends AbstractRecord {
    private short reserved;
    private short flagsA;

    public RecordVariantA() {
        super();
    }

    public short getFlagsA() {
        return flagsA;
    }

    public void setFlagsA(short value) {
        flagsA = value;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short value) {
        reserved = value;
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        // Writes one int and then four shorts in a fixed order: size, flagsA, reserved, version,
        // kind code. The order of these calls sets the output layout, so reordering them changes
        // what is written.
        writer.writeInt(getSize());
        writer.writeShort(flagsA);
        writer.writeShort(reserved);
        writer.writeShort(getVersion());
        writer.writeShort(getKindCode());
    }
}
