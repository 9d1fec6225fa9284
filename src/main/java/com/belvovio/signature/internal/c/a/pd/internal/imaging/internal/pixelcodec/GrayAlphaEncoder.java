/*
 * Turns ARGB ints into two bytes per pixel: a weighted gray followed by the unchanged alpha. This
 * is the 8-bit layout GrayAlphaDecoder reads back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

public class GrayAlphaEncoder extends ByteArrayBlock {
    public GrayAlphaEncoder(DecoderContext target) {
        super(target);
    }

    @Override
    protected byte[] encode(int[] data) {
        int length = data.length;
        byte[] result = new byte[length << 1];

        for (int i = 0, j = 0; i < length; i++) {
            int argb = data[i];
            int alpha = (argb >> 24) & 0xff;
            // The weights add up to 0.99, so pure white gives 252.45 before TypeHelper.toByte
            // converts it, not 255.
            result[j++] = TypeHelper.toByte(0.21 * ((argb >> 16) & 0xff) +
                                            0.71 * ((argb >> 8) & 0xff) +
                                            0.07 * (argb & 0xff));
            result[j++] = (byte)alpha;
        }
        return result;
    }
}
