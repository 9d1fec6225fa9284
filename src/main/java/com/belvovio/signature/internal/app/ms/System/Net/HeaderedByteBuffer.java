/*
 * Holds a fixed-size byte array whose first two bytes store a 16-bit frame type, low byte first,
 * and whose remaining bytes are payload reached by absolute index. Equality and hashing use every
 * byte, header included. toString renders the low header byte as an AddressFamily name, then the
 * array length, then the payload bytes.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.sockets.AddressFamily;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class HeaderedByteBuffer
{
    private byte[] data;

    public HeaderedByteBuffer(int frameType, int size)
    {
        // A size below 2 cannot hold the two header bytes.
        if (size < 2)
            throw new ArgumentOutOfRangeException2("size is too small");
        data = new byte[size];
        // the first two bytes hold the frame type, low byte first
        data[0] = (byte)frameType;
        // For frameType 258, data[0] becomes 2 and data[1] becomes 258 >> 8 = 1.
        data[1] = TypeConverter.toByte(Integer.valueOf(frameType >> 8), 9);
    }
    public HeaderedByteBuffer(int frameType)
    {
        // The default size of 32 leaves 30 payload bytes after the header.
        this(frameType, 32);
    }
    public int getCount()
    {
        // Rebuilds the frame type from the header rather than counting elements: data[0]=2 and
        // data[1]=1 give 2 + (1 << 8) = 258.
        return TypeConverter.toInt(data[0], 6) + (TypeConverter.toInt(data[1], 6) << 8);
    }
    public int getLength()
    {
        // Includes the header, so valid indexes for getByte and setByte run from 0 to getLength()
        // - 1.
        return ArrayHelper.wrap(data).length();
    }
    public byte getByte(int x)
    {
        return data[x];
    }
    /**
     * Indexes are absolute, so writing to index 0 or 1 changes the header and therefore the value
     * getCount returns.
     */
    public void setByte(int x, byte aValue)
    {
        data[x] = aValue;
    }

    @Override
    public String toString()
    {
        // Only the low header byte is used for the name, and the high byte is ignored here.
        String message = EnumFormatter.nameOf(AddressFamily.class, TypeConverter.toInt(Byte.valueOf(data[0]), 6));
        int length = ArrayHelper.wrap(data).length();
        message = StringHelper.concat(new String[] {message, ":", IntParser.format(length), ":{"});
        // Starting at 2 skips the header. A size-4 buffer holding payload 7 and 8 ends with
        // ":4:{7,8}".
        for (int index = 2; index < length; index++)
        {
            int b = TypeConverter.toInt(data[index], 6);
            message = StringHelper.concat(new String[] {message, IntParser.format(b)});
            if (index < length - 1)
                message = StringHelper.concat(new String[] {message, ","});
        }
        return StringHelper.concat(new String[] {message, "}"});
    }

    @Override
    public boolean equals(Object obj)
    {
        HeaderedByteBuffer other = TypeConverter.castTo(obj, HeaderedByteBuffer.class);
        // A null cast result or a length mismatch returns before the loop, so otherBuffer is never
        // indexed past its end.
        if (other == null || (ArrayHelper.wrap(other.data).length() != ArrayHelper.wrap(data).length()))
            return false;
        byte[] otherBuffer = other.data;
        for (int index = 0; index < ArrayHelper.wrap(data).length(); index++)
            if (TypeConverter.toInt(Byte.valueOf(otherBuffer[index]), 6) != TypeConverter.toInt(Byte.valueOf(data[index]), 6))
                return false;
        return true;
    }
    @Override
    public int hashCode()
    {
        int code = 0;
        // Each step adds the byte value plus its index. For length 3 the index part always adds
        // 0+1+2 = 3, so equal buffers hash alike.
        for (int index = 0; index < ArrayHelper.wrap(data).length(); index++)
            code += TypeConverter.toInt(data[index], 6) + index;
        return code;
    }
}
