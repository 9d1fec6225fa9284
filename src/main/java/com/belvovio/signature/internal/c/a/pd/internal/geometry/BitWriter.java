/*
 * Packs single bits into bytes, most significant bit first, and writes each byte to the stream
 * once eight are gathered; flush sends a partly filled byte with its unused low bits zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class BitWriter {
    private Stream stream;

    private byte currentByte;

    private byte bitCount = 0;

    public final void writeBit(byte bit) {
        // Only the lowest bit of the argument counts.
        currentByte =
                (byte) ((currentByte & 0xFF) | ((bit & 0xFF) & 0x01) << (7 - (bitCount & 0xFF)));
        bitCount++;
        if ((bitCount & 0xFF) == 8) {
            flush();
        }
    }

    public BitWriter(Stream stream) {
        this.stream = stream;
    }

    public final void flush() {
        if ((bitCount & 0xFF) == 0) {
            return; // Do not write a byte if no bits are pending
        }
        stream.writeByte(currentByte);
        currentByte = 0;
        bitCount = 0;
    }
}
