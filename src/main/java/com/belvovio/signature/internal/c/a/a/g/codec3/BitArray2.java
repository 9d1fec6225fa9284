/*
 * Holds a fixed number of bits over a byte array and reads or writes them by a long index. The bit
 * at index i sits at absolute position offset + i, which picks byte (offset + i) / 8 and a
 * position inside that byte counted from the low bit, or from the high bit when reversed is set. A
 * view built from another instance shares the same byte array, so a write through one shows in the
 * other. Enumeration and byte export both read through getBit, so they honour offset and bit
 * order.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.engine.core.graphics.paths.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.a.b.a.a.b.condition.LongPredicate;
import com.belvovio.signature.internal.cad.engine.core.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.cad.engine.core.runtime.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.cad.engine.core.runtime.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

@SuppressWarnings("all")
public class BitArray2 implements Collection2<Boolean> {

    private boolean isCompressed;
    private LongPredicate compressedSource;
    private long offset;
    private final long length;
    private byte[] bytes;
    /**
     * When true, position 0 inside a byte is the high bit (mask 0x80) instead of the low bit (mask
     * 0x01).
     */
    private boolean reversed;

    /**
     * Builds a view that shares the parent's byte array and bit order. Offsets add up: a parent
     * offset of 3 and a view offset of 5 give a stored offset of 8. The bounds check uses the
     * parent's bit length, not its byte count.
     */
    public BitArray2(BitArray2 longBitArray, long offset, long length) {
        if (longBitArray == null) throw new ArgumentNullException2("longBitArray");
        if (length < 0) throw new ArgumentOutOfRangeException2("length", "Length cannot be less than zero");
        if (offset < 0) throw new ArgumentOutOfRangeException2("offset", "Offset cannot be less than zero");
        if (longBitArray.length < offset + length) throw new ArgumentOutOfRangeException2("length", "There are not enough values in bits array");
        this.offset = longBitArray.offset + offset;
        this.length = length;

        bytes = longBitArray.bytes;
        reversed = longBitArray.reversed;

        compressedSource = longBitArray.compressedSource;
        isCompressed = longBitArray.isCompressed;

    }

    public BitArray2(byte[] bytes) {
        this(bytes, false);
    }

    public BitArray2(byte[] bytes, boolean reversed) {
        if (bytes == null) throw new ArgumentNullException2("bytes");
        this.bytes = bytes;
        this.offset = 0;
        length = bytes.length * 8L;
        this.reversed = reversed;
    }

    public BitArray2(byte[] bytes, long offset, long length, boolean reversed) {
        if (bytes == null) throw new ArgumentNullException2("bytes");
        if (length < 0) throw new ArgumentOutOfRangeException2("length", "Length cannot be less than zero");
        if (offset < 0) throw new ArgumentOutOfRangeException2("offset", "Offset cannot be less than zero");

        // Rounds the last bit position up to whole bytes: offset 3 and length 10 need 13 bits, so
        // 2 bytes.
        long byteLength = (length + offset) / 8;
        if ((length + offset) % 8 > 0) byteLength++;

        if (byteLength > bytes.length) throw new ArgumentOutOfRangeException2("length", "There are not enough values in bytes");

        this.bytes = bytes;
        this.offset = offset;

        this.length = length;

        this.reversed = reversed;
    }

    public BitArray2(long length) {
        this(length, false);
    }

    public BitArray2(long length, boolean reversed) {
        if (length < 0) throw new ArgumentOutOfRangeException2("length", "Length cannot be less than zero");

        // Allocates zeroed bytes, rounded up: length 9 needs 2 bytes, and length 0 gives an empty
        // array. A byte count above Integer.MAX_VALUE cannot be an array size, so it is refused.
        long byteLength = length / 8;
        if (length % 8 > 0) byteLength++;

        if (byteLength > Integer.MAX_VALUE)
            throw new NotSupportedException3("you exceeded the limit (int.MaxValue * 8)");

        this.length = length;
        bytes = new byte[(int) byteLength];

        this.reversed = reversed;
    }

    public final long getLength() {
        return length;
    }

    public final boolean getBit(long index) {
        checkIndex(index);
        return isCompressed
                ? compressedSource.isMatch(offset + index)
                : testBit(bytes[byteIndex(index)], bitIndex(index));
    }

    public final void setBit(long index, boolean value) {
        checkIndex(index);
        if (isCompressed) throw new ShapePathRenderer("Can't set long bit array value to compressed source");
        final int num1 = byteIndex(index);
        final int num2 = bitIndex(index);
        final byte num = bytes[num1];
        bytes[num1] = value ? withBitSet(bytes[num1], num2) : withBitCleared(bytes[num1], num2);
    }

    private static byte withBitSet(byte bt, int bitIndex) {
        // Masking with 0xFF turns the signed byte into 0..255 before the OR, and the cast keeps
        // only the low 8 bits.
        return (byte) (bt & 0xFF | (1 << bitIndex));
    }

    private static byte withBitCleared(byte bt, int bitIndex) {
        return (byte) (bt & 0xFF & ~(1 << bitIndex));
    }

    private static boolean testBit(byte bt, int bitIndex) {
        return (bt & 0xFF & (1 << bitIndex)) != 0;
    }

    private int byteIndex(long index) {
        return (int) ((offset + index) / 8);
    }

    /**
     * Example: offset 0 and index 10 give byte 1, position 2, mask 0x04. With reversed set the
     * position becomes 7 - 2 = 5, mask 0x20.
     */
    private int bitIndex(long index) {
        int result = (int) ((offset + index) % 8);
        return reversed ? 7 - result : result;
    }

    private void checkIndex(long index) {
        // Valid indexes run from 0 to length - 1, so a zero-length array rejects every index.
        if (index < 0 || index > length - 1)
            throw new ArgumentOutOfRangeException2("index", "index is less than zero. -or- index is equal to or greater than Length");
    }

    @Override
    public final Enumerator<Boolean> getEnumerator() {
        // Copies every bit into a new list first, so later setBit calls are not seen by an
        // enumerator already handed out.
        ItemList2<Boolean> boolCollection = new ItemList2<Boolean>();
        for (long n = 0; n < length; n++) {
            boolCollection.addItem(getBit(n));
        }
        return boolCollection.getEnumerator();
    }

    public final byte[] toByteArray() {
        return toByteArrayFrom(0);
    }

    /**
     * Copies the bits from startIdx on into a new array with offset 0 and no reversal. The result
     * therefore starts at bit 0 of byte 0 whatever this array's offset or order, and the unused
     * high bits of the last byte stay 0. Example: 12 bits read from startIdx 4 give one byte. A
     * startIdx above the length makes a negative length, which the constructor rejects.
     */
    public final byte[] toByteArrayFrom(long startIdx) {
        BitArray2 result = new BitArray2(length - startIdx);
        for (long i = 0; i < result.getLength(); i++) {
            result.setBit(i, getBit(startIdx + i));
        }
        return result.bytes;
    }

    @Override
    public Enumerable asNode() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
