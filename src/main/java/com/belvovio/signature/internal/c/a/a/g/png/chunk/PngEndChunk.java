/*
 * Serializes the IEND chunk, which carries only its type code, so writeTo emits a length of 0.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngEndChunk extends PngChunk {
    @Override
    protected byte[] getChunkData() {
        byte[] data = new byte[4];
        ByteConverter.writeUint32(1229278788L, data, 0);
        return data;
    }
}
