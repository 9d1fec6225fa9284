/*
 * Stores a fixed number of bits packed 32 to an int, bit i in word i >> 5 at bit position i & 31,
 * and reads and writes them one at a time, as bytes, or copies them out to boolean, byte or int
 * arrays. Each setter raises modCount, and BitEnumerator compares it with the count taken when it
 * was created, so iterating after any change throws. The byte view lines up with the bit view:
 * byte k holds bits 8k to 8k + 7, stored low byte first in each word.
 */
package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.codec.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.codec.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

import java.util.Iterator;

@Metadata
public final class BitArray implements DeepCopyable, Compositor
{
    /**
     * The word count is always (length + 31) / 32; for example 33 bits need 2 ints.
     */
    private int[] bits;
    private int length;
    /**
     * Raised by setBit and setByte and read by BitEnumerator to detect changes made during
     * iteration.
     */
    private int modCount = 0;

    public BitArray(BitArray bits)
    {
        if (bits == null)
            throw new ArgumentNullException2("bits");
        this.length = bits.length;
        this.bits = new int[(this.length + 31) / 32];
        // Copies the source's words into new storage, so the two arrays share nothing; modCount
        // starts at 0.
        if (this.bits.length == 1)
            this.bits[0] = bits.bits[0];
        else
            System.arraycopy(bits.bits, 0, this.bits, 0, this.bits.length);
    }

    public BitArray(boolean[] values)
    {
        if (values == null)
            throw new ArgumentNullException2("values");
        this.length = values.length;
        this.bits = new int[(this.length + 31) / 32];

        for (int i = 0; i < values.length; i++)
        {
            this.set(i, values[i]);
        }
    }

    public BitArray(byte[] bytes)
    {
        if (bytes == null)
            throw new ArgumentNullException2("bytes");
        // Each byte gives 8 bits, byte k filling bits 8k to 8k + 7, so 5 bytes give 40 bits in 2
        // words.
        this.length = bytes.length * 8;
        this.bits = new int[(this.length + 31) / 32];

        for (int i = 0; i < bytes.length; i++)
        {
            this.setByte(i, bytes[i]);
        }
    }

    public BitArray(int length)
    {
        // Zero is allowed and gives an array with no words.
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length");
        this.length = length;
        this.bits = new int[(this.length + 31) / 32];
    }

    private byte getByte(int index)
    {
        // Four bytes per word, low byte first: byte 5 lies in word 1 at shift 8.
        int iIndex = index / 4;
        int bIndex = (index % 4) * 8;
        // The final mask clears the sign bits that >> copies down when the top byte, at shift 24,
        // is read.
        return (byte) ((this.bits[iIndex] & (0xFF << bIndex)) >> bIndex & 0xFF);
    }

    private void setByte(int index, byte value)
    {
        int iIndex = index / 4;
        int bIndex = (index % 4) * 8;

        // The target byte is cleared before the new value is OR-ed in, and the value is masked to
        // 8 bits so a negative byte does not set the other bytes of the word.
        this.bits[iIndex] &= ~(0xFF << bIndex);
        this.bits[iIndex] |= (value & 0xFF) << bIndex;
        this.modCount++;
    }

    public int size()
    {
        return length;
    }

    public boolean get(int index)
    {
        return getBit(index);
    }

    public void set(int index, boolean value)
    {
        setBit(index, value);
    }

    public int getLength()
    {
        return length;
    }

    public Object getSyncRoot()
    {
        return this;
    }

    /**
     * Returns an independent copy made by the copy constructor.
     */
    public Object deepClone()
    {
        return new BitArray(this);
    }

