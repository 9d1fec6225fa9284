/*
 * Supplies whole bytes from a stream through the BitSource interface. Each read call consumes one
 * byte, and skipping and resetting seek the stream itself, so no bit position is kept between
 * calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class ByteBitSource implements BitSource {
    private Stream stream;

    public ByteBitSource(Stream stream) {
        this.stream = stream;
    }
    public void readBit(byte[] data)
    {
        data[0] = (byte)stream.readByte();
    }

    public void readBitInto(int[] data)
    {
        // The int from readByte is masked to its low 16 bits, so a -1 result becomes 0xFFFF.
        data[0] = (int)(stream.readByte()) & 0xFFFF;
    }

    public void readByteAndIndex(byte[] data, int[] bitIndex)
    {
        data[0] = (byte)stream.readByte();
        bitIndex[0] = 7;
    }

    public boolean canRead() {
        if (stream != null)
        {
            return stream.canRead();
        }
        else
        {
            return false;
        }
    }
    public boolean canSeek() {
        return stream.canSeek();
    }
    public void reset() {
        stream.seek(0, 0);
    }
    public void skipBits(int count) {
        // The count is passed as a byte offset from the current stream position.
        stream.seek(count, 1);
    }
    public void dispose() {
        stream.close();
        stream = null;
    }
}
