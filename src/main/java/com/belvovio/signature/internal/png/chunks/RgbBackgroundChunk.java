/*
 * Encodes a background colour, given as one packed int, into three two-byte samples.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RgbBackgroundChunk extends BackgroundChunk {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        color = value;
    }

    @Override
    protected byte[] encode() {
        // 10 bytes: type code, then red, green and blue as two-byte big-endian samples; only the
        // low byte of each is set, at 5, 7 and 9, and the high bytes stay 0 from array
        // initialisation.
        byte[] data = new byte[10];
        BigEndianBytes.writeUInt32(ChunkType.BACKGROUND, data, 0);

        int c = this.getColor();
        // Bits 16-23, 8-15 and 0-7 give red, green and blue, and the top byte is ignored;
        // 0x00FF8000 yields samples 0x00FF, 0x0080 and 0x0000.
        int r = TypeHelper.castToUInt16((Object) ((c >> 16) & 0xff), 9);
        int g = TypeHelper.castToUInt16((Object) ((c >> 8) & 0xff), 9);
        int b = TypeHelper.castToUInt16((Object) (c & 0xff), 9);

        data[5] = TypeHelper.castToByte((Object) r, 8);
        data[7] = TypeHelper.castToByte((Object) g, 8);
        data[9] = TypeHelper.castToByte((Object) b, 8);
        return data;
    }
}
