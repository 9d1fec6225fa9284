/*
 * Encodes fixed-width numbers and characters onto an OutputStream in the byte order of an
 * EndianConverter. Each typed write has the converter copy the value's bytes to the front of a
 * reused 8-byte buffer, then sends the first 2, 4 or 8 of them. Array variants do this once per
 * element, while single bytes and byte arrays skip the converter. Nothing here flushes or closes
 * the stream, so both stay with the caller.
 */
package com.belvovio.signature.internal.io.binary;

import com.belvovio.signature.internal.shaded.core.common.internal.conversion.ByteOrderConverter;

import java.io.IOException;
import java.io.OutputStream;

/// <summary>
/// Same idea as <see cref="T:System.IO.BinaryWriter"/> or <see cref="T:System.IO.BinaryReader"/> but with a
/// little twist: endianness now controls the data layout! This is implemented by wrapping around
/// a stream and pushing the data back and forth with endianness conversions in between.
/// </summary>
public class EndianWriter
{
    private OutputStream stream;
    private ByteOrderConverter.EndianConverter converter;

    /// Should be at least 8 bytes, we'll only support data of 8 bytes wide at most at one time!
    private byte[] buffer = new byte[8];

    public EndianWriter(OutputStream stream)
    {
        this.stream = stream;
        // Without an explicit converter, byte order comes from ByteOrderConverter.getDefault().
        this.converter = ByteOrderConverter.getDefault();
    }

    public EndianWriter(OutputStream stream, ByteOrderConverter.EndianConverter converter)
    {
        this.stream = stream;
        this.converter = converter;
    }

    public void writeByte(byte value) throws IOException
    {
        // OutputStream.write(int) keeps only the low eight bits, so widening a negative byte to
        // int still writes that same byte.
        stream.write(value);
    }

    public void writeInt16(short value) throws IOException
    {
        // Only buffer[0..1] is sent; the converter's byte order decides which half of the value
        // comes first.
        converter.copyInt16Bytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeUInt16(int value) throws IOException
    {
        converter.copyUInt16Bytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeInt32(int value) throws IOException
    {
        converter.copyInt32Bytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeChar(char value) throws IOException
    {
        converter.copyCharBytes(value, buffer, 0);

        stream.write(buffer, 0, 2);
    }

    public void writeUInt32(long value) throws IOException
    {
        // Four bytes are written; how a long outside the 32-bit unsigned range is treated is up to
        // copyUInt32Bytes.
        converter.copyUInt32Bytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeInt64(long value) throws IOException
    {
        converter.copyInt64Bytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeUInt64(long value) throws IOException
    {
        converter.copyUInt64Bytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeFloat(float value) throws IOException
    {
        converter.copySingleBytes(value, buffer, 0);

        stream.write(buffer, 0, 4);
    }

    public void writeDouble(double value) throws IOException
    {
        converter.copyDoubleBytes(value, buffer, 0);

        stream.write(buffer, 0, 8);
    }

    public void writeBytes(byte[] data, int offset, int count) throws IOException
    {
        // Bytes pass through unchanged; byte order applies only to multi-byte values.
        stream.write(data, offset, count);
    }

    public void writeInt16s(short[] data, int offset, int count) throws IOException
    {
        // Elements go out in array order, from data[offset] to data[offset+count-1], each as its
        // own 2-byte write, and count 0 writes nothing. If data is too short, the
        // ArrayIndexOutOfBoundsException comes after the earlier elements were already written.
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt16Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeUInt16s(int[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt16Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeInt32s(int[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt32Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeChars(char[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyCharBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 2);
            offset += 1;
        }
    }

    public void writeUInt32s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt32Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeInt64s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyInt64Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }

    public void writeUInt64s(long[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copyUInt64Bytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }

    public void writeFloats(float[] data, int offset, int count) throws IOException
    {
        for (int i = 0; i < count; ++i)
        {
            converter.copySingleBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 4);
            offset += 1;
        }
    }

    public void writeDoubles(double[] data, int offset, int count) throws IOException
    {
        // Each element is a separate 8-byte write, so count 100 makes 100 write calls on the
        // underlying stream.
        for (int i = 0; i < count; ++i)
        {
            converter.copyDoubleBytes(data[offset], buffer, 0);

            stream.write(buffer, 0, 8);
            offset += 1;
        }
    }
}
