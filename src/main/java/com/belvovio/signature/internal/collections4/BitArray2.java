package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Class to hold bits.
 */
@FormatInfoMarker
public final class BitArray2 implements DeepCloneable, SizedCollection {

    /**
     * Words container class.
     */
    private int[] words;

    /**
     * Bits container length.
     */
    private int length;

    /** Version number updated for various operations.
     */
    private int version = 0;

    /**
     * Copy constructor.
     *
     * @param bits Initial bits.
     */
    public BitArray2(BitArray2 bits) {
        if (bits == null) {
            throw new ArgumentNullException2("bits");
        }

        this.length = bits.length;
        // The word count rounds up, so 33 bits need 2 words and 0 bits need none.
        this.words = new int[(this.length + 31) / 32];

        // With a single word, it is copied directly. Either branch copies exactly words.length
        // words from the source.
        if (words.length == 1) {
            words[0] = bits.words[0];
        } else {
            DotNetArray.copy(bits.words, 0, words, 0, words.length);
        }
    }

    /**
     * Initialization constructor.
     *
     * @param values Bit values represented as array of booleans.
     */
    public BitArray2(boolean[] values) {
        if (values == null) {
            throw new ArgumentNullException2("values");
        }

        this.length = values.length;
        this.words = new int[(this.length + 31) / 32];
        
        for (int i = 0; i < values.length; i++) {
            this.set(i, values[i]);
        }
    }

    /**
     * Initialization constructor.
     *
     * @param bytes Bit values represented as array of bytes.
     */
    public BitArray2(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        // Each byte supplies 8 bits, so 3 bytes give a length of 24.
        this.length = bytes.length * 8;
        this.words = new int[(this.length + 31) / 32];

        for (int i = 0; i < bytes.length; i++) {
            // Byte i is stored in word i / 4 at bit (i % 4) * 8. For example, byte 5 goes to word
            // 1, bits 8 to 15, so the lowest byte comes first.
            this.setByte(i, bytes[i]);
        }
    }

    /**
     * Initialization constructor.
     *
     * @param values Bit values represented as array of integers.
     */
    public BitArray2(int[] values) {
        if (values == null) {
            throw new ArgumentNullException2("values");
        }

        int count = values.length;
        // Each int supplies 32 bits and is copied unchanged as one word.
        this.length = count * 32;
        this.words = new int[count];
        
        DotNetArray.copy(values, 0, this.words, 0, count);
    }

    /**
     * Initialization constructor.
     *
     * @param length Number of bits.
     */
    public BitArray2(int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException2("length");
        }
        
