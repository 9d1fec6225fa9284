/*
 * Reads and writes fixed-width numbers and characters on one Stream in the byte order of an
 * EndianConverter, doing the jobs of EndianReader and EndianWriter on a single object. Every typed
 * call goes through the same 8-byte buffer. Writes have the converter copy a value's bytes into it
 * and send the first 2, 4 or 8, while reads fill it through readFully and decode from offset 0.
 * Because reads and writes share that buffer, calls on one instance must not overlap. End of data
 * is judged by the stream's position against its length. The IOException thrown for a truncated
 * value needs no throws clause, so the imported type is unchecked.
 */
package com.belvovio.signature.internal.io.binary;

import com.belvovio.signature.internal.shaded.core.common.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.shaded.core.common.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

/// <summary>
/// Same idea as <see cref="T:System.IO.BinaryWriter"/> or <see cref="T:System.IO.BinaryReader"/> but with a
/// little twist: endianness now controls the data layout! This is implemented by wrapping around
/// a stream and pushing the data back and forth with endianness conversions in between.
/// </summary>
public class EndianStream
{
    /**
     * The stream must answer getPosition and getLength as well as read and write, since isAtEnd
     * and the read loops depend on them.
     */
    private Stream stream;
    private ByteOrderConverter.EndianConverter converter;

    /// Should be at least 8 bytes, we'll only support data of 8 bytes wide at most at one time!
    private byte[] buffer = new byte[8];

    public EndianStream(Stream stream)
    {
        this.stream = stream;
        // Without an explicit converter, byte order comes from ByteOrderConverter.getDefault().
        this.converter = ByteOrderConverter.getDefault();
    }

    public EndianStream(Stream stream, ByteOrderConverter.EndianConverter converter)
    {
        this.stream = stream;
        this.converter = converter;
    }

    public byte readByte()
    {
        return (byte)(stream.readByte());
    }

    public short readInt16()
    {
        readFully(2);

        // Only buffer[0..1] is decoded; the rest may hold bytes from an earlier read or write.
        return converter.toInt16(buffer, 0);
    }

    public int readUInt16()
    {
        readFully(2);

        return converter.toUInt16(buffer, 0);
    }

    public char readChar()
    {
        readFully(2);

        return converter.toChar(buffer, 0);
    }

    public int readInt32()
    {
        readFully(4);

        return converter.toInt32(buffer, 0);
    }

    public long readUInt32()
    {
        readFully(4);

        return converter.toUInt32(buffer, 0);
    }

    public long readInt64()
    {
        readFully(8);

        return converter.toInt64(buffer, 0);
    }

    public long readUInt64()
    {
        readFully(8);

        return converter.toUInt64(buffer, 0);
    }

    public float readFloat()
    {
        readFully(4);

        return converter.toSingle(buffer, 0);
    }

    public double readDouble()
    {
        readFully(8);

        return converter.toDouble(buffer, 0);
    }

    public void readBytes(byte[] data, int offset, int count)
    {
        // Raw bytes are copied with no byte-order conversion, into the caller's array from offset
        // on.
        readFully(data, offset, count);
    }

    public void readInt16s(short[] data, int offset, int count)
    {
        // The loop stops before count elements once position reaches length, leaving later slots
        // untouched and reporting no count. A final element with too few bytes left still makes
        // readFully throw.
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            // A data array shorter than offset plus count throws ArrayIndexOutOfBoundsException
            // after this element's bytes were already read from the stream.
            data[offset] = converter.toInt16(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt16s(int[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            data[offset] = converter.toUInt16(buffer, 0);
            offset += 1;
        }
    }

    public void readInt32s(int[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toInt32(buffer, 0);
            offset += 1;
        }
    }

    public void readChars(char[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            data[offset] = converter.toChar(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt32s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toUInt32(buffer, 0);
            offset += 1;
        }
    }

    public void readInt64s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toInt64(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt64s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toUInt64(buffer, 0);
            offset += 1;
        }
    }

    public void readFloats(float[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toSingle(buffer, 0);
            offset += 1;
        }
    }

    public void readDoubles(double[] data, int offset, int count)
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toDouble(buffer, 0);
            offset += 1;
        }
    }

