/*
 * Writes a time chunk: the 4-byte type, a 2-byte field from time.t() masked to 16 bits, then one
 * byte each from l, e, h, k and p, 11 bytes in all.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;
import com.belvovio.signature.internal.array.Q;

public class TimeChunk extends PngChunk
{
    private Q time = new Q();

    public Q getTime()
    {
        return time;
    }

    public void setTime(Q value)
    {
        // Stores the reference; a null time makes toBytes throw NullPointerException.
        this.time = value;
    }

    @Override
    protected byte[] toBytes()
    {
        byte[] result = new byte[11];
        y.d(ChunkType.TIME, result, 0);
        y.c(time.t() & 0xffff, result, 4);
        result[6] = (byte)time.l();
        result[7] = (byte)time.e();
        result[8] = (byte)time.h();
        result[9] = (byte)time.k();
        result[10] = (byte)time.p();
        return result;
    }
}
