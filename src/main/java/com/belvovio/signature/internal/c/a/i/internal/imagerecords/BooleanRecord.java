/*
 * Holds the resource block with ID 1022, which carries a 16-bit kind followed by a one-byte flag.
 * The inherited write path calls writeData to emit these two values.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class BooleanRecord extends ImageResourceBlock
{
    private short kind;
    private boolean flag;

    public BooleanRecord()
    {
        setResourceId((short) 1022);
    }

    public short getKind()
    {
        return kind;
    }

    public void setKind(short kind)
    {
        this.kind = kind;
    }

    public boolean getFlag()
    {
        return flag;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    /**
     * 3 bytes: the 2-byte kind followed by the 1-byte flag, matching what writeData emits.
     */
    @Override
    public int getDataSize()
    {
        return 3;
    }

    @Override
    public int getDataPadding()
    {
        return 6;
    }

    /**
     * The kind goes first, then the flag as a single byte, 1 for true and 0 for false.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.shortToBytes(kind));
        writer.writeByte(flag ? (byte) 1 : (byte) 0);
    }
}
