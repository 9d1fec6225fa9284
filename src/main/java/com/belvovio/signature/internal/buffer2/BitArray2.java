/*
 * Presents a byte accessor as an array of bits, eight bits per byte, with bit i held at bit
 * position i % 8 of byte i / 8, least significant bit first. Every read and write goes straight to
 * the wrapped accessor, so bit changes show up in its bytes. The bit count is fixed at
 * construction and may be smaller than the byte capacity.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.adapters.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;

public class BitArray2 implements BitAccessor {
    private final ByteAccessor buffer;
    private final long bitCount;

    
    public BitArray2(ByteAccessor byteBuffer, int size) {
        if (byteBuffer == null) {
            throw new ArgumentNullException("byteBuffer");
        }

        if (size < 0) {
            throw new ArgumentOutOfRangeException("size", "Negative values is not allowed.");
        }

        // The bit count may not exceed eight bits per byte: a 3-byte accessor allows sizes 0 to
        // 24. The product is computed in int arithmetic.
        if (size > byteBuffer.getLength() * 8) {
            throw new ArgumentOutOfRangeException("size", "The underlying buffer has insufficient size.");
        }

        buffer = byteBuffer;
        bitCount = size;
    }

    @Override
    public final boolean getBit(int index) {
        // Masking with 0xFF widens the signed byte to 0..255 before the bit test; for example,
        // index 10 reads byte 1 with mask 1 << 2 = 4.
        return (buffer.getByte(index / 8) & 0xFF & (1 << (index % 8))) != 0;
    }

    @Override
    public final boolean getBitAt(long index) {
        return (buffer.getByteAt(index / 8) & 0xFF & (1 << (int) (index % 8))) != 0;
    }

    @Override
    public final void setBit(int index, boolean value) {
        if (value) {
            buffer.setByte(index / 8, (byte) ((buffer.getByte(index / 8) & 0xFF) | (1 << index % 8)));
        } else {
            // XOR with 0xFF flips the one-bit mask inside a byte, so index 3 gives 0x08 ^ 0xFF =
            // 0xF7, which clears that bit and keeps the other seven.
            buffer.setByte(index / 8, (byte) ((buffer.getByte(index / 8) & 0xFF) & ((1 << index % 8) ^ 0xFF)));
        }
    }

    @Override
    public final void setBitAt(long index, boolean value) {
        if (value) {
            buffer.setByteAt(index / 8, (byte) ((buffer.getByteAt(index / 8) & 0xFF) | (1 << (int) (index % 8))));
        } else {
            buffer.setByteAt(index / 8,
                    (byte) ((buffer.getByteAt(index / 8) & 0xFF) & ((1 << (int) (index % 8)) ^ 0xFF)));
        }
    }

    @Override
    public int getLength() {
        // bitCount came from an int size, so the cast back cannot truncate.
        return (int) bitCount;
    }

    @Override
    public long getLongLength() {
        return bitCount;
    }

    public Boolean getBoxedBit(int index) {
        return getBit(index);
    }

    @Override
    public void setItem(int index, Boolean value) {
        setBit(index, (boolean) value);
    }

    public Boolean getBoxedBitAt(long index) {
        return getBitAt(index);
    }

    @Override
    public void setItemAt(long index, Boolean value) {
        setBitAt(index, (boolean) value);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType getBuffer() {
        // Returns the wrapped byte accessor itself, cast unchecked to the caller's type.
        return (ArrayType) buffer;
    }

    @Override
    public IntPixelMarker getSyncRoot() {
        return null;
    }

    @Override
    public Object getItemAt(long index) {
        return getBoxedBitAt(index);
    }

    @Override
    public Object getItem(int index) {
        return getBoxedBit(index);
    }
}
