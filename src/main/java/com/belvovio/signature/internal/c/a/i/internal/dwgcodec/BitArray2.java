/*
 * A fixed-length sequence of bits, addressed by a long index and backed either by a byte array or
 * by a read-only BitSource. Index i maps to absolute bit _offset + i. For arrays that bit lives in
 * byte (_offset + i) / 8, at position (_offset + i) % 8 counted from the least significant end, or
 * from the most significant end when reverseBitOrder is set. Array-backed instances keep the
 * caller's array as given. The window constructor shares storage, order and source with its
 * parent, so writes through one are seen by the others. Source-backed instances send getBit to the
 * source and reject setBit.
 */
package com.belvovio.signature.internal.c.a.i.internal.dwgcodec;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.bitsource.BitSource;
import com.belvovio.signature.internal.c.a.i.internal.errors.OperationException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class BitArray2 implements IGenericEnumerable<Boolean> {
    private static final String LENGTH_PARAM = "length";
    private static final String NEGATIVE_LENGTH_MESSAGE = "Length cannot be less than zero";
    /**
     * Set only for source-backed arrays and their windows; bytes is then null, and every read goes
     * through the source.
     */
    private BitSource source;
    private boolean fromStream;
    private byte[] bytes;
    /**
     * Bit position of index 0 inside bytes or the source; it is non-zero only for windows.
     */
    private long _offset = 0;
    private final long _length;
    private boolean reverseBitOrder;

    public BitArray2(BitArray2 longBitArray, long offset, long length) {
        if (longBitArray == null) {
            throw new ArgumentNullException("longBitArray");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, NEGATIVE_LENGTH_MESSAGE);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Offset cannot be less than zero");
        }
        // The window must end inside the parent: a 16-bit parent accepts offset 10 with length 6,
        // but not with length 7.
        if (longBitArray._length < offset + length) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, "There are not enough values in bits array");
        }

        // Offsets add up, so a window at 5 on a parent at 3 starts at absolute bit 8.
        _offset = longBitArray._offset + offset;
        _length = length;

        bytes = longBitArray.bytes;
        reverseBitOrder = longBitArray.reverseBitOrder;
        source = longBitArray.source;
        fromStream = longBitArray.fromStream;
    }

    public BitArray2(byte[] bytes) {
        this(bytes, false);
    }

    public BitArray2(byte[] bytes, boolean reverseBitOrder) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        this.bytes = bytes;
        _offset = 0;
        _length = bytes.length * 8L;
        this.reverseBitOrder = reverseBitOrder;
    }

    public BitArray2(byte[] bytes, long offset, long length) {
        this(bytes, offset, length, false);
    }

    public BitArray2(byte[] bytes, long offset, long length, boolean reverseBitOrder) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, NEGATIVE_LENGTH_MESSAGE);
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Offset cannot be less than zero");
        }

        // The bytes needed are (offset + length) / 8, rounded up: offset 3 and length 10 cover 13
        // bits and need 2 bytes.
        long longLength = (length + offset) / 8;
        if ((length + offset) % 8 > 0)
            longLength++;
        if ((longLength) > bytes.length) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, "There are not enough values in bytes");
        }

        this.bytes = bytes;
        _offset = offset;
        _length = length;
        this.reverseBitOrder = reverseBitOrder;
    }

    public BitArray2(long length) {
        this(length, false);
    }

    public BitArray2(long length, boolean reverseBitOrder) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException(LENGTH_PARAM, NEGATIVE_LENGTH_MESSAGE);
        }

        // Allocates length / 8 bytes, rounded up and zero-filled, so every bit starts false; 9
        // bits take 2 bytes.
        long longLength = length / 8;
        if (length % 8 > 0) {
            longLength += 1;
        }

        if (longLength > Integer.MAX_VALUE) {
            throw new NotSupportedException("you exceeded the limit (int.MaxValue * 8)");
        }

        _length = length;
        bytes = new byte[(int) longLength];
        this.reverseBitOrder = reverseBitOrder;
    }

    public BitArray2(BitSource source) {
        this.source = source;
        // The offset stays 0, and reverseBitOrder plays no part, because getBit passes the
        // absolute index straight to the source.
        _length = source.getByteLength() * 8L;
        fromStream = true;
    }

    public final long getLength() {
        return _length;
    }

    public final boolean getBit(long index) {
        checkIndex(index);

        if (fromStream) {
            return source.getBit(_offset + index);
        }

        // With _offset 0 and index 10, this reads byte 1, bit 2 (mask 0x04), or bit 5 (mask 0x20)
        // when reverseBitOrder is set.
        byte b = bytes[getByteIndex(index)];
        return isBitSetInByte(b, getBitIndex(index));
    }

    public final void setBit(long index, boolean value) {
        checkIndex(index);

        if (fromStream) {
            throw new OperationException("Can't set long bit array value to compressed source");
        }

        int byteIndex = getByteIndex(index);
        int bitIndex = getBitIndex(index);
        byte b = bytes[byteIndex];
        // Read-modify-write of one byte in the possibly shared array, so the neighbouring bits are
        // kept.
        bytes[byteIndex] = value ? setBitInByte(b, bitIndex) : clearBitInByte(b, bitIndex);
    }

    private static byte setBitInByte(byte b, int bitIndex) {
        return (byte) (0xFF & b | 1 << bitIndex);
    }

    private static byte clearBitInByte(byte b, int bitIndex) {
        return (byte) (0xFF & b & ~(1 << bitIndex));
    }

    private static boolean isBitSetInByte(byte b, int bitIndex) {
        return ((0xFF & b) & (1 << bitIndex)) != 0;
    }

    private int getByteIndex(long index) {
        return (int) ((_offset + index) / 8);
    }

    private int getBitIndex(long index) {
        int localIndex = (int) ((_offset + index) % 8);
        if (reverseBitOrder) {
            localIndex = 7 - localIndex;
        }

        return localIndex;
    }

    private void checkIndex(long index) {
        // Valid indexes run from 0 to _length - 1, so an empty array rejects every index.
        if (!(index >= 0 && index <= _length - 1)) {
            throw new ArgumentOutOfRangeException("index", "index is less than zero. -or- index is equal to or greater than Length");
        }
    }

    @Override
    public final IGenericEnumerator<Boolean> iterator() {
        // Builds a full list of the current bits, so the iterator is a snapshot that later setBit
        // calls do not change; it holds one list entry per bit.
        List<Boolean> list = new List<Boolean>();

        for (long i = 0; i < _length; i++) {
            list.add(getBit(i));
        }
        return list.iterator();
    }

    public final void copyBitsTo(BitArray2 target, long targetOffset) {
        // The count is target's length past targetOffset, and this array must hold at least that
        // many bits.
        for (long i = 0; i < target._length - targetOffset; i++) {
            target.setBit(targetOffset + i, getBit(i));
        }
    }

    public final void copyToBooleanArray(boolean[] target, long targetOffset) {
        // Copies as many bits as fit: the smaller of _length and the room left after targetOffset.
        for (long i = 0; i < Math.min(_length, target.length - targetOffset); i++) {
            target[(int) (targetOffset + i)] = getBit(i);
        }
    }

    public final byte[] toByteArray() {
        return toByteArrayFrom(0);
    }

    public final byte[] toByteArrayFrom(long offset) {
        // The copy uses the default bit order from index 0, so output bit i lands in byte i / 8
        // under mask 1 << (i % 8), whatever this array's order. A reversed view whose first bit
        // alone is set gives 0x01. Unused high bits of the last byte stay zero.
        BitArray2 ba = new BitArray2(_length - offset);
        for (long i = 0; i < ba._length; i++) {
            ba.setBit(i, getBit(offset + i));
        }
        // These bytes belong to the fresh array, so the result is not shared with this instance.
        return ba.bytes;
    }
}
