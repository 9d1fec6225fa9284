package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;

public class RecordArray extends RecordArrayBase {
    private int elementCount;

    /* Record array types are an array of elements of a single record type. The
    *  array format is prefixed with a 2-byte unsigned integer specifying the
    *  element count, a 2-byte unsigned integer specifying the array capacity
    *  (which may be less than or more than the element count), and a 2-byte
    *  unsigned integer specifying the size of each element that follows. Each
    *  element is stored sequentially without padding.*/

    private int elementSize;

    public final int getElementCount() {
        return elementCount;
    }

    public final int getElementSize() {
        return elementSize;
    }

    public RecordArray(int recordVersion, int count, int size) {
        super(recordVersion, 2 + 2 + 2 + (count & 0xFFFF) * (((size & 0xFFFF) != 0xFFF0 ? size : 4) & 0xFFFF));
        int capacity = 4;
        elementCount = count;
        elementSize = size;

        ByteUtils2.writeUInt16(getData(), 0, elementCount & 0xFFFF);
        //capacity is doubled from 4 until it holds the element count
        while ((capacity & 0xFFFF) < (count & 0xFFFF)){
            capacity = Math.min((capacity & 0xFFFF) * 2, 0xFFFF);
        }
        ByteUtils2.writeUInt16(getData(), 2, PptHelper.unsignedInt(capacity) & 0xFFFF);
        ByteUtils2.writeUInt16(getData(), 4, PptHelper.unsignedInt(elementSize) & 0xFFFF);
    }

    public final long getElement(final int index) {

        if (index < 0 || index >= (getElementCount() & 0xFFFF)) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (((getElementSize() & 0xFFFF) < 1 || (getElementSize() & 0xFFFF) > 8) && getElementSize() != 0xFFF0) {
            throw new InvalidOperationException(StringHelper.format("Size of element is {0}, but should be between 1 and 8 or 0xFFF0.", new Object[]{elementSize}));
        }

        int elementSize = getEffectiveElementSize();
        byte[] buffer = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        System.arraycopy(getData(), 6 + index * (elementSize & 0xFFFF), buffer, 0, elementSize & 0xFFFF);
        return ByteUtils2.readInt64(buffer);
    }

    public final void setElement(final int index, final long value) {

        if (index < 0 || index >= (getElementCount() & 0xFFFF)) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (((getElementSize() & 0xFFFF) < 1 || (getElementSize() & 0xFFFF) > 8) && getElementSize() != 0xFFF0) {
            throw new InvalidOperationException(StringHelper.format("Size of element is {0}, but should be between 1 and 8 or 0xFFF0.", new Object[]{elementSize}));
        }

        int elementSize = getEffectiveElementSize();
        byte[] buffer = new byte[] {0, 0, 0, 0, 0, 0, 0, 0};
        ByteUtils2.writeInt64(buffer, 0, value);
        System.arraycopy(buffer, 0, getData(), 6 + index * (elementSize & 0xFFFF), elementSize & 0xFFFF);
    }

    public final byte[] getElementBytes(final int index) {
        int elementSize = getEffectiveElementSize();
        byte[] buffer = new byte[((elementSize & 0xFFFF) & 0xFFFFFFFF)];
        System.arraycopy(getData(), 6 + index * ((elementSize & 0xFFFF) & 0xFFFFFFFF), buffer, 0, (elementSize & 0xFFFF) & 0xFFFFFFFF);

        return buffer;
    }

    RecordArray(int recordVersion, int recordSize) {
        super(recordVersion, ((recordSize == 0) ? 0 : (recordSize + 6)));
    }

    @Override
    void read(BinaryReader reader) {

        if (getSize() == 0) {
            return;
        }

        //Reading the header
        reader.read(getData(), 0, 6);

        //Parsing the header data
        elementCount = ByteUtils2.readUInt16(getData(), 0) & 0xFFFF;
        elementSize = ByteUtils2.readUInt16(getData(), 4) & 0xFFFF;

        //Calculating the size field
        setSize((6 + (elementCount & 0xFFFF) * (getEffectiveElementSize() & 0xFFFF)));

        //Reading the array data
        reader.read(getData(), 6, (elementCount & 0xFFFF) * (getEffectiveElementSize() & 0xFFFF));
    }

    private int getEffectiveElementSize()
    {
        return (getElementSize() & 0xFFFF) != 0xFFF0 ? getElementSize() : (short)4;
    }
}
