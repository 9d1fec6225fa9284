/*
 * Writes each ARGB int as four bytes, red, green, blue, alpha. Rgba32Decoder turns this layout
 * back into the same int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;

public class Rgba32Encoder extends ByteArrayBlock {
    public Rgba32Encoder(DecoderContext target) {
        super(target);
    }

    @Override
    protected byte[] encode(int[] data) {
        byte[] result = new byte[data.length * 4];
        int j = 0;

        for (int color : data) {
            // Alpha is read first but stored last, at j + 3. Example: 0x80112233 gives 0x11, 0x22,
            // 0x33, 0x80.
            result[j + 3] = (byte)((color >> 24) & 0xff);
            result[j] = (byte)((color >> 16) & 0xff);
            result[j + 1] = (byte)((color >> 8) & 0xff);
            result[j + 2] = (byte)(color & 0xff);

            j += 4;
        }

        return result;
    }
}
