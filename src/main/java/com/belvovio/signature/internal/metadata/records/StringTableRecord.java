/*
 * Writes a resource block with id 1054 holding a table: a 4-byte count, then for each entry a
 * 4-byte key, a 4-byte value and a length-prefixed UTF-16 name. The count and the three arrays are
 * set separately, and both getDataLength and write index the arrays by count alone.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class StringTableRecord extends ResourceBlock
{
    /**
     * Must not exceed the length of keys, values or names, or indexing throws
     * ArrayIndexOutOfBoundsException. With 0 the arrays are never indexed and may be null.
     */
    private int count;
    private int[] keys;
    private int[] values;
    private String[] names;
    
    public StringTableRecord() {
        this.setId((short)1054);
    }
    
    public int getCount() {
        return this.count;
    }
    
    public void setCount(final int value) {
        this.count = value;
    }
    
    public int[] getKeys() {
        return this.keys;
    }
    
    public void setKeys(final int[] value) {
        this.keys = value;
    }
    
    public int[] getValues() {
        return this.values;
    }
    
    public void setValues(final int[] value) {
        this.values = value;
    }
    
    public String[] getNames() {
        return this.names;
    }
    
    public void setNames(final String[] value) {
        this.names = value;
    }
    
    @Override
    public int getDataLength() {
        // Example: count 2 with names sized 10 and 14 bytes by sizeOfUtf16String gives 4 + (8 +
        // 10) + (8 + 14) = 44.
        int size = 4;
        final int tableSize = this.count;
        final String[] names = this.getNames();
        for (int i = 0; i < tableSize; ++i) {
            size += 8 + TiffStrings.sizeOfUtf16String(names[i]);
        }
        return size;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        final int c = this.count;
        stream.write(ByteConverter.intToBytes(c));
        final int[] keys = this.getKeys();
        final int[] values = this.getValues();
        final String[] names = this.getNames();
        // The per-entry order here must match the 8 bytes plus string size that getDataLength adds
        // for each entry.
        for (int i = 0; i < c; ++i) {
            stream.write(ByteConverter.intToBytes(keys[i]));
            stream.write(ByteConverter.intToBytes(values[i]));
            TiffStrings.writePascalUtf16(stream, names[i]);
        }
    }
}
