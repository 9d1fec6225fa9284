/*
 * Serializes a gAMA chunk: the type code followed by the gamma value as one 32-bit field.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngGammaChunk extends PngChunk {
    private int gamma;

    public PngGammaChunk() {
    }

    public void setGamma(int gamma) {
        this.gamma = gamma;
    }

    @Override
    protected byte[] getChunkData() {
        byte[] numArray = new byte[8];
        ByteConverter.writeUint32(1732332865L, numArray, 0);
        // Masking keeps the low 32 bits, so a negative gamma is written as its unsigned
        // two's-complement value.
        ByteConverter.writeUint32((long) this.gamma & 4294967295L, numArray, 4);
        return numArray;
    }
}
