/*
 * Writes a background chunk from a packed RGB int. The red, green and blue bytes are spread across
 * three 2-byte samples after the type code equal to PngChunkType.BACKGROUND.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RgbBackgroundChunk extends BackgroundChunk {
    private int color;

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected byte[] buildPayload() {
        // Ten bytes: the type code plus samples at offsets 4, 6 and 8, whose high bytes stay zero.
        byte[] data = new byte[10];
        ByteOrderUtils.writeUInt32(1649100612L, data, 0);
        int rgb = this.getColor();
        // Each channel is masked to 0-255 first, so color 0x00FF8000 puts red 255, green 128 and
        // blue 0 into data[5], data[7] and data[9].
        int red = TypeHelper.toUInt16(Integer.valueOf(rgb >> 16 & 0xFF), 9);
        int green = TypeHelper.toUInt16(Integer.valueOf(rgb >> 8 & 0xFF), 9);
        int blue = TypeHelper.toUInt16(Integer.valueOf(rgb & 0xFF), 9);
        // Each sample takes two bytes; only the low byte is set.
        data[5] = TypeHelper.toByte(Integer.valueOf(red), 8);
        data[7] = TypeHelper.toByte(Integer.valueOf(green), 8);
        data[9] = TypeHelper.toByte(Integer.valueOf(blue), 8);
        return data;
    }

}
