/*
 * The base record for the holders. It stores four header fields: a short type, a short flags word,
 * an int size and an int generation. The copy constructor clones these fields from another header.
 * The remaining methods are bit helpers over the flags word, for single bits by index and for the
 * low and high bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SizedEntity;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;

public class PdfObjectBase extends VectorImageBase implements SizedEntity {
    private short type;
    private short flags;
    private int size;
    private int generation;

    public PdfObjectBase() {
    }

    /**
     * Reads type straight from the field but flags, size and generation through their getters, so
     * any override of those getters decides what is copied. A null header throws
     * NullPointerException.
     */
    public PdfObjectBase(PdfObjectBase header) {
        this();

        this.type = header.type;
        this.flags = header.getFlags();
        this.size = header.getSize();
        this.generation = header.getGeneration();
    }

    public short getType() {
        return this.type;
    }

    public void setType(short value) {
        this.type = value;
    }

    public short getFlags() {
        return this.flags;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public void setSize(int value) {
        this.size = value;
    }

    public int getGeneration() {
        return this.generation;
    }

    public void setGeneration(int value) {
        this.generation = value;
    }

    public byte getLowByte() {
        return (byte) (this.flags & 255);
    }

    public void setLowByte(byte value) {
        // The compound assignments narrow back to short implicitly. Clearing bits 0-7 before
        // OR-ing keeps the high byte, so 0x12FF with value 0x34 becomes 0x1234.
        this.flags &= ~255;
        this.flags |= value & 255;
    }

    /**
     * The short is sign-extended to int before masking, but 65280 drops those extra bits. For
     * example, 0x8A05 gives 0x8A00, shifted to 0x8A, which is -118 as a byte.
     */
    public byte getHighByte() {
        return (byte) ((this.flags & 65280) >> 8);
    }

    public void setHighByte(byte value) {
        this.flags &= 255;
        this.flags |= (short) ((value & 255) << 8);
    }

    /**
     * Only bit indexes 0-15 map onto the short. For flag 15 the mask is 0x8000, and a negative
     * flags value widened to int still yields 0x8000 after the AND, so the test holds.
     */
    public boolean hasFlag(int flag) {
        int bitValue = 1 << flag;
        return (this.flags & bitValue) == bitValue;
    }

    public byte getFlagsByte() {
        return (byte) (this.flags & 255);
    }

    /**
     * Reads the current word through getFlags, which a subclass can override, but writes the field
     * directly without calling setFlags.
     */
    public void setFlag(int offset, boolean value) {
        int flagValue = 1 << offset;
        short currentFlags = this.getFlags();

        int updatedFlags = value ? currentFlags | flagValue : currentFlags & ~flagValue;

        this.flags = (short) updatedFlags;
    }

    /**
     * Does the same as setLowByte: it clears bits 0-7 and then ORs in the unsigned byte.
     */
    public void setFlagsByte(byte value) {
        this.flags &= ~255;
        this.flags |= value & 255;
    }
}
