/*
 * Reduces each ARGB int to one gray byte, weighting red, green and blue by 0.21, 0.71 and 0.07.
 * Alpha is dropped, which fits the one-byte layout that GrayDecoder reads as opaque.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

public class GrayEncoder extends ByteArrayBlock {
    public GrayEncoder(DecoderContext target) {
        super(target);
    }

    @Override
    protected byte[] encode(int[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int color = data[i];
            result[i] = TypeHelper.toByte(0.21 * ((color >> 16) & 0xff) + 0.71 * ((color >> 8) & 0xff) + 0.07 * (color & 0xff));
        }

        return result;
    }
}