        this.length = length;
        this.words = new int[(this.length + 31) / 32];
    }

    /**
     * Initializes a new {@code BitArray2} with all bits initialized to {@code defaultValue}.
     *
     * @param length length the length of the {@code BitArray2}.
     * @param defaultValue value the default value for the bits in the {@code BitArray2}.
     */
    public BitArray2(int length, boolean defaultValue) {
        this(length);

        if (defaultValue) {
            // Whole words are filled, so bits past length in the last word are set as well. For
            // example, length 40 sets bits 40 to 63 too. setLength clears those bits when the
            // array grows.
            Arrays.fill(this.words, 0xFFFFFFFF);
        }
    }

    /**
     * This method will return a byte containing 8 bits from words array.
     *
     * @param index The index of the byte.
     * @return Returns byte containing 8 bits from words array.
     */
    private byte getByte(int index) {
        int i1 = index / 4;
        int i2 = (index % 4) * 8;
        // The trailing & 0xff removes the sign extension that >> adds for the top byte (i2 = 24).
        return (byte) (((this.words[i1] & (0xff << i2)) >> i2) & 0xff);
    }

    /**
     * This method will set 8 bits in the words array.
     *
     * @param index The index of the byte.
     * @param value The byte with 8 bits to set/reset into words array.
     */
    private void setByte(int index, byte value) {
        int i1 = index / 4;
        int i2 = (index % 4) * 8;
        // Clears the 8 target bits before OR-ing in the new ones. The & 0xff stops a negative byte
        // such as (byte) 0x80 from setting bits 8 to 31.
        this.words[i1] &= ~(0xff << i2);
        this.words[i1] |= (value & 0xff) << i2;
        this.version++;
    }

    /**
     * Check if the given BitArray2 has same length as this BitArray2.
     *
     * @param bits BitArray2 to compare to this BitArray2.
     */
     private void checkSameLength(BitArray2 bits) {
        if (bits == null) {
            throw new ArgumentNullException2();
        }
        
        // The bitwise operations need both arrays to have exactly the same length, not just the
        // same word count.
        if (bits.length != this.length) {
            throw new ArgumentException2();
        }
    }

    /**
     * Gets the number of bits contained in this BitArray2.
     */
    public int size() {
        return this.length;
    }

    /**
     * Gets a value indicating whether this BitArray2 has a fixed
     * size.
     */
    public boolean isFixedSize() {
        return false;
    }

    /**
     * Gets a value indicating whether access to this BitArray2 is
     * synchronized (thread safe).
     */
    public boolean isSynchronized() {
        return false;
    }

    /*
     * Gets the bit value at position index.
     */
    public boolean get(int index) {
        return this.getBit(index);
    }
    
    /*
     * Sets the bit at position index to value.
     */
    public void set(int index, boolean value) {
        this.setBit(index, value);
    }

    /**
     * Gets the number of elements in the {@code BitArray2}.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Sets the number of elements in the {@code BitArray2}.
     *
     * @param length the number of elements in the {@code BitArray2}.
     */
    public void setLength(int length) {
        // Returns early without bumping the version, so iterators stay valid when the length is
        // unchanged.
        if (this.length == length) {
            return;
        }
        
        if (length < 0) {
            throw new ArgumentOutOfRangeException2();
        }
        
        // Shrinking only lowers length and leaves the words untouched. Bits beyond the new length
        // may stay set until the array grows again.
        if (length > this. length) {
            int newWordLength = (length + 31) / 32;
            int oldWordLength = (this.length + 31) / 32;

            // Reuses the existing words when they are long enough, for example after an earlier
            // shrink. Otherwise it allocates and copies only the old word count.
            if (newWordLength > this.words.length) {
                int[] newbits = new int[newWordLength];
                DotNetArray.copy(this.words, 0, newbits, 0, oldWordLength);
                this.words = newbits;
            } else {
                // clear the words that lie beyond the old length
                Arrays.fill(this.words, oldWordLength, newWordLength, 0);
            }

            // clear the unused high bits of the old last word
            int i2 = this.length % 32;
            if (i2 > 0) {
                // Masks off stale bits above the old length. For example, an old length of 40
                // gives i2 = 8, and the mask 0xFF clears bits 40 to 63 of word 1.
                this.words[oldWordLength - 1] &= (1 << i2) - 1;
            }
        }

        this.length = length;
        this.version++;
    }

    /**
     * Gets an object that can be used to synchronize access to this BitArray2.
     */
    public Object getSyncRoot() {
        return this;
    }
    
    /**
     * Creates a copy of this BitArray2.
     */
    public Object deepClone() {
        return new BitArray2(this);
    }
    
    /**
     * Copies the entire BitArray2 to a compatible
     * one-dimensional DotNetArray, starting at the specified index of the target
     * array.
     *
     * @param array The one-dimensional DotNetArray that is the destination of the
     * elements copied from this BitArray2. The DotNetArray must have
     * zero-based indexing.
     * @param index The zero-based index in array at which copying begins.
     */
    public void copyTo(DotNetArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }
        
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        
        if (array.getRank() != 1) {
            throw new ArgumentException2("array", "Array rank must be 1");
        }

        // An index equal to the array length is allowed only when there are no bits to copy.
        if (index >= array.getLength() && length > 0) {
            throw new ArgumentException2("index", "index is greater than array.Length");
        }
        
        // The output format depends on the element type of the backing array: one bool per bit,
        // one byte per 8 bits, or one int per 32 bits.
        Object al = DotNetArray.unboxing(array);
        
        if (al instanceof Boolean[]) {
            if (array.getLength() - index < this.length) {
                throw new ArgumentException2();
            }

            Boolean[] values = (Boolean[]) al;

            for (int i1 = 0; i1 < length; i1++) {
                values[i1 + index] = this.get(i1);
            }
        } else if (al instanceof boolean[]) {
            if (array.getLength() - index < this.length) {
                throw new ArgumentException2();
            }

            boolean[] values = (boolean[]) al;

            for (int i1 = 0; i1 < length; i1++) {
                values[i1 + index] = this.get(i1);
            }
        } else if (al instanceof Byte[]) {
            // The byte count rounds up, so 12 bits need 2 bytes. The last byte may carry stale
            // bits from above length.
            int count = (this.length + 7) / 8;
            if (array.getLength() - index < count) {
                throw new ArgumentException2();
            }
            
            Byte[] bytes = (Byte[]) al;
            
            for (int i2 = 0; i2 < count; i2 += 1) {
                bytes[i2 + index] = this.getByte(i2);
            }
        } else if (al instanceof byte[]) {
            int count = (this.length + 7) / 8;
            if (array.getLength() - index < count) {
                throw new ArgumentException2();
            }
            
            byte[] bytes = (byte[]) al;

            for (int i2 = 0; i2 < count; i2 += 1) {
                bytes[i2 + index] = this.getByte(i2);
            }
        } else if (al instanceof Integer[]) {
            // Copies whole words, so (length + 31) / 32 ints are written.
            DotNetArray.copyArray(DotNetArray.boxing(this.words), 0, array, index, (this.length + 31) / 32);
        } else if (al instanceof int[]) {
            DotNetArray.copyArray(DotNetArray.boxing(this.words), 0, array, index, (this.length + 31) / 32);
        } else {
            throw new ArgumentException2("array", "Unsupported type");
        }
    }
    
    /**
     * Copies the entire BitArray2 to a byte array, starting at the specified index of the target
     * array.
     *
     * @param bytes The array that is the destination of
     * the elements copied from this BitArray2.
     * @param index The zero-based index in array at which copying begins.
     */
    public void copyTo(byte[] bytes, int index) {
        if (bytes == null) {
            throw new ArgumentNullException2("array");
        }
        
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        
        if (index >= bytes.length && length > 0) {
            throw new ArgumentException2("index", "index is greater than array.length");
        }
        
        // The byte count rounds up; for example, 17 bits need 3 bytes.
        int count = (this.length + 7) / 8;
        if (bytes.length - index < count) {
            throw new ArgumentException2();
        }
            
        for (int i2 = 0; i2 < count; i2 += 1) {
            bytes[i2 + index] = this.getByte(i2);
        }
    }
    
    /**
     * Copies the entire BitArray2 to an int array, starting at the specified index of the target
     * array.
     *
     * @param ints The array that is the destination of
     * the elements copied from this BitArray2.
     * @param index The zero-based index in array at which copying begins.
     */
    public void copyTo(int[] ints, int index) {
        if (ints == null) {
            throw new ArgumentNullException2("array");
        }
        
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        
        if (index >= ints.length && length > 0) {
            throw new ArgumentException2("index", "index is greater than array.length");
        }

        // There is no ArgumentException size check here. A too-short array makes System.arraycopy
        // throw IndexOutOfBoundsException.
        System.arraycopy(this.words, 0, ints, index, (this.length + 31) / 32);
    }
    
    /**
     * Copies the entire BitArray2 to a boolean array, starting at the specified index of the target
     * array.
     *
     * @param bools The array that is the destination of
     * the elements copied from this BitArray2.
     * @param index The zero-based index in array at which copying begins.
     */
    public void copyTo(boolean[] bools, int index) {
        if (bools == null) {
            throw new ArgumentNullException2("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (index >= bools.length && length > 0) {
            throw new ArgumentException2("index", "index is greater than array.length");
        }
        
        if (bools.length - index < this.length) {
            throw new ArgumentException2();
        }
        
        for (int i1 = 0; i1 < this.length; i1++) {
            bools[i1 + index] = this.get(i1);
        }
    }

    /**
     * Inverts all the bit values in the current BitArray2, so that elements set
     * to true are changed to false, and elements set to false are changed to
     * true.
     *
     * @return The current BitArray2 whose bit values have been inverted.
     */
    public BitArray2 not() {
        // Whole words are flipped, so bits above length flip too. setLength masks them off before
        // they can become visible.
        int last = (this.length + 31) / 32;
        for (int i1 = 0; i1 < last; i1++) {
            this.words[i1] = ~this.words[i1];
        }
        
        this.version++;
        return this;
    }

    /**
     * Performs the bitwise AND operation on the elements in the current
     * BitArray2 against the corresponding elements in the
     * specified BitArray2, using the current instance as the result.
     *
     * @param bits The BitArray2 with which to perform the bitwise AND
     * operation.
     * @return The current BitArray2 containing the result of the operation.
     */
    public BitArray2 and(BitArray2 bits) {
        checkSameLength(bits);
        
        // Combines word by word up to this array's word count. checkSameLength guarantees that
        // both arrays have that many words.
        int last = (this.length + 31) / 32;
        
        for (int i1 = 0; i1 < last; i1++) {
            this.words[i1] &= bits.words[i1];
        }
        
        this.version++;
        return this;
    }
    
    /**
     * Performs the bitwise OR operation on the elements in the current
     * BitArray2 against the corresponding elements in the
     * specified BitArray2, using the current instance as the result.
     *
     * @param bits The BitArray2 with which to perform the bitwise OR
     * operation.
     * @return The current BitArray2 containing the result of the operation.
     */
    public BitArray2 or(BitArray2 bits) {
        checkSameLength(bits);
        int last = (this.length + 31) / 32;
        
        for (int i1 = 0; i1 < last; i1++) {
            this.words[i1] |= bits.words[i1];
        }
        
        this.version++;
        return this;
    }
    
    /**
     * Performs the bitwise XOR operation on the elements in the current
     * BitArray2 against the corresponding elements in the
     * specified BitArray2, using the current instance as the result.
     *
     * @param bits The BitArray2 with which to perform the bitwise XOR
     * operation.
     * @return The current BitArray2 containing the result of the operation.
     */
    public BitArray2 xor(BitArray2 bits) {
        checkSameLength(bits);
        int last = (this.length + 31) / 32;
        
        for (int i1 = 0; i1 < last; i1++) {
            this.words[i1] ^= bits.words[i1];
        }
        
        this.version++;
        return this;
    }
    
    /**
     * Retrieves the bit value at the given index.
     *
     * @param index Index of the bit to get.
     * @return the bit value at the specified index.
     */
    public boolean getBit(int index) {
        if (index < 0 || index >= this.length) {
            throw new ArgumentOutOfRangeException2();
        }
        
        // index >> 5 picks the word and index & 0x1f picks the bit. For example, index 37 is bit 5
        // of word 1.
        return (this.words[index >> 5] & (1 << (index & 0x1f))) != 0;
    }
    
    /**
     * Sets the bit at the given index to the given value.
     *
     * @param index Index of the bit to be set.
     * @param value The value for the bit.
     */
    public void setBit(int index, boolean value) {
        // Bounds are checked against length, not against words.length * 32, so bits past length
        // cannot be reached here.
        if (index < 0 || index >= this.length) {
            throw new ArgumentOutOfRangeException2();
        }
        
        if (value) {
            this.words[index >> 5] |= (1 << (index & 0x1f));
        } else {
            this.words[index >> 5] &= ~(1 << (index & 0x1f));
        }
        this.version++;
    }

    /**
     * Sets all the bit values in the BitArray2 to the specified value
     *
     * @param value The value to which the bits in the BitArray2 are set.
     */
    public void setAll(boolean value) {
        if (value) {
            // Sets every bit in every word, including those above length, just as the constructor
            // with defaultValue does.
            Arrays.fill(this.words, 0xFFFFFFFF);
        } else {
            Arrays.fill(this.words, 0);
        }
        this.version++;
    }
    
    /**
     * Returns an enumerator that iterates through this BitArray2.
     *
     * @return An enumerator for the entire BitArray2.
     */
    public IEnumerator2 getEnumerator() {
        return new  BitArrayIterator(this);
    }

    /**
     * Returns an iterator over the bits of this BitArray2.
     *
     * @return an Iterator.
     */
    public Iterator iterator() {
        return this.getEnumerator();
    }
    
    /*
     * <code>BitArrayIterator</code> for <code>BitArray2</code>.
     */
    @FormatInfoMarker
    private static class BitArrayIterator implements DeepCloneable, IEnumerator2 {

        /** The BitArray being iterated.
         */
        private BitArray2 bits;

        /** The version of the BitArray when the iterator is created.
         */
        private int version;

        /** The current index position in the BitArray.
         */
        private int index;

        /** The current value in the iterator.
         */
        private boolean current;

        /**
         * Constructor of the class.
         * Creates a new <code>BitArrayIterator</code>.
         *
         * @param bits BitArray to iterate.
         */
        public BitArrayIterator(BitArray2 bits) {
            // -1 means not started, and next throws until hasNext has run.
            this.index = -1;
            this.bits = bits;
            this.version = bits.version;
        }

        /**
         * Clone an iterator object
         * {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public Object deepClone() {
            Object clone = this.cloneIterator();
            return clone;
        }

        private BitArrayIterator() {
        }

        @Override
        public Object next() {
            if (this.index == -1) {
                throw new InvalidOperationException2("Enum not started");
            }

            if (this.index >= this.bits.size()) {
                throw new InvalidOperationException2("Enum Ended");
            }

            // Returns the value cached by hasNext, so the value read before a change is returned
            // even if the array changed afterwards.
            return this.current;
        }

        @Override
        public boolean hasNext() {
            this.checkVersion();

            if (this.index < this.bits.size() - 1) {
                this.current = bits.get(++index);
                return true;
            } else {
                // The index is parked at size, so later hasNext calls return false and next throws
                // "Enum Ended".
                index = bits.size();
                return false;
            }
        }

        /** Restarts the iteration.*/
        @Override
        public void reset() {
            this.checkVersion();
            this.index = -1;
        }

        /**
         * Unsupported <code>remove</code> operation.
         */
        public void remove() {
            throw new NotImplementedException2();
        }

        private void checkVersion() {
            if (this.version != this.bits.version) {
                throw new InvalidOperationException2();
            }
        }

        protected Object cloneIterator() {
            BitArrayIterator iter = new BitArrayIterator();
            iter.bits = this.bits;
            iter.current = this.current;
            iter.index = this.index;
            iter.version = this.version;
            return iter;
        }
    }
}
