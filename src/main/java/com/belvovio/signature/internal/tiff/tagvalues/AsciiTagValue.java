/*
 * Holds a text tag value encoded as Latin-1 with a trailing zero byte. The count includes that
 * terminator, and the count decides between the 4-byte inline slot and out-of-line storage.
 * readData either reads the inline bytes or follows an offset. writeData writes either the offset
 * or the padded text. readOffset emits the out-of-line bytes and reports how many it wrote.
 */
package com.belvovio.signature.internal.tiff.tagvalues;

import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;

/**
 * Represents a tag value of 2 (ASCII) type.
 * 
 */
public final class AsciiTagValue extends TiffDataType2 {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Gets Count of elements in this value.
     * 
     */
    @Override
    public long getCount() {
        // Starts at 1 for the terminating zero byte, so a null text still counts one element;
        // "abc" gives 1 + 3 = 4.
        long size = 1;
        if (this.text != null) {
            size = TypeHelper.toLong(TypeHelper.toLong(size, 10)
                    + TypeHelper.toLong(TypeHelper.toLong(Encoding2.getEncoding("Latin1").getByteCount(text), 9), 10), 10);
        }

        return size;
    }

    /**
     * Gets the type of value.
     *
     * @return Type of value.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public long getRawValue() {
        long size = getCount();
        // A count of 4 or less is stored inline and reported as 0; "hello" gives 6 and is reported
        // as 6.
        return (long) TypeHelper.toLong(size, 10) <= 4 ? 0 : size;
    }

    @Override
    public Object getData() {
        return text;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the text; any non-String value is rejected.
        if (value != null && !TypeHelper.isInstance(value, String.class)) {
            throw new ArgumentException("Only string is supported.");
        }
        text = (String) TypeHelper.cast(value, String.class);
    }

    public AsciiTagValue(int tagCode) {
        super(tagCode);
    }

    /**
     * Reads this value from data stream.
     *
     * @param dataStream Data stream.
     * @param count Count of elements.
     */
    @Override
    protected void readData(BinaryStream dataStream, long count) {
        byte[] data;
        // Above 4 bytes the slot holds an offset to the text rather than the text itself.
        if (TypeHelper.toLong(count, 10) > 4) {
            long offset = dataStream.readLong();

            // The mask keeps the offset in the unsigned 32-bit range before seeking.
            dataStream.seek(offset & 0xFFFFFFFFL, 0);

            data = dataStream.readBytes(count);
        } else {
            data = new byte[4];

            dataStream.readFully(data);
        }
        if (data != null) {
            // Drops the terminator from the decoded length; a count of 0 gives -1 and leaves the
            // text unchanged.
            int actualCount = TypeHelper.toInt(count, 10) - 1;
            if (actualCount >= 0) {
                text = Encoding2.getEncoding("Latin1").getString(data, 0, actualCount);
            }
        }
    }

    /**
     * Writes this value to the output data stream.
     */
    @Override
    public long readOffset(BinaryStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long offset = 0;
        // Only values longer than 4 bytes are emitted here; shorter ones return 0 because
        // writeData(dataStream, offset) writes them directly.
        if (TypeHelper.toLong(getCount(), 10) > 4) {
            offset = writeData(dataStream);
        }
        return offset;
    }

    @Override
    protected void writeData(BinaryStream dataStream, long offset) {
        if (TypeHelper.toLong(getCount(), 10) > 4) {
            dataStream.writeLong(offset);
        } else {
            writeData(dataStream);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new AsciiTagValue(getTagCode());
    }

    @Override
    protected void copyFields(TiffDataType2 destination) {
        AsciiTagValue castDestination = (AsciiTagValue) destination;
        castDestination.text = this.text;
        super.copyFields(destination);
    }

    private long writeData(BinaryStream dataStream) {
        long size = 0;
        if (text != null) {
            byte[] data = Encoding2.getEncoding("Latin1").getBytes(text);
            dataStream.writeBytes(data);

            // Pads with at least one zero byte for the terminator and up to 4 bytes in total: "ab"
            // writes 2 + 2 = 4 and "hello" writes 5 + 1 = 6, matching getCount.
            int padding = MathUtils.max(1, 4 - data.length);
            dataStream.writeBytes(new byte[padding]);
            return TypeHelper.toLong(TypeHelper.toLong(TypeHelper.toLong(data.length, 9), 10)
                    + TypeHelper.toLong(TypeHelper.toLong(padding, 9), 10), 10);
        }
        // Null text is written as four zero bytes that fill the inline slot.
        dataStream.writeBytes(new byte[4]);
        size = 4;
        return size;
    }
}
