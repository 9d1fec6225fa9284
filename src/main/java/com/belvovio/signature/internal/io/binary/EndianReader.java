/*
 * Decodes fixed-width numbers and characters from an InputStream, using an EndianConverter to turn
 * raw bytes into values in its byte order. Each typed read pulls exactly 2, 4 or 8 bytes into one
 * reused 8-byte buffer through readFully, then has the converter decode them from offset 0. The
 * array variants repeat this per element, but stop early once isAtEnd reports no available bytes.
 * A clean end of stream before any byte of a value leaves a zeroed buffer to decode, while a value
 * cut off partway throws IOException.
 */
package com.belvovio.signature.internal.io.binary;

import com.belvovio.signature.internal.shaded.core.common.internal.conversion.ByteOrderConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/// <summary>
/// Same idea as <see cref="T:System.IO.BinaryWriter"/> or <see cref="T:System.IO.BinaryReader"/> but with a
/// little twist: endianness now controls the data layout! This is implemented by wrapping around
/// a stream and pushing the data back and forth with endianness conversions in between.
/// </summary>
public class EndianReader
{
    private InputStream stream;
    private ByteOrderConverter.EndianConverter converter;

    /// Should be at least 8 bytes, we'll only support data of 8 bytes wide at most at one time!
    private byte[] buffer = new byte[8];

    public EndianReader(InputStream stream)
    {
        this.stream = stream;
        // Without an explicit converter, byte order comes from ByteOrderConverter.getDefault().
        this.converter = ByteOrderConverter.getDefault();
    }

    public EndianReader(InputStream stream, ByteOrderConverter.EndianConverter converter)
    {
        this.stream = stream;
        this.converter = converter;
    }

    public byte readByte() throws IOException
    {
        // InputStream.read() yields 0 to 255, or -1 at end of stream; the narrowing cast turns
        // both -1 and a data byte 0xFF into the byte -1, so end of stream is not told apart here.
        return (byte) (stream.read());
    }

    public short readInt16() throws IOException
    {
        readFully(2);

        // Only the first two bytes are decoded; bytes 2 to 7 still hold whatever an earlier, wider
        // read left there.
        return converter.toInt16(buffer, 0);
    }

    public int readUInt16() throws IOException
    {
        readFully(2);

        return converter.toUInt16(buffer, 0);
    }

    public char readChar() throws IOException
    {
        readFully(2);

        return converter.toChar(buffer, 0);
    }

    public int readInt32() throws IOException
    {
        readFully(4);

        return converter.toInt32(buffer, 0);
    }

    public long readUInt32() throws IOException
    {
        readFully(4);

        return converter.toUInt32(buffer, 0);
    }

    public long readInt64() throws IOException
    {
        readFully(8);

        return converter.toInt64(buffer, 0);
    }

    public long readUInt64() throws IOException
    {
        readFully(8);

        return converter.toUInt64(buffer, 0);
    }

    public float readFloat() throws IOException
    {
        readFully(4);

        return converter.toSingle(buffer, 0);
    }

    public double readDouble() throws IOException
    {
        readFully(8);

        return converter.toDouble(buffer, 0);
    }

    public void readBytes(byte[] data, int offset, int count) throws IOException
    {
        // Raw bytes go straight into the caller's array; byte order plays no part.
        readFully(data, offset, count);
    }

    public void readInt16s(short[] data, int offset, int count) throws IOException
    {
        // isAtEnd is checked before each element, so fewer than count slots may be filled and the
        // caller is not told how many; untouched slots keep their old values. Example: offset 3,
        // count 2 reads four bytes into data[3] and data[4].
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            // If data is shorter than offset plus count, the ArrayIndexOutOfBoundsException comes
            // after this element's bytes were already consumed.
            data[offset] = converter.toInt16(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt16s(int[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            data[offset] = converter.toUInt16(buffer, 0);
            offset += 1;
        }
    }

    public void readInt32s(int[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toInt32(buffer, 0);
            offset += 1;
        }
    }

    public void readChars(char[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(2);

            data[offset] = converter.toChar(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt32s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toUInt32(buffer, 0);
            offset += 1;
        }
    }

    public void readInt64s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toInt64(buffer, 0);
            offset += 1;
        }
    }

    public void readUInt64s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toUInt64(buffer, 0);
            offset += 1;
        }
    }

    public void readFloats(float[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(4);

            data[offset] = converter.toSingle(buffer, 0);
            offset += 1;
        }
    }

    public void readDoubles(double[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count && !isAtEnd(); ++i)
        {
            readFully(8);

            data[offset] = converter.toDouble(buffer, 0);
            offset += 1;
        }
    }

    public boolean isAtEnd() throws IOException
    {
        // available() counts bytes readable without blocking, not bytes left in the stream, so a
        // stream with nothing buffered yet counts as at end even though later reads could succeed.
        return stream.available() <= 0;
    }

    /**
     * count is 2, 4 or 8 at every call site here. read may return fewer bytes than asked, so the
     * loop keeps requesting the remaining count at pos until all have arrived.
     */
    private void readFully(int count) throws IOException
    {
        int pos = 0;

        do
        {
            int num = stream.read(buffer, pos, count);
            if (num == -1)
            {
                if (pos != 0)
                {
                    // A partial value clears from pos to the end of the buffer, not just the
                    // requested bytes; for example, a 4-byte read that got 3 bytes clears bytes 3
                    // to 7 before throwing.
                    Arrays.fill(buffer, pos, buffer.length, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                // No byte of the value arrived, so the whole buffer is cleared and the method
                // returns normally; the caller then decodes zeros instead of failing.
                Arrays.fill(buffer, (byte) 0);
                return;
            }
            count -= num;
            pos += num;
        } while (count > 0);
    }

    /**
     * Same loop as the other overload, but the parameter buffer hides the field, so the bytes land
     * in the caller's array starting at offset.
     */
    private void readFully(byte[] buffer, int offset, int count) throws IOException
    {
        int pos = 0;

        // With count 0, InputStream.read returns 0 and the loop ends after one pass.
        do
        {
            int num = stream.read(buffer, offset + pos, count);
            if (num == -1)
            {
                if (pos != 0)
                {
                    // pos bytes have arrived and count is what remains, so offset+pos+count is the
                    // original end. Example: asking for 10 bytes, getting 6 and then -1 zeroes the
                    // last 4 slots and throws, keeping the 6 bytes read.
                    Arrays.fill(buffer, offset + pos, offset + pos + count, (byte) 0);

                    throw new IOException("Unexpected end of stream!");
                }
                // If nothing was read, the whole requested range is zeroed and the call returns
                // quietly, so readBytes on an exhausted stream gives zeros rather than an
                // exception.
                Arrays.fill(buffer, offset, offset + count, (byte) 0);
                return;
            }
            count -= num;
            pos += num;
        } while (count > 0);
    }
}
