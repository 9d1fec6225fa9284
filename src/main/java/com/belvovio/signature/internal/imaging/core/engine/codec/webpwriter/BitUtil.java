package com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter;

import com.belvovio.signature.internal.imaging.core.engine.codec.bits.BitArray2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.core.engine.codec.render.LookupTables;

/**
 * Bit and byte helpers for the WebP writer: packing booleans into a byte, clamping to 0..255,
 * writing 32-bit ints big- or little-endian into arrays and buffers, reversing byte order,
 * replicating a byte and reading a lookup table.
 */
public final class BitUtil 
{
	public static int shiftLeft9(int index)
    {
        // Equivalent to multiplying index by 512.
        return index << 9;
    }

    public static byte getBit(int input, int index)
    {
        // Returns 1 when the given bit of input is set, else 0; getBit(6, 1) is 1.
        return (byte) ((input & (1 << index)) != 0 ? 1 : 0);
    }

    public static byte[] packBits(boolean[] bits)
    {
        // One byte is returned whatever the input length, holding what BitArray2 copies out first.
        BitArray2 writer = new BitArray2(bits);
        byte[] buf = new byte[1];
        writer.copyTo(buf, 0);
        return buf;
    }

    public static byte clampByte(int value)
    {
        // Worked values: 300 gives -300 >> 31 = -1, stored as 0xFF (255), while -5 gives 5 >> 31 =
        // 0.
        if ((value & ~0xff) != 0)
            // value "overflow" bits are only set when it's a positive number
            // above MaxValue, if it's negative we always want to change it to 0
            return (byte)(-value >> 31);
        else
           return (byte)value;
    }

    public static void writeIntAt(byte[] bytes, int value, int offset)
    {
        // Big-endian: 0x11223344 at offset 0 gives bytes 11 22 33 44.
        bytes[offset] = (byte)(value >> 24);
        bytes[offset + 1] = (byte)(value >> 16);
        bytes[offset + 2] = (byte)(value >> 8);
        bytes[offset + 3] = (byte)value;
    }

    public static void writeIntBe(byte[] bytes, int value)
    {
        writeIntAt(bytes, value, 0);
    }

    public static void copyInt(byte[] intermediate, byte[] array, int dataIndex, int tempIndex)
    {
        // Copies exactly four bytes, so both arrays need four bytes past their indexes.
        for (int i = 0; i <= 4 - 1; i++)
        {
            intermediate[dataIndex + i] = array[tempIndex + i];
        }
    }

    public static void writeIntTo(ByteBuffer2 byteBuffer2, int value, int offset)
    {
        // Little-endian into the buffer, with the lowest byte at offset: 0x11223344 gives 44 33 22
        // 11.
        byteBuffer2.setByte(offset + 3, (byte)(value >> 24));
        byteBuffer2.setByte(offset + 2, (byte)(value >> 16));
        byteBuffer2.setByte(offset + 1, (byte)(value >> 8));
        byteBuffer2.setByte(offset, (byte)value);
    }

    public static void writeIntLe(byte[] bytes, int value)
    {
        bytes[3] = (byte)(value >> 24);
        bytes[2] = (byte)(value >> 16);
        bytes[1] = (byte)(value >> 8);
        bytes[0] = (byte)value;
    }

    public static byte[] toBytesBe(int value)
    {
        byte[] buffer = new byte[4];
        writeIntBe(buffer, value);
        return buffer;
    }

    public static byte[] toBytesLe(int value)
    {
        byte[] buffer = new byte[4];
        writeIntLe(buffer, value);
        return buffer;
    }

    public static int reverseBytes(int value)
    {
        // Swaps byte order, so 0x11223344 becomes 0x44332211; the long mask on the top byte keeps
        // its shift from sign-extending.
        return (int)(((value & 0xFF) << 24) |
                ((value & 0xFF00) << 8) |
                ((value & 0xFF0000) >> 8) |
		        ((value & 0xFF000000L) & 0xFFFFFFFF) >> 24);
    }

    public static int replicateByte(int value)
    {
        // Copies the low byte into all four bytes, since 16843009 is 0x01010101: 0xAB gives
        // 0xABABABAB. This holds only for inputs 0..255.
        return value * 16843009;
    }

    public static int lookupValue(boolean twosComplement, byte nibble1)
    {
        // Reads the byte as unsigned; twosComplement mirrors the index, so byte -1 (255) reads
        // entry 0 instead of entry 255.
        return !twosComplement
                ? LookupTables.LOOKUP[nibble1 &0xff]
                : LookupTables.LOOKUP[255 - (nibble1 &0xff)];
    }			  
}
