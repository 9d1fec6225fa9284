/*
 * Property value backed by raw bytes, whose typed getters read from offset 0 of the byte array
 * instead of parsing the text held by PropertyValue.
 */
package com.belvovio.signature.internal.c.a.a.e.c.property;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public final class BinaryValue extends PropertyValue {

    private byte[] data;

    /**
     * Copies the first length bytes of value into a new array and passes a null text to the base.
     */
    public BinaryValue(int tag, byte[] value, int length)
    {
        super(tag, null);

        data = new byte[length];
        ArrayHelper2.copy(SystemArray.wrap(value), 0, SystemArray.wrap(data), 0, length);
    }

    /**
     * Keeps only the text, so data stays null: getBinaryData returns null and getBoolValue throws
     * NullPointerException.
     */
    public BinaryValue(int tag, String value)
    {
        super(tag, value);

        data = null;
    }

    @Override
    public byte[] getBinaryData()
    {
        return data;
    }

    @Override
    public boolean getBoolValue()
    {
        return (data[0] & 0xff) != 0;
    }

    @Override
    public short getShortValue()
    {
        return (short)BitConverter2.readInt16(data, 0);
    }

    @Override
    public int getIntValue()
    {
        return BitConverter2.readInt32(data, 0);
    }

    @Override
    public long getLongValue()
    {
        return BitConverter2.readInt64(data, 0);
    }

    @Override
    public double getDoubleValue()
    {
        return BitConverter2.readDouble(data, 0);
    }
}
