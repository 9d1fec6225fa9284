/*
 * Reads a stream four bits at a time, taking the high half of each byte first. nibbleIndex holds
 * the half still to be returned from currentByte: 1 for the high half, 0 for the low half, and -1
 * when a new byte is needed. Reads, skipBits and reset must keep it in step with the stream
 * position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class NibbleBitSource implements BitSource {
    private Stream stream;
    private int nibbleIndex = -1;
    private byte currentByte;

    public NibbleBitSource(Stream stream) {
        this.stream = stream;
    }
    public void readBit(byte[] data)
    {
        // For a byte of 0xA5, the first call returns 0xA at index 1, the second returns 0x5 at
        // index 0, and the third reads a new byte.
        if (nibbleIndex < 0) {
            currentByte = (byte)stream.readByte();
            nibbleIndex = 1;
        }

        // Extract the selected 4-bit half of the current byte
        data[0] = (byte)((int)(0xF << (4 * nibbleIndex) & (currentByte & 0xFF)) >> (4 * nibbleIndex));

        nibbleIndex--;
    }

    public void readBitInto(int[] data)
    {
        if (nibbleIndex < 0) {
            currentByte = (byte)stream.readByte();
            nibbleIndex = 1;
        }

        data[0] = (byte)((int)(0xF << (4 * nibbleIndex) & (currentByte & 0xFF)) >> (4 * nibbleIndex));

        nibbleIndex--;
    }
    public void readByteAndIndex(byte[] data, int[] bitIndex)
    {
        data[0] = (byte)stream.readByte();
        bitIndex[0] = 7;
    }
    public boolean canSeek()
    {
        return stream.canSeek();
    }
    public void reset()
    {
        stream.seek(0, 0);
        nibbleIndex = -1;
    }
    public void skipBits(int count)
    {
        // When the skip fits in the halves left in currentByte, only the index moves. Otherwise
        // the remaining count is split into whole bytes to seek past and an odd half. For example,
        // with index 0 and count 4, one half is used up, one byte is skipped, and the next byte is
        // read with index 0 so its high half counts as skipped.
        if (count - 1 <= nibbleIndex)
        {
            nibbleIndex -= count;
        }
        else
        {
            count -= (nibbleIndex + 1);
            int skipBytes = (count / 2);
            stream.seek(skipBytes, 1);
            int leftbits = count - skipBytes * 2;

            if (leftbits > 0) {
                currentByte = (byte)stream.readByte();
                nibbleIndex = 1 - leftbits;
            } else {
                nibbleIndex = -1;
            }
        }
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
    public void dispose()
    {
        stream.close();
        stream = null;
    }
}
