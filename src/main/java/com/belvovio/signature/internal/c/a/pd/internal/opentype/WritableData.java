package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Adds writes on top of ReadableData. Multi-byte values are big-endian unless the method name says
 * LE.
 */
class WritableData extends ReadableData
{
    /**
     * Creates new instance of <see cref="WritableData"/> class.
     * If <see cref="size"/> of <code>0</code> is specified then, instance of
     * <see cref="Stream"/> class will automatically grow when required.
     * @param size Required size. If 0 then, instance of
     * <see cref="Stream"/> class will automatically grow when required.
     * @return WritableData
     */
    public static WritableData allocate(int size)
    {
        // A positive size gives a fixed stream whose length is already set, so every position
        // below size can be written at once. A size of 0 or less gives a growable stream.
        AbstractByteStream stream = null;
        if (size > 0)
        {
            stream = new FixedByteStream(size);
            stream.setLength(size);
        }
        else
        {
            stream = new GrowableByteStream();
        }
        return new WritableData(stream);
    }

    /**
     * Creates new instance of <see cref="WritableData"/> class. Allows to
     * write to bytes wrapped in <see cref="data"/>
     * @param data Data to be wrapped.
     * @return WritableData
     */
    public static WritableData wrap(byte[] data)
    {
        FixedByteStream stream = new FixedByteStream(data);
        return new WritableData(stream);
    }

    /**
     * Creates new instance of <see cref="WritableData"/> class as a copy of
     * specified <see cref="data"/> instance.
     * @param data Data to copy.
     * @return WritableData
     */
    public static WritableData copyOf(ReadableData data)
    {
        AbstractByteStream stream = null;
        // A read-only source is copied into a growable stream. Otherwise the new stream is fixed
        // at the source's length.
        if (data.stream.isReadOnly())
            stream = new GrowableByteStream();
        else
            stream = new FixedByteStream(data.stream.getLength());

        data.stream.copyTo(stream);
        WritableData writable = new WritableData(stream);
        // Hands the source's cursor to writeTo, which has this stream read from it.
        writable.writeTo(data.getCursor());
        return writable;
    }

    private WritableData(AbstractByteStream stream)
    {
        super(stream);
    }

    private WritableData(WritableData data, int offset)
    {
        super(data, offset);
    }

    private WritableData(WritableData data, int offset, int length)
    {
        super(data, offset, length);
    }

    @Override
    public FontData slice(int index, int length)
    {
        // index + length must stay within length(). For example, with length 10, slice(8, 2)
        // succeeds and slice(8, 3) throws.
        if (index < 0 || index + length > length())
            throw new IndexOutOfRangeException("Attempt to bind data outside of its limits.");
        return new WritableData(this, index, length);
    }

    @Override
    public FontData slice(int index)
    {
        // index == length() is allowed and yields a view with nothing left.
        if (index < 0 || index > length())
            throw new IndexOutOfRangeException("Attempt to bind data outside of its limits.");
        return new WritableData(this, index);
    }

    /**
     * Writes byte to data source.
     * @param position Offset that the writing to start from.
     * @param value Byte to be written.
     * @return int
     */
    public int writeByte(int position, byte value)
    {
        stream.writeByte(boundOffset(position), value);
        return 1;
    }

    /**
     * Writes array of bytes to data source.
     * @param position Offset that the writing to start from.
     * @param values Array of bytes to be written.
     * @param count Number of bytes to be written.
     * @return int
     */
    public int writeBytesRange(int position, byte[] values, int offset, int count)
    {
        return stream.write(boundOffset(position), values, offset, boundLength(position, count));
    }

    /**
     * Writes array of bytes to data source with filling remains
     * with given value.
     * @param position Offset that the writing to start from.
     * @param values Array of bytes to be written.
     * @param count Number of bytes that source must have after.
     * @param fillWith Value which to fill with
     * @return int
     */
    public int writeBytesFill(int position, byte[] values, int offset, int count, byte fillWith)
    {
        // Writes no more than count bytes and no more than values holds after offset, then fills
        // the rest. For example, with 3 values, offset 0 and count 5, 3 bytes are written and 2
        // filled.
        int written = stream.write(boundOffset(position), values, offset, boundLength(position,
                MathHelper.min(count, values.length - offset)));
        return written + fill(written + position, count - written, fillWith);
    }

