/*
 * Writes each ARGB int as three bytes, red, green and blue, and drops alpha. Rgb24Decoder reads
 * this layout back as opaque.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;

public class Rgb24Encoder extends ByteArrayBlock {
    public Rgb24Encoder(DecoderContext target) {
        super(target);
    }

    @Override
    protected byte[] encode(int[] data)
    {
        byte[] result = new byte[data.length * 3];
        int j = 0;
        for (int i = 0; i < data.length; i++) {
            int color = data[i];
            // Example: 0x80112233 becomes 0x11, 0x22, 0x33, and the 0x80 alpha is lost.
            result[j] = (byte)((color >> 16) & 0xff);
            result[j + 1] = (byte)((color >> 8) & 0xff);
            result[j + 2] = (byte)(color & 0xff);

            j += 3;
        }

        return result;
    }
}
