/*
 * Serialises a record as a 0x04 count byte followed by four bytes: a flag byte, a 16-bit length, a
 * transparent index and a zero terminator. The length is stored in units of ten. Field-wise copy,
 * clone and value-equality helpers cover index, transparentIndex and colorDepth.
 */
package com.belvovio.signature.internal.c.a.s.internal.gifencoding;

import com.belvovio.signature.internal.c.a.s.internal.helpers.ShortWriter;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Four-byte record with flags, an encoded length and a transparent index.
 */
public class ColorEntry extends CloneableBase {
    public int index;
    public int transparentIndex;
    public int colorDepth;


    public final void writeTo(Stream2 output) {
        output.writeByte((byte) 0x04);

        byte flag = 0x00;
        byte transparent = 0x00;
        // A negative transparentIndex means no transparency: the low flag bit stays clear and a
        // zero index byte is written.
        if (this.transparentIndex >= 0) {
            flag = (byte) (flag & 0xFF | ((byte) 1));
            transparent = (byte) this.transparentIndex;
        }

        // colorDepth is shifted left two bits beside the transparency bit. For example, colorDepth
        // 2 with transparency gives 0x08 | 0x01 = 0x09.
        output.writeByte((byte) (flag & 0xFF | ((byte) this.colorDepth << 2)));
        ShortWriter.writeShort(output, encodeLength(this.index));
        output.writeByte(transparent);
        output.writeByte((byte) 0x00);
    }

    /**
     * Integer division truncates, so 1234 encodes as 123 and decodes back as 1230; the result is
     * masked to 16 bits.
     */
    public static int encodeLength(int length) {
        return ((int) length / 10) & 0xFFFF;
    }

    public static int decodeLength(int value) {
        return (int) (value & 0xffffL) * 10;
    }

    public void copyTo(ColorEntry target) {
        target.index = this.index;
        target.transparentIndex = this.transparentIndex;
        target.colorDepth = this.colorDepth;
    }

    public ColorEntry copy() {
        ColorEntry clone = new ColorEntry();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean valueEquals(ColorEntry other) {
        return other.index == this.index && other.transparentIndex == this.transparentIndex
                && other.colorDepth == this.colorDepth;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof ColorEntry))
            return false;

        return this.valueEquals((ColorEntry) obj);
    }



    /**
     * These CloneableBase overrides reuse copy and copyTo. CloneTo casts slot, so anything other
     * than a ColorEntry throws ClassCastException.
     */
    @Override
    public Object Clone() {
        return this.copy() ;
    }

    @Override
    public void CloneTo(Object slot) {
        this.copyTo((ColorEntry) slot);
    }
}
