/*
 * Doubles width by nearest-neighbour repetition: each of the first outWidth/2 bytes of an input
 * row, whose stride is outWidth, is written twice into the same output row.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;

/**
 * An upscaler which only performs a nearest neighbor expansion.
 *
 */
class NearestUpscaler implements Upsampler
{ 
    private final BlockHeader component;
    private final int count;

    public NearestUpscaler(BlockHeader component, int count) {
        this.component = component;
        this.count = count;
    }

    public final byte[] upsample(final byte[] arrayUnion, final int outWidth, final int outHeight)
    {
        byte[] result = new byte[outWidth * outHeight];

        for (int varCount = 0; varCount < outHeight; varCount++)
        {
            int target = 0;
            int row = outWidth * varCount;

            // With an odd outWidth the last column of every output row stays zero.
            for (int col = 0; col < (outWidth >> 1); col++)
            {
                result[row + target] = arrayUnion[row + col];
                target++;

                result[row + target] = arrayUnion[row + col];
                target++;
            }
        }

        return result;
    }
}
