/*
 * Encodes the end-of-image marker, which carries only its type code.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

public class ImageEndChunk extends Chunk {
    @Override
    protected byte[] encode() {
        // Only the type code, so writeTo records a length of 0.
        byte[] data = new byte[4];
        BigEndianBytes.writeUInt32(ChunkType.IMAGE_END, data, 0);
        return data;
    }
}