    public boolean isAtEnd()
    {
        // This compares position with length instead of asking how many bytes are buffered, so it
        // depends only on those two values from the stream.
        return stream.getPosition() >= stream.getLength();
    }

    public void writeByte(byte value)
    {
        // The single byte also goes through buffer[0] and the array write, so it overwrites the
        // first byte left by any earlier read.
        buffer[0] = value;

        stream.write(buffer, 0, 1);
    }

    public void writeInt16(short value)
    {
        // The converter lays the value's two bytes into buffer[0..1] in its order; only those two
        // are sent and bytes 2 to 7 are left as they were.
        converter.copyInt16Bytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeUInt16(int value)
    {
        converter.copyUInt16Bytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeInt32(int value)
    {
        converter.copyInt32Bytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeChar(char value)
    {
        converter.copyCharBytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeUInt32(long value)
    {
        // Four bytes are written; how a long outside the 32-bit unsigned range is treated is up to
        // copyUInt32Bytes.
        converter.copyUInt32Bytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeInt64(long value)
    {
        converter.copyInt64Bytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeUInt64(long value)
    {
        converter.copyUInt64Bytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeFloat(float value)
    {
        converter.copySingleBytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeDouble(double value)
    {
        converter.copyDoubleBytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeBytes(byte[] data, int offset, int count)
    {
        // Bytes pass through unchanged; byte order applies only to multi-byte values.
        stream.write(data, offset, count);
    }

    public void writeInt16s(short[] data, int offset, int count)
    {
        // One 2-byte write per element, from data[offset] to data[offset+count-1], and count 0
        // writes nothing. If data is too short, the exception comes after the earlier elements
        // already reached the stream.
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt16Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeUInt16s(int[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt16Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeInt32s(int[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt32Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeChars(char[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyCharBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeUInt32s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt32Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeInt64s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt64Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }

    public void writeUInt64s(long[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt64Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }

    public void writeFloats(float[] data, int offset, int count)
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copySingleBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeDoubles(double[] data, int offset, int count)
    {
        // Each element is its own 8-byte write, so count 100 means 100 separate write calls on the
        // stream.
        for (int i = 0; i < count; ++i)
        {
            converter.copyDoubleBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }

    /**
     * count is 2, 4 or 8 at every call site. The loop keeps asking for the remaining bytes at pos
     * because one read may return fewer than requested.
     */
    private void readFully(int count)
    {
        int pos = 0;

        do
        {
            int num = stream.read(buffer, pos, count);
            // Any result of zero or less counts as end of data here, whereas EndianReader stops
            // only on -1. A read that returns 0 therefore ends the loop instead of being retried.
            if (num <= 0)
            {
                if (pos != 0)
                {
                    // After a partial value the buffer is cleared from pos to its end before
                    // throwing; for example, 5 of 8 bytes read clears bytes 5 to 7.
                    Arrays.fill(buffer, pos, buffer.length, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                // Nothing arrived, so the cleared buffer is returned for decoding and the caller
                // gets the converter's value for zero bytes instead of an error.
                Arrays.fill(buffer, (byte) 0);
                return;
            }
            count -= num;
            pos += num;
        } while (count > 0);
    }

    /**
     * The parameter buffer hides the field, so bytes land in the caller's array from offset on,
     * and byte order is not involved.
     */
    private void readFully(byte[] buffer, int offset, int count)
    {
        int pos = 0;

        do
        {
            int num = stream.read(buffer, offset + pos, count);
            if (num <= 0)
            {
                if (pos != 0)
                {
                    // pos plus the remaining count reaches the original end of the range. Example:
                    // offset 4 and count 10, getting 6 bytes and then no more, zeroes slots 10 to
                    // 13 and throws.
                    Arrays.fill(buffer, offset + pos, offset + pos + count, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                // Nothing read: the whole requested range is zeroed and the method returns without
                // an error.
                Arrays.fill(buffer, offset, offset + count, (byte) 0);
                return;
            }
            count -= num;
            pos += num;
        } while (count > 0);
    }
}
