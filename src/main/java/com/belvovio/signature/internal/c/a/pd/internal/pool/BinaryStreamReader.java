/*
 * Reads values from a Stream through a wrapped BinaryReader, treating the data as big-endian. It
 * reverses the byte order of every multi-byte number and of single chars, while bytes, booleans,
 * byte arrays and readChars pass straight through unchanged. All reads share the one reader and
 * advance the same stream position, so the order of calls must match the data layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CLSCompliant;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BinaryStreamReader
{
    private BinaryReader reader;

    /**
     * Leaves reader null; callers outside the class can create instances only through the public
     * constructor.
     */
    private BinaryStreamReader()
    {
    }

    public BinaryStreamReader(Stream stream)
    {
        this.reader = new BinaryReader(stream);
    }

    public Stream getStream()
    {
        return this.reader.getBaseStream();
    }

    public int readInt32()
    {
        return BitUtils.swapEndianInt(this.reader.readInt32());
    }

    @CLSCompliant(isCompliant = false)
    public long readInt64()
    {
        return BitUtils.swapEndianLong(this.reader.readInt64());
    }

    public short readInt16()
    {
        return BitUtils.swapEndianShort(this.reader.readInt16());
    }

    @CLSCompliant(isCompliant = false)
    public int readUInt32()
    {
        // The unsigned value is narrowed to int before swapping, so the result is the swapped
        // 32-bit pattern held in a signed int, which reads as negative when its top bit is set.
        return BitUtils.swapEndianInt((int) this.reader.readUInt32());
    }

    public float readFloat()
    {
        byte[] buffer = readBytes(4);

        // reverse the big-endian bytes in place before converting
        ArrayHelper.reverse(ArrayHelper.wrap(buffer));

        return BitConverter2.readSingle(buffer, 0);
    }

    public boolean readBoolean()
    {
        return this.reader.readBoolean();
    }

    public char readChar()
    {
        byte[] buffer = readBytes(2);

        // reverse the big-endian bytes in place before converting
        ArrayHelper.reverse(ArrayHelper.wrap(buffer));

        return BitConverter2.readChar(buffer, 0);
    }

    public char[] readChars(int count)
    {
        return this.reader.readChars(count);
    }

    public byte readByte()
    {
        return this.reader.readByte();
    }

    public byte[] readBytes(int count)
    {
        return this.reader.readBytes(count);
    }

    public int read(byte[] buffer, int offset, int count)
    {
        return this.reader.read(buffer, offset, count);
    }

    public char[] readBytesAsChars(int count)
    {
        char[] chars = new char[count];
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (this.reader.readByte() & 0xFF);

        return chars;
    }

}
