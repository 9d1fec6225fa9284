/*
 * A StructureBase record of six bytes, three shorts, a ClipPath and an IntSequence, each with a
 * plain getter and setter. Flag bits 0 and 1 are readable here, but no setter for them appears in
 * this class. All fields start at zero or null, and none of the setters validate or copy their
 * input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.data.IntSequence;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;

public final class StructureHolder extends StructureBase {
    /**
     * The byte fields are signed Java bytes, so a stored 0xFF reads back as -1.
     */
    private byte byteA;
    private byte byteB;
    private byte byteC;
    private byte byteD;
    /**
     * The shorts are also signed, so values above 32767 wrap negative when the caller casts them
     * in.
     */
    private short shortB;
    private short shortC;
    private short shortD;
    private byte byteE;
    private byte byteF;
    /**
     * Held by reference with no copy, so edits to the ClipPath after setStructure show through
     * getStructure.
     */
    private ClipPath structure;
    private IntSequence sequence;

    public StructureHolder(PdfObjectBase header) {
        super(header);
    }

    /**
     * Bit 1 of the flags word can only be read here. Writing it takes an inherited method such as
     * setFlag.
     */
    public boolean isFlag1() {
        return hasFlag(1);
    }

    /**
     * Read-only, like isFlag1. The two bits are tested independently.
     */
    public boolean isFlag0() {
        return hasFlag(0);
    }

    public byte getByteA() {
        return this.byteA;
    }

    public void setByteA(byte value) {
        this.byteA = value;
    }

    public byte getByteB() {
        return this.byteB;
    }

    public void setByteB(byte value) {
        this.byteB = value;
    }

    public byte getByteC() {
        return this.byteC;
    }

    public void setByteC(byte value) {
        this.byteC = value;
    }

    public byte getByteD() {
        return this.byteD;
    }

    public void setByteD(byte value) {
        this.byteD = value;
    }

    public short getShortB() {
        return this.shortB;
    }

    public void setShortB(short value) {
        this.shortB = value;
    }

    public short getShortC() {
        return this.shortC;
    }

    public void setShortC(short value) {
        this.shortC = value;
    }

    public short getShortD() {
        return this.shortD;
    }

    public void setShortD(short value) {
        this.shortD = value;
    }

    public byte getByteE() {
        return this.byteE;
    }

    public void setByteE(byte value) {
        this.byteE = value;
    }

    public byte getByteF() {
        return this.byteF;
    }

    public void setByteF(byte value) {
        this.byteF = value;
    }

    public ClipPath getStructure() {
        return this.structure;
    }

    public void setStructure(ClipPath value) {
        this.structure = value;
    }

    public IntSequence getSequence() {
        return this.sequence;
    }

    /**
     * Stores the IntSequence reference as given. Null is accepted and is what getSequence returns
     * before this is called.
     */
    public void setSequence(IntSequence value) {
        this.sequence = value;
    }
}
