/*
 * Packs bits into bytes most significant bit first, the order BitReader reads by default, and
 * collects each finished byte in an in-memory stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.vendor.lib.core.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class BitWriter implements IDisposable {
    private MemoryStream buffer = new MemoryStream();
    private BinaryWriter writer = new BinaryWriter(buffer);
    private byte currentByte;
    private int bitCount;
    private boolean disposed;

    public BitWriter() {
    }

    public void writeBit(int bit) {
        // Shift binds looser than subtraction, so this is bit << (7 - bitCount). The bit must be 0
        // or 1, which writeBits ensures with its mask.
        currentByte |= (byte)(bit << 7 - bitCount);
        bitCount++;

        if (bitCount == 8) {
            writer.writeByte(currentByte);
            currentByte = 0;
            bitCount = 0;
        }
    }

    public void writeBit(boolean bit) {
        writeBit(bit ? 1 : 0);
    }

    public void writeBits(int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            writeBit((value >> i) & 1);
        }
    }

    /**
     * Pads the unfinished byte with zero low bits: writeBits(5, 3) then flush gives 0xA0. A
     * partial byte lives only in currentByte until then, so call this before toByteArray.
     */
    public void flush() {
        if (bitCount > 0) {
            writer.writeByte(currentByte);
            currentByte = 0;
            bitCount = 0;
        }
    }

    public byte[] toByteArray() {
        return buffer.toArray();
    }

    @Override
    public void dispose() {
        closeStream(true);
    }

    private void closeStream(boolean disposing) {
        // The disposed flag makes repeated dispose calls do nothing.
        if (!disposed) {
            if (disposing) {
                buffer.close();
            }
            disposed = true;
        }
    }
}
