/*
 * Encodes a background chunk that names one palette entry by index.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class IndexedBackgroundChunk extends BackgroundChunk {

    private int paletteIndex;

    public int getPaletteIndex() {
        return paletteIndex;
    }

    public void setPaletteIndex(int value) {
        paletteIndex = value;
    }

    @Override
    protected byte[] encode() {
        // 5 bytes: the type code plus one byte holding the palette index, converted by
        // TypeHelper.castToByte; writeTo records length 1.
        byte[] data = new byte[5];
        BigEndianBytes.writeUInt32(ChunkType.BACKGROUND, data, 0);
        data[4] = TypeHelper.castToByte((Object) (this.getPaletteIndex()), 9);
        return data;
    }
}
