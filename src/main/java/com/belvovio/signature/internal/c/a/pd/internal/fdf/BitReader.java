/*
 * Reads a stream one bit at a time, starting from the most significant bit of each byte. A new
 * byte is loaded whenever the bit index drops below zero. The fields bitIndex and currentByte are
 * state shared by read, readByteAndIndex and skip, so a call to any of them changes where the next
 * one starts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BitReader implements BitSource {
    private Stream stream;
    /**
     * A value of -1 means no byte is buffered, so the next read pulls a fresh byte from the
     * stream.
     */
    private int bitIndex = -1;
    private byte currentByte;

    public BitReader(Stream stream) {
        this.stream = stream;
    }

    @Override
    public void read(byte[] data) {
        if (bitIndex < 0) {
            currentByte = (byte) (stream.readByte());
            bitIndex = 7;
        }
        // Shifts the wanted bit down to position 0 and masks it: with currentByte 0xA0 (1010
        // 0000), bitIndex 7 gives 1 and bitIndex 6 gives 0.
        data[0] = (byte) ((currentByte & 0xFF) >> bitIndex & 1);
        bitIndex--;
    }

    @Override
    public void read(int[] data) {
        if (bitIndex < 0) {
            currentByte = (byte) (stream.readByte());
            bitIndex = 7;
        }
        data[0] = (byte) ((currentByte & 0xFF) >> bitIndex & 1) & 0xFF;
        bitIndex--;
    }

    @Override
    public void readByteAndIndex(byte[] data, int[] index) {
        if (bitIndex < 0) {
            currentByte = (byte) (stream.readByte());
            bitIndex = 7;
        }

        // Hands over the whole current byte together with the index of its next unread bit. It
        // then sets bitIndex to -1, so the rest of this byte is treated as consumed.
        index[0] = bitIndex;
        data[0] = currentByte;
        bitIndex = -1;
    }

    @Override
    public boolean canSeek() {
        return stream.canSeek();
    }

    @Override
    public void reset() {
        // Rewinds to the first byte and drops the buffered byte, so the next read starts again at
        // bit 7 of byte 0.
        stream.seek(0L, 0);
        bitIndex = -1;
    }

    @Override
    public void skip(int bitsCount) {
        // Bits still left in the current byte cover the skip. Otherwise the leftover count is
        // split into whole bytes, which are sought past, and a remainder inside the next byte.
        // Example: bitIndex 2 and skip 5 give passed 2, 0 bytes to seek and remainder 2, so the
        // next byte is loaded with bitIndex 5. With skip 11 the counts are passed 8, one byte
        // sought and remainder 0, so bitIndex becomes -1.
        if (bitsCount - 1 <= bitIndex) {
            bitIndex -= bitsCount;
        } else {
            int passedBitsCount = bitsCount - (bitIndex + 1);
            int forwardBytes = passedBitsCount / 8;
            stream.seek(forwardBytes, 1);
            int newBitIndex = passedBitsCount % 8;
            if (newBitIndex > 0) {
                currentByte = (byte)stream.readByte();
                bitIndex = 7 - newBitIndex;
            } else {
                bitIndex = -1;
            }
        }
    }

    @Override
    public boolean canRead() {
        // Returns false once dispose has cleared the stream.
        return stream == null ? false : stream.canRead();
    }

    @Override
    public void dispose() {
        stream.close();
        stream = null;
    }
}
