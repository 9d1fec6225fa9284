/*
 * Wraps a 32-bit color value held in a long and caches three parts of it: the low 16 bits and the
 * two upper bytes. setValue recomputes all three on every write, and equality and hashing use the
 * value together with these parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;

public class ColorRef {
    private long value;
    private int lowWord;
    private byte thirdByte;
    private byte highByte;

    /**
     * Goes through setValue so the cached parts are filled from the start.
     */
    public ColorRef(long value) {
        setValue(value);
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
        // Splits the value into its low 16 bits and the bytes at bits 16-23 and 24-31.
        lowWord = (int) (((this.value & 0xffffffff) & 0xffff) & 0xffffffffL & 0xffffL);
        // Example: value 0x11223344 gives lowWord 0x3344, thirdByte 0x22 and highByte 0x11; bits
        // above 31 reach none of the three.
        thirdByte = (byte) (((((this.value & 0xffffffff) & 0xff0000) & 0xffffffffL) >> 16) & 0xffffffffL);
        highByte = (byte) (((((this.value & 0xff000000) & 0xffffffffL) >> 24) & 0xffffffffL));
    }

    protected final boolean equalsFields(ColorRef other) {
        // The cached parts are written only by setValue, so they always agree with value and
        // comparing them keeps the same result as comparing value alone.
        return this.value == other.value && this.lowWord == other.lowWord && this.thirdByte == other.thirdByte && this.highByte == other.highByte;
    }

    /**
     * Determines whether this instance and another specified Object have the same
     * value.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectExtensions.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExtensions.referenceEquals(this, obj)) {
            return true;
        }
        if (!(ObjectExtensions.getType(obj) == ObjectExtensions.getType(this))) {
            return false;
        }

        ColorRef other = ((ColorRef) ((obj instanceof ColorRef) ? obj : null));
        return equalsFields(other);
    }

    /**
     * Returns the hash code for this instance.
     */
    @Override
    public int hashCode() {
        // The bytes are widened as unsigned through ByteHelper.toUnsignedInt, so a stored 0xFF
        // adds 255 rather than -1, and value contributes only its low 32 bits.
        return ((((int) this.value * 397 ^ UInt16
                .validateUInt16(this.lowWord)) * 397 ^ ByteHelper.toUnsignedInt(this.thirdByte)) * 397
                        ^ ByteHelper.toUnsignedInt(this.highByte));
    }
}
