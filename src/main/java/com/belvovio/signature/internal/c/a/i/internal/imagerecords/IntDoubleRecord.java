/*
 * Holds the resource block with ID 1064, which carries a 32-bit integer followed by a 64-bit
 * double. writeData emits them in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class IntDoubleRecord extends ImageResourceBlock
{
    /**
     * 32-bit integer resource data.
     */
    private int intValue;
    /**
     * 64-bit double resource data.
     */
    private double doubleValue;

    public IntDoubleRecord()
    {
        setResourceId((short) 1064);
    }

    /**
     * 32-bit integer resource data.
     */
    public int getIntValue()
    {
        return intValue;
    }

    public void setIntValue(int intValue)
    {
        this.intValue = intValue;
    }

    /**
     * 64-bit double resource data.
     */
    public double getDoubleValue()
    {
        return doubleValue;
    }

    public void setDoubleValue(double doubleValue)
    {
        this.doubleValue = doubleValue;
    }

    /**
     * 12 bytes: a 4-byte int plus an 8-byte double.
     */
    @Override
    public int getDataSize()
    {
        return 12;
    }

    @Override
    public int getDataPadding()
    {
        return 8;
    }

    /**
     * The int is written before the double. Swapping the two would change the layout without
     * changing the size.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.intToBytes(intValue));
        writer.write(BitConverter2.doubleToBytes(doubleValue));
    }
}
