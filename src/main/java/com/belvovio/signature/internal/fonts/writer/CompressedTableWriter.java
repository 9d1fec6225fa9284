package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.codec._KnownTag;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 Writes tables for a decompressed font.
 */
public class CompressedTableWriter
{
    private final Dictionary<Integer, ByteSink> elements;
    private final TableHeader header;
    
    /**
     Gets an object which contains a font header.
     @return A font header handler.
     */
    public final TableHeader getHeader() {
        return this.header;
    }
    
    /**
     Creates an instance of a font table writer object.
     */
    public CompressedTableWriter() {
        this.elements = new Dictionary<Integer, ByteSink>();
        this.header = new TableHeader();
    }
    
    /**
     Adds a table to the font.
     @param tag Table tag.
     @param value Table source.
     */
    public final void addElement(final int tag, final ByteSink value) {
        this.elements.addItem(tag, value);
    }
    
    /**
     Adds a table to the font.
     @param tag Table tag.
     @param table Table bytes.
     */
    public final void addElement(final int tag, final byte[] table) {
        this.addElement(tag, ByteSink.wrap(table));
    }
    
    /**
     Writes a 16-bit signed value to the specified array.
     @param bytes Destination array.
     @param index Position within destination array to write the value.
     @param value Value to write.
     */
    private static void putShort(final byte[] bytes, final int index, final int value) {
        bytes[index] = (byte)(value >> 8);
        bytes[index + 1] = (byte)value;
    }
    
    /**
     Writes a 32-bit signed value to the specified array.
     @param bytes Destination array.
     @param index Position within destination array to write the value.
     @param value Value to write.
     */
    private static void putInt(final byte[] bytes, final int index, final int value) {
        bytes[index] = (byte)(value >> 24);
        bytes[index + 1] = (byte)(value >> 16);
        bytes[index + 2] = (byte)(value >> 8);
        bytes[index + 3] = (byte)value;
    }
    
    /**
     Converts font data into byte array.
     @return Font data buffer.
     */
    public final byte[] toBytes() {
        // The header is added only at serialization time, so it always counts as a table. That
        // makes count at least 1 below.
        this.addElement(_KnownTag.THREE, this.header.getTable());
        final List<Integer> list = new List<Integer>();
        final Iterator<Integer> enumerator = this.elements.getKeys().iterator();
        try {
            while (enumerator.hasNext()) {
                final int value = TypeHelper.<Integer>cast(enumerator.next(), Integer.TYPE);
                list.addItem(value);
            }
        }
        finally {
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable)enumerator).dispose();
            }
        }
        // Directory entries are written in ascending tag order, so the sort must happen before the
        // directory loop.
        list.sort();
        final int count = this.elements.size();
        // A 12-byte header plus 16 bytes per directory entry; for example, 5 tables take 92 bytes
        // before any table data.
        int length = 12 + 16 * count;
        final Iterator<KeyValuePair<Integer, ByteSink>> enumerator2 = this.elements.iterator();
        try {
            while (enumerator2.hasNext()) {
                final KeyValuePair<Integer, ByteSink> pair = enumerator2.next();
                if (pair.getValue() != null) {
                    // Each table is padded to a multiple of 4 bytes: a length of 13 becomes 16,
                    // and 16 stays 16. The + binds tighter than the &.
                    length += (pair.getValue().length() + 4 - 1 & 0xFFFFFFFC);
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(enumerator2, IDisposable.class)) {
                ((IDisposable)enumerator2).dispose();
            }
        }
        final byte[] result = new byte[length];
        int n = 0;
        // The fixed value 65536 (0x00010000) opens the header.
        putInt(result, n, 65536);
        n += 4;
        putShort(result, n, count);
        n += 2;
        // For example, count 11 gives a floor power of 8, so the values 128, 3 and 48 are written.
        final int floorPowerOfTwo = getFloorPowerOfTwo(count);
        putShort(result, n, floorPowerOfTwo * 16);
        n += 2;
        putShort(result, n, log2(floorPowerOfTwo));
        n += 2;
        putShort(result, n, (count - floorPowerOfTwo) * 16);
        n += 2;
        // Table data starts right after the directory. n2 advances by padded lengths, so every
        // table starts 4-byte aligned.
        int n2 = 12 + 16 * count;
        final Iterator<Integer> enumerator3 = list.iterator();
        try {
            while (enumerator3.hasNext()) {
                final int value = TypeHelper.<Integer>cast(enumerator3.next(), Integer.TYPE);
                final ByteSink[] table = { null };
                this.elements.tryGetValue(value, table);
                final ByteSink byteSink = table[0];
                putInt(result, n, value);
                n += 4;
                // The second field of every entry is always zero.
                putInt(result, n, 0);
                n += 4;
                // A tag registered with a null table still gets a directory entry, with zero
                // offset, zero length and no data.
                if (byteSink == null) {
                    putInt(result, n, 0);
                    n += 4;
                    putInt(result, n, 0);
                    n += 4;
                }
                else {
                    putInt(result, n, n2);
                    n += 4;
                    final int length2 = byteSink.length();
                    putInt(result, n, length2);
                    n += 4;
                    // Padding bytes stay zero because the array is freshly allocated.
                    byteSink.readBytes(0, result, n2, length2);
                    n2 += (length2 + 4 - 1 & 0xFFFFFFFC);
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(enumerator3, IDisposable.class)) {
                ((IDisposable)enumerator3).dispose();
            }
        }
        return result;
    }
    
    /**
     Finds the power of two which is less or equal to the specified value.
     @param v Value for which to find power of two.
     @return Power of two.
     */
    public static int floorPowerOfTwo(int v) {
        // This copies the highest set bit into every lower bit. For example, 11 (1011) becomes 15,
        // and 15 - 7 = 8. Expects v >= 0; 0 yields 0.
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        return v - (v >>> 1);
    }
    
    /**
     Counts the number of zero bits preceding the highest-order ("leftmost") one bit.
     @param i Value to inspect.
     @return The number of bits.
     */
    public static int countLeadingZeros(int i) {
        if (i == 0) {
            return 32;
        }

        // This is a binary search that shifts the value left whenever the upper part is empty. For
        // example, input 1 returns 31.
        int n = 1;
        if (i >>> 16 == 0) {
            n += 16;
            i <<= 16;
        }
        if (i >>> 24 == 0) {
            n += 8;
            i <<= 8;
        }
        if (i >>> 28 == 0) {
            n += 4;
            i <<= 4;
        }
        if (i >>> 30 == 0) {
            n += 2;
            i <<= 2;
        }
        n -= i >>> 31;
        return n;
    }
    
    /**
     Finds the power of two which is less or equal to the specified value.
     @param v Value for which to find power of two.
     @return Power of two.
     */
    private static int getFloorPowerOfTwo(final int v) {
        return floorPowerOfTwo(v);
    }
    
    /**
     Gets the logarithm of specified value with base 2.
     @param value Operand.
     @return Logarithm of specified value with base 2.
     */
    private static int log2(final int value) {
        // Gives the floor of log2 for positive values; 0 gives -1 because countLeadingZeros
        // returns 32.
        return 31 - countLeadingZeros(value);
    }
}
