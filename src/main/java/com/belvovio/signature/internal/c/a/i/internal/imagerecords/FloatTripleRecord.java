/*
 * Holds the resource block with ID 1062, which carries a 16-bit kind followed by three 32-bit
 * floats. writeData emits them in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class FloatTripleRecord extends ImageResourceBlock
{
    private short kind;
    private float x;
    private float y;
    private float z;

    public FloatTripleRecord()
    {
        setResourceId((short) 1062);
    }

    public short getKind()
    {
        return kind;
    }

    public void setKind(short kind)
    {
        this.kind = kind;
    }

    public float getX()
    {
        return x;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getY()
    {
        return y;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float getZ()
    {
        return z;
    }

    public void setZ(float z)
    {
        this.z = z;
    }

    /**
     * 14 bytes: the 2-byte kind plus three 4-byte floats.
     */
    @Override
    public int getDataSize()
    {
        return 14;
    }

    @Override
    public int getDataPadding()
    {
        return 7;
    }

    /**
     * The order is kind, then x, y and z. This order must stay matched with getDataSize and with
     * any reader of this block.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.shortToBytes(kind));
        writer.write(BitConverter2.floatToBytes(x));
        writer.write(BitConverter2.floatToBytes(y));
        writer.write(BitConverter2.floatToBytes(z));
    }
}