    public void copyTo(SystemArray array, int index)
    {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("index");
        if (array.getRank() != 1)
            throw new ArgumentException2("array", "Array rank must be 1");
        // An index equal to or past the array's end is allowed only when there are no bits to
        // copy.
        if (index >= array.getLength() && this.length > 0)
            throw new ArgumentException2("index", "index is greater than array.Length");
        // The target type picks the format: boolean arrays get one element per bit, byte arrays
        // get packed bytes ((length + 7) / 8, so 10 bits need 2), and int arrays get the raw
        // words; room is checked before each element-by-element copy.
        final Object data = SystemArray.dataOf(array);
        if ((data instanceof Boolean[]))
        {
            if ((array.getLength() - index) < this.length)
                throw new ArgumentException2();
            Boolean[] boolArray = ((Boolean[]) data);
            for (int i = 0; i < this.length; i++)
            {
                boolArray[index + i] = get(i);
            }
        }
        else if ((data instanceof boolean[]))
        {
            if ((array.getLength() - index) < this.length)
                throw new ArgumentException2();
            boolean[] boolArray = ((boolean[]) data);
            for (int i = 0; i < this.length; i++)
            {
                boolArray[index + i] = get(i);
            }
        }
        else if ((data instanceof Byte[]))
        {
            int noBytes = (this.length + 7) / 8;
            if ((array.getLength() - index) < noBytes)
                throw new ArgumentException2();
            Byte[] byteArray = ((Byte[]) data);
            for (int i = 0; i < noBytes; i++)
            {
                byteArray[index + i] = getByte(i);
            }
        }
        else if ((data instanceof byte[]))
        {
            int noBytes = (this.length + 7) / 8;
            if ((array.getLength() - index) < noBytes)
                throw new ArgumentException2();
            byte[] byteArray = ((byte[]) data);
            for (int i = 0; i < noBytes; i++)
            {
                byteArray[index + i] = getByte(i);
            }
        }
        else if ((data instanceof Integer[]))
        {
            // Copies whole words through SystemArray.copyRange, so any bits past length in the
            // last word go along too.
            SystemArray.copyRange(SystemArray.wrap(this.bits), 0, array, index, ((this.length + 31) / 32));
        }
        else if ((data instanceof int[]))
        {
            SystemArray.copyRange(SystemArray.wrap(this.bits), 0, array, index, ((this.length + 31) / 32));
        }
        else
            throw new ArgumentException2("array", "Unsupported type");
    }

    public void copyTo(byte[] array, int index)
    {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("index");
        // Follows the same rules as the byte branches of the SystemArray overload.
        if (index >= array.length && this.length > 0)
            throw new ArgumentException2("index", "index is greater than array.length");
        final int noBytes = (this.length + 7) / 8;
        if (array.length - index < noBytes)
            throw new ArgumentException2();

        for (int i = 0; i < noBytes; i++)
            array[index + i] = getByte(i);
    }

    public boolean getBit(int index)
    {
        if (index < 0 || index >= this.length)
            throw new ArgumentOutOfRangeException2();
        // Example: index 37 tests word 1, bit 5.
        return (this.bits[index >> 5] & (1 << (index & 31))) != 0;
    }

    public void setBit(int index, boolean value)
    {
        if (index < 0 || index >= this.length)
            throw new ArgumentOutOfRangeException2();
        if (value)
            this.bits[index >> 5] |= (1 << (index & 31));
        else
            this.bits[index >> 5] &= ~(1 << (index & 31));
        // Counted even when the bit already had that value, so any set call stops live
        // enumerators.
        this.modCount++;
    }

    public Enumerable getEnumerator()
    {
        return new BitEnumerator(this);
    }

    public Iterator iterator()
    {
        return getEnumerator();
    }

    /**
     * Iterator over the bits that needs hasNext before each next: hasNext advances and caches the
     * bit, and next only returns the cached value. index -1 means not started and an index equal
     * to size means finished; next throws in both states.
     */
    @Metadata
    private static class BitEnumerator implements DeepCopyable, Enumerable
    {
        private BitArray _bitarray;
        private int index;
        private boolean current;
        private int expectedModCount;

        public Object deepClone()
        {
            return cloneEnumerator();
        }

        /**
         * Used only by cloneEnumerator, which fills every field itself.
         */
        private BitEnumerator()
        {
        }

        public BitEnumerator(BitArray bitarray)
        {
            index = -1;
            this._bitarray = bitarray;
            // Snapshot of modCount; a later change to the array makes hasNext throw.
            this.expectedModCount = bitarray.modCount;
        }

        public Object next()
        {
            if (index == -1)
            {
                throw new InvalidOperationException2("Enum not started");
            }
            if (index >= _bitarray.size())
            {
                throw new InvalidOperationException2("Enum Ended");
            }
            return current;
        }

        public boolean hasNext()
        {
            // Checked before advancing, so a change shows up at the next hasNext call.
            checkModCount();
            if (index < _bitarray.size() - 1)
            {
                this.current = _bitarray.get(++index);
                return true;
            }
            // Parks the index at size so a later next reports the end.
            index = _bitarray.size();
            return false;
        }

        public void remove()
        {
            throw new NotSupportedException2();
        }

        private void checkModCount()
        {
            if (this.expectedModCount != this._bitarray.modCount)
                throw new InvalidOperationException2();
        }

        protected Object cloneEnumerator()
        {
            // The copy keeps the position, cached bit and expected count, so it continues from the
            // same place and fails on the same changes as the original.
            BitEnumerator clone = new BitEnumerator();
            clone._bitarray = this._bitarray;
            clone.current = this.current;
            clone.index = this.index;
            clone.expectedModCount = this.expectedModCount;
            return clone;
        }
    }
}
