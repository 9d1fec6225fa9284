/*
 * Holds the header shared by every record type here: a flags word, a 16-bit attributes word, an
 * offset and a size. Subclasses are built from an existing header through the copy constructor and
 * then read or change single bits or bytes of attributes through the helpers below. Bits are
 * numbered from 0 at the least significant end.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfMarker;

public class BaseRecord2 extends CloneableObject implements EmfMarker {
    private short flags;
    private short attributes;
    private int offset;
    private int size;

    public BaseRecord2() {
    }

    /**
     * Copies all four fields; attributes, offset and size are read through their getters, so an
     * override of those getters in the source's class decides what is copied.
     */
    public BaseRecord2(BaseRecord2 baseRecord) {
        this();
        this.flags = baseRecord.flags;
        this.attributes = baseRecord.getAttributes();
        this.offset = baseRecord.getOffset();
        this.size = baseRecord.getSize();
    }


    public short getFlags() {
        return this.flags;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    public short getAttributes() {
        return this.attributes;
    }

    public void setAttributes(short value) {
        this.attributes = value;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public byte getLowByte() {
        return (byte)(this.attributes & 255);
    }

    /**
     * The short is sign-extended when promoted to int, so the mask drops the extra high bits
     * before the shift; attributes 0x12AB give 0x12.
     */
    public byte getHighByte() {
        return (byte)((this.attributes & '\uff00') >> 8);
    }

    public boolean hasFlag(int index) {
        boolean result = false;
        // Indexes 0 to 15 address the bits of attributes; index 15 is the sign bit, so hasFlag(15)
        // is true for any negative attributes value.
        int num = 1 << index;
        if ((this.attributes & num) == num) {
            result = true;
        }
        return result;
    }

    public byte getLowByteValue() {
        return (byte)(this.attributes & 255);
    }

    public void setFlag(int index, boolean on) {
        int num = 1 << index;
        short attrs = this.getAttributes();
        if (on) {
            attrs = (short)(attrs | (short)num);
        } else {
            attrs = (short)(attrs & ~num);
        }

        this.attributes = attrs;
    }

    public void setLowByte(byte value) {
        // Clears bits 0 to 7 and keeps bits 8 to 15; the compound assignment narrows the result
        // back to short.
        this.attributes &= -256;
        // Masking with 255 stops a negative byte from sign-extending into the high byte:
        // attributes 0x1234 with value (byte)0xCD become 0x12CD.
        this.attributes |= (short)(value & 255);
    }
}
