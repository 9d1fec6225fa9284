/*
 * Reads big-endian integers of one, two, four and eight bytes from a byte array, moving a shared
 * cursor forward by the number of bytes each read consumes. Callers can reposition the cursor
 * through setPosition, which checks the range; the read methods use the cursor as they find it and
 * index the array directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.TypeHelper;

class ByteReader
{
    public final int getPosition()
    {
        return position;
    }

    public final void setPosition(int value)
    {
        if (value < 0)
        {
            throw new ArgumentException("Position cannot be less than zero");
        }

        // A position equal to the length is accepted; it places the cursor just past the last
        // byte, where nothing is left to read.
        if (value > data.length)
        {
            throw new ArgumentException("Position is out of input bounds");
        }

        position = value;
    }

    private int position;

    public final int getLength()
    {
        return data.length;
    }

    private byte[] data;

    public ByteReader(byte[] data)
    {
        this.data = data;
    }

    public final long readUInt64()
    {
        // Two 32-bit reads with the high word first: bytes 00 00 00 01 00 00 00 02 give (1 << 32)
        // | 2 = 4294967298.
        return TypeHelper.castToInt64(readUInt32(), 10) << 32 | TypeHelper
                .castToInt64(readUInt32(),
                        10);
    }

    public final long readUInt32()
    {
        // The first 16-bit word is shifted into the high half and the second is ORed below it, so
        // bytes 12 34 56 78 yield 0x12345678 as a non-negative long.
        return TypeHelper.castToUInt32(TypeHelper.castToUInt32(TypeHelper.castToUInt32(TypeHelper.castToUInt32(
                TypeHelper.castToUInt32(readUInt16(), 8), 10)
                << 16, 10), 10)
                | TypeHelper.castToUInt32(readUInt16(), 8), 10);
    }

    public final int readInt32()
    {
        int result = (TypeHelper.castToInt32(data[position], 6) << 24) | (TypeHelper.castToInt32(data[position + 1], 6) << 16) | (
                TypeHelper.castToInt32(data[
                        position + 2], 6) << 8) | (TypeHelper.castToInt32(data[position + 3], 6));
        position = position + 4;
        return result;
    }

    public final int readUInt16()
    {
        // The result is kept as unsigned 16 bits, so bytes FF FE give 65534.
        int result = TypeHelper.castToUInt16((TypeHelper.castToInt32(data[position], 6) << 8) | (TypeHelper.castToInt32(
                data[position + 1], 6)), 9);
        position = position + 2;
        return result;
    }

    public final short readInt16()
    {
        // The same 16-bit value narrowed to short, so bytes FF FE read as -2 here.
        short result = (short) ((TypeHelper.castToInt32(data[position], 6) << 8) | (TypeHelper.castToInt32(data[position + 1], 6)));
        position = position + 2;
        return result;
    }

    public final byte readByte()
    {
        byte result = data[position];
        position++;
        return result;
    }
}
