/*
 * Holds the resource block with ID 10000, a fixed 10-byte record. It carries a short, a byte, an
 * int and a second short, and writeData emits them in that order with one zero byte placed after
 * the byte value.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

/**
 * Describes the item of a resource block.
 */

public final class ExtendedRecord extends ImageResourceBlock
{
    /**
     * First field written, as 2 bytes.
     */
    private short shortValue;
    /**
     * Written as a single byte and followed by a zero filler byte.
     */
    private byte byteValue;
    /**
     * Written as 4 bytes, starting 4 bytes into the data because of the filler byte before it.
     */
    private int intValue;
    private short secondShort;

    public ExtendedRecord()
    {
        setResourceId((short) 10000);
    }

    public short getShortValue()
    {
        return shortValue;
    }

    public void setShortValue(short shortValue)
    {
        this.shortValue = shortValue;
    }

    public byte getByteValue()
    {
        return byteValue;
    }

    public void setByteValue(byte byteValue)
    {
        this.byteValue = byteValue;
    }

    public int getIntValue()
    {
        return intValue;
    }

    public void setIntValue(int intValue)
    {
        this.intValue = intValue;
    }

    public short getSecondShort()
    {
        return secondShort;
    }

    public void setSecondShort(short secondShort)
    {
        this.secondShort = secondShort;
    }

    /**
     * 2 + 1 + 1 + 4 + 2 = 10, counting the zero filler byte that writeData emits after byteValue.
     */
    @Override
    public int getDataSize()
    {
        return 10;
    }

    @Override
    public int getDataPadding()
    {
        return 5;
    }

    /**
     * The constant zero byte after byteValue is counted in getDataSize. Dropping it would shift
     * intValue and secondShort and leave the data one byte short of the reported size.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.shortToBytes(shortValue));
        writer.writeByte(this.byteValue);
        writer.writeByte((byte) 0);
        writer.write(BitConverter2.intToBytes(intValue));
        writer.write(BitConverter2.shortToBytes(secondShort));
    }
}
