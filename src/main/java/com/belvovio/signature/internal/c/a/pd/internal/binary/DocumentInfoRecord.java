/*
 * Holds a run of nine 16-bit words: code, mode, an ignored word, offset, two more ignored words,
 * and three signed flag values. readCore fills the fields from these words in order, and writeCore
 * emits them again in the same positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class DocumentInfoRecord extends AbstractMlVisitor {

    private int code;

    public int getCode() {
        return this.code;
    }

    public void setCode(int value) {
        this.code = value;
    }

    /**
     * Has no setter, so only readCore assigns it, and a new instance writes 0 here.
     */
    private int mode;

    public int getMode() {
        return this.mode;
    }

    private int offset;

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    private short flagA;

    public short getFlagA() {
        return this.flagA;
    }

    public void setFlagA(short value) {
        this.flagA = value;
    }

    private short flagB;

    public short getFlagB() {
        return this.flagB;
    }

    public void setFlagB(short value) {
        this.flagB = value;
    }

    private short flagC;

    public short getFlagC() {
        return this.flagC;
    }

    public void setFlagC(short value) {
        this.flagC = value;
    }

    /**
     * Code, mode and offset are read as unsigned words, while the three flags are read as signed
     * 16-bit values, so a flag word of 0xFFFF becomes -1.
     */
    @Override
    protected void readCore(BinaryReader reader) {
        this.setCode(reader.readUInt16());
        this.mode = reader.readUInt16();
        reader.readUInt16();
        this.setOffset(reader.readUInt16());
        reader.readUInt16();
        reader.readUInt16();
        this.setFlagA(reader.readInt16());
        this.setFlagB(reader.readInt16());
        this.setFlagC(reader.readInt16());
    }

    // Skipped words on read are written back as fixed values.
    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.write(this.getCode());
        writer.write(this.getMode());
        writer.write((short) 1);
        writer.write(this.getOffset());
        writer.write(15);
        writer.write(0);
        writer.write(this.getFlagA());
        writer.write(this.getFlagB());
        writer.write(this.getFlagC());
    }
}
