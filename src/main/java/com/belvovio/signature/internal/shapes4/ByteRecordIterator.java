/*
 * Walks a byte array as fixed-width records and yields one 16-bit value per record through
 * ByteConverter. hasNext does the advancing, so call it exactly once before each next or
 * currentValue.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.runtime.ByteConverter;
import java.util.Iterator;

class ByteRecordIterator implements Iterator
{
    private final byte[] data;
    private final int startOffset;
    private int position = 0;

    ByteRecordIterator(byte[] data, int startOffset)
    {
        this.data = data;
        this.startOffset = startOffset;
    }

    // Each record is 4 bytes; the value is read from its last two bytes.
    @Override
    public boolean hasNext()
    {
        // Because the move happens here, a second hasNext call skips a record; from position 0 the
        // first call sets position to 4, so next reads offset 2.
        if (this.position < this.data.length) {
            this.position += 4;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object next()
    {
        return ByteConverter.readInt16(this.data, this.position - 2);
    }

    public int currentValue()
    {
        return ByteConverter.readInt16(this.data, this.position - 2);
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
