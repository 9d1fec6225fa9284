/*
 * Reads and writes little-endian integers of 2, 4 and 8 bytes in byte arrays and streams, and
 * converts between doubles and 16.16 fixed-point values. Every integer read from an array goes
 * through readLittleEndian and every write through writeLittleEndian, and the overloads without an
 * offset use offset 0. Stream reads first pull an exact byte count through readBytes and then
 * decode that buffer, while the stream write encodes into a temporary four-byte buffer. No method
 * checks bounds itself, so a buffer shorter than offset plus width fails with the array's index
 * exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ByteUtils2
{
    /**
     * Decodes two bytes and keeps the low 16 bits, so bytes FF 7F give 32767 and bytes 00 80 give
     * -32768.
     */
    public static short readInt16(byte[] buffer, int offset)
    {
        return (short) (int) readLittleEndian((byte[]) buffer, offset, (int) 2);
    }

    public static int readUInt16(byte[] buffer, int offset)
    {
        short value = (short) (int) readLittleEndian(buffer, offset, (int) 2);
        // A negative short is raised by 65536 to its unsigned value, so bytes FF FF give short -1
        // and then 65535.
        return value >= 0 ? (int) value : 65536 + value;
    }

    public static short readInt16(byte[] buffer)
    {
        return readInt16(buffer, 0);
    }

    /**
     * The unsigned 32-bit result is narrowed to int, so values of 2^31 and above come back
     * negative; for example FF FF FF FF gives -1.
     */
    public static int readInt32(byte[] buffer, int offset)
    {
        return (int) readLittleEndian(buffer, offset, (int) 4);
    }

    public static int readInt32(byte[] buffer)
    {
        return readInt32(buffer, 0);
    }

    /**
     * Unlike readInt32, the value stays in a long and ranges from 0 to 4294967295.
     */
    public static long readUInt32(byte[] buffer, int offset)
    {
        return readLittleEndian(buffer, offset, 4);
    }

    public static long readUInt32(byte[] buffer)
    {
        return readUInt32(buffer, 0);
    }

    /**
     * All eight bytes are shifted in, so a top byte of 0x80 or more lands in the sign bit and
     * gives a negative long.
     */
    public static long readInt64(byte[] buffer, int offset)
    {
        return readLittleEndian(buffer, offset, 8);
    }

    public static long readInt64(byte[] buffer)
    {
        return readInt64(buffer, 0);
    }

    /**
     * Only the low two bytes of the sign-extended value are written, so -1 writes FF FF.
     */
    public static void writeInt16(byte[] buffer, int offset, short value)
    {
        writeLittleEndian(buffer, offset, (long) value, 2);
    }

    public static void writeUInt16(byte[] buffer, int offset, int value)
    {
        writeLittleEndian(buffer, offset, value, 2);
    }

    public static void writeInt16(byte[] buffer, short value)
    {
        writeInt16(buffer, 0, value);
    }

    public static void writeInt32(byte[] buffer, int offset, int value)
    {
        writeLittleEndian(buffer, offset, (long) value, 4);
    }

    public static void writeInt32(byte[] buffer, int value)
    {
        writeInt32(buffer, 0, value);
    }

    public static void writeUInt32(byte[] buffer, int offset, long value)
    {
        writeLittleEndian(buffer, offset, value, 4);
    }

    public static void writeInt64(byte[] buffer, int offset, long value)
    {
        writeLittleEndian(buffer, offset, value, 8);
    }

    public static void writeInt64(byte[] buffer, long value)
    {
        writeInt64(buffer, 0, value);
    }

    /**
     * Reads exactly two bytes through readBytes and decodes them as readInt16 does before the
     * PptHelper conversion; at end of stream those bytes are zeros.
     */
    public static short readInt16(Stream2 stream)
    {
        return (short) PptHelper.unsignedShort(readInt16(readBytes(stream, 2)));
    }

    public static int readInt32(Stream2 stream)
    {
        return readInt32(readBytes(stream, 4));
    }

    static void writeInt32(Stream2 stream, int value)
    {
        byte[] buffer = new byte[4];
        writeInt32(buffer, 0, value);
        stream.write(buffer, 0, buffer.length);
    }

    /**
     * Makes a single read call, so a stream that delivers fewer than count bytes at once throws
     * BufferUnderrunException even if more would follow, while a read of -1 (end of stream) yields
     * count zero bytes instead.
     */
    public static byte[] readBytes(Stream2 stream, int count)
    {
        byte[] buffer = new byte[count];
        int read = stream.read(buffer, 0, buffer.length);
        if (read == -1)
            SystemArray.clearRange(SystemArray.wrap(buffer), 0, count);
        else if (read != count)
            throw new ByteUtils2.BufferUnderrunException();
        return buffer;
    }

    // Reads an unsigned little-endian value of the given byte length.
    private static long readLittleEndian(byte[] buffer, int offset, int length)
    {
        long result = 0L;
        // Walks from the highest byte down to offset, shifting the result left by 8 each step, so
        // bytes 34 12 at offset 0 give 0x12 and then 0x1234.
        for (int index = length + offset - 1; index >= offset; --index)
            result = (result << 8) | (long) (int) (byte) (0xFF & (int) buffer[index]) & (long) 0xFF;
        return result;
    }

    // Writes the low bytes of the value in little-endian order.
    private static void writeLittleEndian(byte[] buffer, int offset, long value, int length)
    {
        int end = length + offset;
        // Emits the lowest byte first and shifts right by 8 each step; bits above length*8 are
        // dropped, so 0x12345678 with length 2 writes 78 56.
        for (long remaining = value; offset < end; ++offset)
        {
            buffer[offset] = (byte) (int) (remaining & (long) 0xFF);
            remaining >>= 8;
        }
    }

    /**
     * If offset plus length runs past the end of buffer, System.arraycopy throws.
     */
    public static byte[] copyRange(byte[] buffer, int offset, int length)
    {
        byte[] result = new byte[length];
        System.arraycopy(buffer, offset, result, 0, length);
        return result;
    }

    // Converts a 16.16 fixed-point value to a double.
    public static double fixedToDouble(long value)
    {
        // The fraction is the low 16 bits divided by 65535.0, and the integer part is bits 16 to
        // 31 read as a signed 16-bit number. For example, 0x00018000 gives 1 + 32768/65535, about
        // 1.500008, and 0xFFFF0000 gives -1.0.
        double fraction = (double) ((value & 0xFFFFFFFFL & 0xFFFFL & 0xFFFFFFFFL) / 65535.0);
        int integerPart = (int) ((value & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL & 0xFFFFL);
        double result = 0D;
        if ((((integerPart) & 0xFFFF & 0x8000) != 0))
        {
            result = (double) ((((integerPart) & 0xFFFF) - 65536)) + fraction;
        }
        else
            result = (double) (((integerPart) & 0xFFFF)) + fraction;
        return result;
    }

    // Converts a double to a 16.16 fixed-point value.
    public static long doubleToFixed(double value)
    {
        // The floor fills the upper 16 bits and (value - floor) * 65536 fills the lower 16, and
        // the result is masked to 32 bits. For a negative value the fractional term is written as
        // 1 - |value| + (|floor| - 1), which equals value - floor: -1.25 has floor -2 and gives
        // 0.75, so the low half is built from 49152.
        double floor = MathUtil.floor(value);
        long result = 0L;
        if (value < 0D)
        {
            result = (((((long) (long) Integer.MAX_VALUE + (long) (long) 1l + (long) (long) TypeHelper.fixedBitsFromObject(Double.valueOf(floor), 14) & (long) 0xFFFFFFFFL)) << 16 & (long) 0xFFFFFFFFL) | (((((long) (long) Integer.MAX_VALUE + (long) (long) 1l + (long) (long) TypeHelper.fixedBits((1 - MathUtil.abs(value) + (MathUtil.abs(floor) - 1)) * 65536, 14) & (long) 0xFFFFFFFFL) & 0xFFFFL)))) & (long) 0xFFFFFFFFL;
        }
        else
            result = (((((long) (long) Integer.MAX_VALUE + (long) (long) 1l + (long) (long) TypeHelper.fixedBits(floor, 14) & (long) 0xFFFFFFFFL)) << 16 & (long) 0xFFFFFFFFL) | ((((long) (long) Integer.MAX_VALUE + (long) (long) 1l + (long) (long) TypeHelper.fixedBits((value - floor) * 65536, 14) & (long) 0xFFFFFFFFL) & 0xFFFFL))) & (long) 0xFFFFFFFFL;
        return result;
    }

    /**
     * Thrown by readBytes when a read returns a count that is neither the requested one nor -1.
     */
    static class BufferUnderrunException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception
    {
        public BufferUnderrunException()
        {
            super("buffer underrun");
        }
    }
}
