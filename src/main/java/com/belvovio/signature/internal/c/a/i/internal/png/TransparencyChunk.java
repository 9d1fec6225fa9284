/*
 * Copies an alpha byte array after the type code equal to PngChunkType.TRANSPARENCY, so 3 alpha
 * bytes give a 7-byte payload. setAlpha must be called before writing.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;

public class TransparencyChunk extends PngChunk {
    private byte[] alpha;

    public byte[] getAlpha() {
        return this.alpha;
    }

    public void setAlpha(byte[] alpha) {
        this.alpha = alpha;
    }

    @Override
    protected byte[] buildPayload() {
        byte[] data = new byte[4 + this.alpha.length];
        ByteOrderUtils.writeUInt32(1951551059L, data, 0);
        System.arraycopy(this.alpha, 0, data, 4, this.alpha.length);
        return data;
    }

}
