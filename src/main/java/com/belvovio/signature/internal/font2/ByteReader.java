/*
 * Wraps a FontDataReader with helpers that read unsigned single bytes, 16-bit values and packed
 * arrays of multi-byte big-endian integers, each advancing the wrapped reader. createCursor hands
 * this wrapper to a new GlyphTable, so both read from the same stream.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.paths.FontDataReader;

public class ByteReader {
    private final FontDataReader reader;
    
    public final FontDataReader getReader() {
        return reader;
    }
    
    public final GlyphTable createCursor() {
        return new GlyphTable(this);
    }
    
    public ByteReader(FontDataReader reader) {
        this.reader = reader;
    }
    
    /**
     * Masks with 0xFF so a byte such as -1 comes back as 255 rather than a negative value;
     * readSecondByte reads the next byte the same way.
     */
    public final short readFirstByte() {
        return (short) (reader.readByte() & 0xFF);
    }
    
    public final int readUInt16() {
        return reader.readUInt16();
    }
    
    public final short readSecondByte() {
        return (short) (reader.readByte() & 0xFF);
    }
    
    /**
     * Reads offsetSize * arraySize bytes in one call and builds each element big-endian, shifting
     * left by 8 after every byte except the last; for offsetSize 3 and bytes 01 02 03 the element
     * is 0x010203. With offsetSize 0 every element stays 0, and above 4 only the low 32 bits
     * survive.
     */
    public final int[] readIntArray(short offsetSize, int arraySize) {
        int[] arr = new int[arraySize];
        byte[] bytes = reader.readBytes(offsetSize * arraySize);
        for (int i = 0; i < arraySize; i++) {
            for (int j = 0; j < offsetSize; j++) {
                arr[i] |= bytes[i * offsetSize + j] & 0xFF;
                if ((offsetSize - j - 1) > 0)
                    arr[i] <<= 8;
            }
        }
        return arr;
    }
}
