/*
 * Holds a typed value whose payload is a raw byte array instead of text, and overrides the
 * TypedValue getters to decode numbers and booleans from the start of that array. One constructor
 * copies a prefix of a caller's buffer and leaves the text null. The other keeps the text and
 * leaves the bytes null until setData supplies them. Equality combines a byte-by-byte comparison
 * with the inherited size-and-text check.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.external.cad.core.internal.binary.conversion.ByteUtils;

import java.util.Arrays;

public final class BinaryValue extends TypedValue
{
    /**
     * Null for text-backed instances. getBytes returns this array and setData stores the given one
     * by reference, so callers share it.
     */
    private byte[] data;
    
    public BinaryValue(int type, int size, byte[] b, int len)
    {
        super(type, size, null);
        // Copies only the first len bytes of b, so b must hold at least len bytes, and the stored
        // array's length becomes exactly len.
        data = new byte[len];
        System.arraycopy(b, 0, data, 0, len);
    }
    
    public BinaryValue(int type, int size, String text)
    {
        super(type, size, text);
        data = null;
    }
    
    public final byte[] getData()
    {
        return data;
    }
    
    public final void setData(byte[] value)
    {
        data = value;
    }
    
    @Override
    public byte[] getBytes()
    {
        return data;
    }
    
    @Override
    public boolean getBoolean()
    {
        // Any nonzero first byte counts as true, and any later bytes are ignored.
        return (data[0] & 0xFF) != 0;
    }
    
    @Override
    public short getInt16()
    {
        return ByteUtils.toInt16(data, 0);
    }
    
    @Override
    public int getInt32()
    {
        return BitConverter2.toInt32(data, 0);
    }
    
    @Override
    public long getInt64()
    {
        return BitConverter2.toInt642(data, 0);
    }
    
    @Override
    public double getDouble()
    {
        return BitConverter2.toDouble(data, 0);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof BinaryValue))
        {
            return false;
        }
        return equalsData((BinaryValue) obj) && super.equals(obj);
    }
    
    @Override
    public int hashCode()
    {
        // Uses only the bytes. Equal objects always have equal arrays (or both null), so this
        // stays consistent with equals.
        return Arrays.hashCode(data);
    }
    
    private boolean equalsData(BinaryValue temp)
    {
        if (data == temp.data)
        {
            return true;
        }
        // Reached only when the references differ. Exclusive-or is true when exactly one array is
        // null. Two null arrays already returned true above.
        if ((data == null) ^ (temp.data == null))
        {
            return false;
        }
        if (data.length != temp.data.length)
        {
            return false;
        }
        for (int i = 0; i < data.length; ++i)
        {
            if ((data[i] & 0xFF) != (temp.data[i] & 0xFF))
            {
                return false;
            }
        }
        return true;
    }
}
