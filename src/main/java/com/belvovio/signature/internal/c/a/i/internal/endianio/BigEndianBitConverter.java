/*
 * Writes and reads integers with the most significant byte at the lowest index, as the big-endian
 * form of EndianBitConverter.
 */
package com.belvovio.signature.internal.c.a.i.internal.endianio;

public final class BigEndianBitConverter extends EndianBitConverter
{
    BigEndianBitConverter()
    {
    }

    @Override
    public int getSize()
    {
        return 1;
    }
 
    @Override
    public boolean isLittleEndian()
    {
        return false;
    }

    @Override
    protected void writeLongBytes(long value, int bytes, byte[] buffer, int index)
    {
        // Fills the slots from the last one back to the first, taking the low byte each time, so
        // 0x1234 with bytes 2 at index 0 gives buffer[0]=0x12 and buffer[1]=0x34.
        for (int i = index + bytes - 1; i >= index; i--)
        {
            buffer[i] = (byte) (value & 0xff);
            value >>= 8;
        }
    }

    @Override
    protected long readBytesAsLong(byte[] bytes, int index, int bytesToConvert)
    {
        long ret = 0;
        for (int i = index; i < index + bytesToConvert; i++)
        {
            // Masking with 0xff keeps negative bytes from sign-extending, so 0x12 then 0x34 folds
            // to 0x1234.
            ret = (ret << 8) | (bytes[i] & (long)0xff);
        }
        return ret;
    }

}
