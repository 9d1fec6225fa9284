/*
 * Keeps one integer gamma value and emits an 8-byte payload: the type code equal to
 * PngChunkType.GAMMA, followed by the gamma as one 4-byte value.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class GammaChunk extends PngChunk {
    private int gamma;

    public int getGamma() {
        return this.gamma;
    }

    public void setGamma(int gamma) {
        this.gamma = gamma;
    }

    @Override
    protected byte[] buildPayload() {
        byte[] data = new byte[8];
        ByteOrderUtils.writeUInt32(1732332865L, data, 0);
        ByteOrderUtils.writeUInt32(TypeHelper.toUInt32(Integer.valueOf(this.gamma), 9), data, 4);
        return data;
    }
}
