/*
 * Stores a gamma value and encodes it as the gAMA type code followed by the value as a big-endian
 * unsigned 32-bit integer.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GammaChunk extends Chunk {
    private int gamma;

    public int getGamma() {
        return gamma;
    }

    public void setGamma(int value) {
        gamma = value;
    }

    @Override
    protected byte[] encode() {
        // 8 bytes: type code plus one four-byte value, so writeTo records a length of 4.
        byte[] data = new byte[8];
        BigEndianBytes.writeUInt32(ChunkType.GAMMA, data, 0);
        BigEndianBytes.writeUInt32(TypeHelper.castToUInt32((Object) (gamma), 9), data, 4);
        return data;
    }
}
