/*
 * Holds the bit accumulator shared by the reader and writer subclasses. bitBuffer keeps pending
 * bits, bitCount counts them, and byteIndex points into the subclass's byte array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class BitBuffer {
    protected long bitBuffer;
    protected int bitCount;
    protected int byteIndex;

    public void skipBits(int count) {
        this.bitBuffer = TypeConverter.castLong(TypeConverter.castLong(this.bitBuffer, 10) >> count, 10);
        this.bitCount -= count;
    }

    /**
     * Drops bitCount mod 8 bits to reach a whole-byte count. For example, 13 pending bits drop 5
     * and leave 8.
     */
    public void alignToByte() {
        skipBits(this.bitCount - (this.bitCount & ~0x07));
    }

    // Returns the lowest bits of the buffer without consuming them.
    public int peekBits(int count) {
        return TypeConverter.castInt(TypeConverter.castLong(TypeConverter.castUnsigned(this.bitBuffer, 10) & (1 << count) - 1, 11), 11);
    }

    protected void reset() {
        this.bitCount = 0;
        this.byteIndex = 0;
        this.bitBuffer = 0;
    }
}