    /**
     * Fills data with zeros.
     * @param position Position to write from.
     * @param count Number of bytes to be written.
     * @return int
     */
    public int zeroFill(int position, int count)
    {
        return fill(position, count, (byte)0);
    }

    /**
     * Fills data with specified value.
     * @param position Position to write from.
     * @param count Number of bytes to be written.
     * @param fillWith Value which to fill with
     * @return int
     */
    public int fill(int position, int count, byte fillWith)
    {
        for (int i = 0; i < count; i++)
        {
            // Each position goes through writeByte, and so through boundOffset. A
            // count of 0 or less writes nothing, and count is returned as given.
            writeByte(position + i, fillWith);
        } 
        return count;

    }

    /**
     * Writes array of bytes to data source.
     * @param position Offset that the writing to start from.
     * @param values Array of bytes to be written.
     * @return int
     */
    public int writeBytes(int position, byte[] values)
    {
        return writeBytesRange(position, values, 0, values.length);
    }

    public int writeByte2(int position, byte value)
    {
        return writeByte(position, value);
    }

    public int writeUInt16BE(int position, int value)
    {
        // High byte first, and bits above 16 are dropped. For example, 0x1234 is written as 12 34.
        writeByte(position, (byte)((value >> 8) & 0xFF));
        writeByte(position + 1, (byte)(value & 0xFF));
        return 2;
    }

    public int writeUInt16LE(int position, int value)
    {
        // Low byte first, each position going through boundOffset.
        writeByte(position, (byte)(value & 0xFF));
        writeByte(position + 1, (byte)((value >> 8) & 0xFF));
        return 2;
    }

    public int writeUInt16(int position, int value)
    {
        // Big-endian is the default byte order for the plain writeUInt16 and writeUInt32.
        return writeUInt16BE(position, value);
    }

    public int writeUInt24BE(int position, int value)
    {
        // For example, 0x123456 is written as 12 34 56.
        writeByte(position, (byte)((value >> 16) & 0xFF));
        writeByte(position + 1, (byte)((value >> 8) & 0xFF));
        writeByte(position + 2, (byte)((value) & 0xFF));
        return 3;
    }

    public int writeUInt32BE(int position, long value)
    {
        // Taking a long allows unsigned values up to 0xFFFFFFFF; only the low 32 bits are written.
        writeByte(position, (byte)((value >> 24) & 0xFF));
        writeByte(position + 1, (byte)((value >> 16) & 0xFF));
        writeByte(position + 2, (byte)((value >> 8) & 0xFF));
        writeByte(position + 3, (byte)((value) & 0xFF));
        return 4;
    }

    public int writeUInt32LE(int position, long value)
    {
        // Low byte first, each position going through boundOffset.
        writeByte(position, (byte)((value) & 0xFF));
        writeByte(position + 1, (byte)((value >> 8) & 0xFF));
        writeByte(position + 2, (byte)((value >> 16) & 0xFF));
        writeByte(position + 3, (byte)((value >> 24) & 0xFF));
        return 4;
    }

    public int writeUInt32(int position, long value)
    {
        return writeUInt32BE(position, value);
    }

    public int writeUInt32(int position, int value)
    {
        // The int is widened with its sign, but only the low 32 bits are written, so -1 becomes FF
        // FF FF FF.
        return writeUInt32(position, (long)value);
    }

    public int writeUInt64BE(int position, long value)
    {
        // Written as two big-endian halves, high half first.
        writeUInt32BE(position, ((value >> 32) & 0xFFFFFFFFL));
        writeUInt32BE(position + 4, (value) & 0xFFFFFFFFL);
        return 8;
    }

    public void writeTo(StreamReader2 stream, int length)
    {
        this.stream.readFrom(stream, length);
    }

    public void writeTo(StreamReader2 stream)
    {
        this.stream.readFrom(stream);
    }
}
