/*
 * Grows a bit array as bits are written, where position is the index of the last written bit and
 * -1 means nothing has been written. pushState stacks the current bits and position and starts an
 * empty buffer. restoreState pops them, runs a callback that can write into the restored buffer,
 * then appends the bits written since the push, so the callback's bits land in front of them. The
 * class is also its own iterator over the whole backing array.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.cad.lib.core.impl.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.cad.lib.core.impl.iteration.EnumerableSource;
import com.belvovio.signature.internal.cad.lib.core.system.BaseFilter;

import java.util.Iterator;

public class BitBuffer implements EnumerableSource, Enumerable {
    private final PclList<BitArray2> savedBits = new PclList<BitArray2>();
    private final PclList<Long> savedPositions = new PclList<Long>();
    private long position;
    private BitArray2 bits;

    /**
     * Iteration cursor, separate from position; -1 means before the first bit, and hasNext resets
     * it there after the last bit so the buffer can be enumerated again.
     */
    private long cursor = -1;

    public final long getPosition() {
        return position;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public BitBuffer() {
        setPosition(-1);

        bits = new BitArray2(0);
    }

    public final boolean hasData() {
        return getPosition() >= 0;
    }

    // Retrieves current state (limited to the written bits)
    public final BitArray2 snapshot() {
        if (getPosition() < 0) {
            return new BitArray2(0);
        }

        // Length is position + 1 because position is an index: after 10 bits are written, position
        // is 9 and the snapshot holds exactly those 10, not the spare capacity.
        BitArray2 snapshot = new BitArray2(getPosition() + 1);
        for (long i = 0; i < snapshot.getLength(); i++) {
            snapshot.setBit(i, bits.getBit(i));
        }

        return snapshot;
    }

    public final byte[] toByteArray() {
        if (getPosition() < 0) {
            return new byte[0];
        }
        // Unlike snapshot, this converts the whole backing array, including capacity past
        // position.
        return bits.toByteArray();
    }

    // Saves the position, clearing the bit array
    public final void pushState() {
        savedBits.push(bits);
        savedPositions.push(getPosition());

        bits = new BitArray2(0);
        setPosition(-1);
    }

    // Restores the position, saving current bits
    public final void restoreState(RestoreCallback onRestore) {
        // Taken before the pop, so it holds only the bits written since the matching pushState.
        BitArray2 unpatched = snapshot();
        bits = savedBits.pop();
        setPosition(savedPositions.pop());

        // call the patcher, then append the saved bits
        onRestore.onRestore();
        appendBitsCopy(unpatched);
    }

    // Appends a single bit at the end
    public final void writeBit(boolean bit) {
        ensureCapacity(position += 1);
        bits.setBit(getPosition(), bit);
    }

    // Writes the entire series of bits
    public final void writeBits(boolean[] bits) {
        // The capacity check uses the index of the last bit to be written, position + length,
        // before the loop advances position once per bit.
        ensureCapacity(getPosition() + bits.length);
        for (boolean bit : bits) {
            this.bits.setBit(position += 1, bit);
        }
    }

    // Appends the entire bit array to this one
    public final void appendBits(BitArray2 bits) {
        ensureCapacity(getPosition() + bits.getLength());

        Iterator enumerator = bits.boolValues();
        try {
            while (enumerator.hasNext()) {
                boolean bit = TypeUtils.cast(enumerator.next(), boolean.class).booleanValue();
                this.bits.setBit(position += 1, bit);
            }
        } finally {
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    // Appends a bit-by-bit copy of the given array
    public final void appendBitsCopy(BitArray2 bits) {
        ensureCapacity(getPosition() + bits.getLength());

        Iterator enumerator = bits.boolValues();
        try {
            while (enumerator.hasNext()) {
                boolean bit = TypeUtils.cast(enumerator.next(), boolean.class).booleanValue();
                this.bits.setBit(position += 1, bit);
            }
        } finally {
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    // Pads the bit buffer to a byte boundary with the given bit
    public final void padToByte(boolean fill) {
        // An empty buffer (position -1) gives 0 % 8 and is left unpadded.
        if ((getPosition() + 1) % 8 == 0) {
            return; // do not pad if we're already aligned
        }
        // we need to pad to 8 in the end
        long pad = 8 - (getPosition() + 1) % 8;
        ensureCapacity(getPosition() + pad);
        for (int i = 0; i < pad; i++) {
            bits.setBit(position += 1, fill);
        }
    }

    /**
     * Grows when the index reaches length - 1, to index + 1024 bits, copying the old bits; the
     * first write at index 0 on the empty array gives 1024 bits, and reaching index 1023 gives
     * 2047.
     */
    private void ensureCapacity(long value) {
        if (value >= bits.getLength() - 1) {
            BitArray2 newArray = new BitArray2(value + 1024);
            for (long i = 0; i < bits.getLength(); i++) {
                newArray.setBit(i, bits.getBit(i));
            }
            bits = newArray;
        }
    }

    @Override
    public final Enumerable getEnumerator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        // Runs to the end of the backing array, not to position, so unwritten capacity bits are
        // also returned.
        if (cursor == bits.getLength() - 1) {
            reset();
            return false;
        } else {
            cursor++;
            return true;
        }
    }

    public final void reset() {
        cursor = -1;
    }

    @Override
    public final Object next() {
        return bits.getBit(cursor);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    public abstract static class RestoreCallback extends BaseFilter {
        public abstract void onRestore();
    }
}
