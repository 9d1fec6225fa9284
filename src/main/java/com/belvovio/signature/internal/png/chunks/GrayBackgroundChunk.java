/*
 * Encodes a background chunk holding a single gray level.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

public class GrayBackgroundChunk extends BackgroundChunk {

    private int gray;

    public int getGray() {
        return gray;
    }

    public void setGray(int value) {
        this.gray = value;
    }

    @Override
    protected byte[] encode() {
        // 6 bytes: the type code, then the gray value as a big-endian two-byte sample at offset 4;
        // writeTo records length 2.
        byte[] data = new byte[6];
        BigEndianBytes.writeUInt32(ChunkType.BACKGROUND, data, 0);
        BigEndianBytes.writeUShort(gray, data, 4);
        return data;
    }
}
