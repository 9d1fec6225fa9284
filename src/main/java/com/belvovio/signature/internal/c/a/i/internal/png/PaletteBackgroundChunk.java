/*
 * Writes a background chunk that names a palette index: five bytes, the type code equal to
 * PngChunkType.BACKGROUND followed by the index narrowed to one byte by TypeHelper.toByte.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PaletteBackgroundChunk extends BackgroundChunk {
    private int index;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected byte[] buildPayload() {
        byte[] data = new byte[5];
        ByteOrderUtils.writeUInt32(1649100612L, data, 0);
        data[4] = TypeHelper.toByte(Integer.valueOf(this.index), 9);
        return data;
    }

}
