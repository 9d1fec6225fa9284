/*
 * Serializes a hIST chunk: the type code followed by one 16-bit entry per frequency.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngHistogramChunk extends PngChunk {
    private int[] frequencies;

    public PngHistogramChunk() {
    }

    public int[] getFrequencies() {
        return this.frequencies;
    }

    public void setFrequencies(int[] value) {
        this.frequencies = value;
    }

    @Override
    protected byte[] getChunkData() {
        // Two bytes per frequency after the 4-byte type code: three frequencies give 10 bytes and
        // a length field of 6, an empty array gives only the type code, and a null array throws
        // NullPointerException.
        byte[] buf = new byte[4 + this.frequencies.length * 2];
        ByteConverter.writeUint32(1749635924L, buf, 0);
        int offset = 4;

        for (int i = 0; i < this.frequencies.length; ++i) {
            ByteConverter.writeUint16(this.frequencies[i], buf, offset);
            offset += 2;
        }

        return buf;
    }
}
