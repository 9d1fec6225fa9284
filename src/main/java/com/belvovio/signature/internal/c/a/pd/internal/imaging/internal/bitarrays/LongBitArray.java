/*
 * Stores a fixed number of bits, either in a byte array read from a starting bit offset or in a
 * CompressedSource that can only be read. getBit and setBit add offset to a logical bit number to
 * get an absolute one. They then split it into a byte index and a position inside that byte, and
 * reversed chooses most-significant-first order. Views built from another LongBitArray share its
 * byte array, source and flags, so setBit through a view changes the parent's bytes. The copy and
 * export methods all read through getBit, so they honour offset, bit order and compression.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitarrays;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.DxfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.CompressedSource;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

public class LongBitArray implements ResettableIterable<Boolean> {

    /**
     * Number of addressable bits; valid bit numbers run from 0 to length - 1.
     */
    private final long length;
    /**
     * Bit position in the backing bytes or source where bit 0 of this array lies; a view adds its
     * own offset to its parent's.
     */
    private long offset;
    private byte[] bytes;
    /**
     * When true, bit 0 within a byte is the most significant one (mask 0x80) instead of the least
     * (mask 0x01).
     */
    private boolean reversed;
    /**
     * Set by the CompressedSource constructor or copied into a view; while it is true, reads go to
     * source and bytes is not used.
     */
    private boolean compressed;
    private CompressedSource source;

    public LongBitArray(long length, boolean reversed) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Length cannot be less than zero");
        }

        // Rounds up to whole bytes: length 10 gives 10 / 8 = 1, plus 1 for the 2 leftover bits, so
        // 2 bytes.
        long byteCount = length / 8;
        if (length % 8 > 0) {
            ++byteCount;
        }

        // Java arrays are indexed by int, so more than Integer.MAX_VALUE bytes can't be allocated.
        if (byteCount > Integer.MAX_VALUE) {
            throw new NotSupportedException("you exceeded the limit (int.MaxValue * 8)");
        }

        this.length = length;
        bytes = new byte[(int)byteCount];
        this.reversed = reversed;
    }

    public LongBitArray(byte[] bytes, boolean reversed) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        // The caller's array is kept rather than copied, so later changes on either side are
        // shared.
        this.bytes = bytes;
        this.offset = 0;
        this.length = bytes.length * 8L;
        this.reversed = reversed;
    }

    public LongBitArray(byte[] bytes, long offset, long length, boolean reversed) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Length cannot be less than zero");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Offset cannot be less than zero");
        }

        // The last bit used is offset + length - 1, so offset 3 and length 14 cover 17 bits and
        // need 3 bytes.
        long byteCount = (length + offset) / 8;
        if ((length + offset) % 8 > 0) {
            ++byteCount;
        }

        if (byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("length", "There are not enough values in bytes");
        }

        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
        this.reversed = reversed;
    }

    public LongBitArray(LongBitArray bits, long offset, long length) {
        if (bits == null) {
            throw new ArgumentNullException("longBitArray");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Length cannot be less than zero");
        }

        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Offset cannot be less than zero");
        }

        if (bits.length < offset + length) {
            throw new ArgumentOutOfRangeException("length", "There are not enough values in bits array");
        }

        // Offsets add up: a view at offset 4 of a view at offset 3 starts at bit 7 of the shared
        // bytes.
        this.offset = bits.offset + offset;
        this.length = length;
        bytes = bits.bytes;
        reversed = bits.reversed;
        this.source = bits.source;
        this.compressed = bits.compressed;
    }

    public LongBitArray(byte[] bytes) {
        this(bytes, false);
    }

    public LongBitArray(long length) {
        this(length, false);
    }

    public LongBitArray(byte[] bytes, long offset, long length) {
        this(bytes, offset, length, false);
    }

    public LongBitArray(CompressedSource source) {
        // offset stays 0 and bytes stays null here, so every bit comes from source and setBit
        // throws.
        this.source = source;
        this.length = source.getLength() * 8L;
        this.compressed = true;
    }

    public final long getLength() {
        return length;
    }

    public final boolean getBit(long bitNumber) {
        checkIndex(bitNumber);
        return compressed ? source.getBit(offset + bitNumber) : testBit(bytes[byteIndex(bitNumber)], bitIndex(bitNumber));
    }

    public final void setBit(long bitNumber, boolean flag) {
        checkIndex(bitNumber);
        if (compressed) {
            throw new DxfFormatException("Can't set long bit array value to compressed source");
        }

        // Example: offset 3 and bitNumber 6 give absolute bit 9, which is byte 1, bit 1, or bit 6
        // when reversed.
        int byteIndex = byteIndex(bitNumber);
        int bitIndex = bitIndex(bitNumber);

        bytes[byteIndex] = flag ? withBitSet(bytes[byteIndex], bitIndex) :
                withBitCleared(bytes[byteIndex], bitIndex);
    }

    private static byte withBitSet(byte b, int bitIndex) {
        // Masking with 0xFF keeps the sign-extended byte from adding high bits before the cast
        // back to byte.
        return (byte) ((b & 0xFF) | (1 << bitIndex));
    }

    private static byte withBitCleared(byte b, int bitIndex) {
        return (byte) ((b & 0xFF) & ~(1 << bitIndex));
    }

    private static boolean testBit(byte b, int bitIndex) {
        return (b & (1 << bitIndex) & 0xFF) != 0;
    }

    private int byteIndex(long bitNumber) {
        return (int)((offset + bitNumber) / 8);
    }

    // Position inside the byte; reversed arrays count from the most significant bit.
    private int bitIndex(long bitNumber) {
        int bit = (int)((offset + bitNumber) % 8);
        return reversed ? (7 - bit) : bit;
    }

    private void checkIndex(long bitNumber) {
        // With length 0 every index fails, because length - 1 is -1.
        if (bitNumber < 0 || bitNumber > length - 1) {
            throw new ArgumentOutOfRangeException("index", "index is less than zero. -or- index is equal to or greater than Length");
        }
    }

    @Override
    public final ResettableIterator<Boolean> iterator() {
        // Takes a snapshot of all bits up front, so setBit calls made after iterator() returns are
        // not seen by it.
        ObjectList<Boolean> list = new ObjectList<>();
        for (long i = 0; i < length; i++) {
            list.add(getBit(i));
        }

        return list.iterator();
    }

    public final void copyTo(LongBitArray dest, long offset) {
        // Copies as many bits as dest holds after offset, reading from bit 0 here. Each target
        // index offset + i goes through dest's range check.
        for (long i = 0; i < dest.length - offset; i++) {
            // This array must hold at least dest.length - offset bits, or getBit throws partway
            // through the copy.
            dest.setBit(offset + i, this.getBit(i));
        }
    }

    public final void copyToBooleanArray(boolean[] dest, long offset) {
        // Fills dest from index offset, up to its end or to the last bit of this array.
        for (long i = 0; i < Math.min(length, dest.length - offset); i++) {
            dest[(int)(offset + i)] = getBit(i);
        }
    }

    public final byte[] toByteArray() {
        return toByteArrayFrom(0);
    }

    public final byte[] toByteArrayFrom(long start) {
        // The copy is non-reversed with offset 0, so its bytes are least-significant-first
        // whatever this array's order is. Start 3 on 16 bits gives 13 bits in 2 bytes, with the
        // last 3 bits left zero. A start past length gives a negative length, which throws.
        LongBitArray newBitArray = new LongBitArray(length - start);
        for (long i = 0; i < newBitArray.length; i++) {
            newBitArray.setBit(i, getBit(start + i));
        }

        // Returns the new array itself, which nothing else holds.
        return newBitArray.bytes;
    }
}
