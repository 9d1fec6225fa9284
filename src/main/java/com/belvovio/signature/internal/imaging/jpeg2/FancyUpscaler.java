/*
 * Doubles the width of an 8-bit sample plane by linear interpolation, weighting the nearer source
 * sample 3 and the farther 1. Input and output share the row stride outWidth, with the source
 * samples in the first outWidth/2 bytes of each input row; rows are not blended vertically.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

class FancyUpscaler implements Upsampler
{
    private final int width;
    private final BlockHeader component;
    private final int height;

    public FancyUpscaler(BlockHeader component, int width, int height) {
        this.component = component;
        this.width = width;
        this.height = height;
    }

    /**
     * @param arrayUnion Array union to upsample.
     * @param outWidth   Width of destination image.
     * @param outHeight  Height of destination image.
     * @return Upsampled image of dimensions (outWidth x outHeight).
     *
     * @see Upsampler#upsample(byte[], int, int)
     */
    public final byte[] upsample(final byte[] arrayUnion, final int outWidth, final int outHeight)
    {
        Debug2.assertTrue(outWidth * outHeight == arrayUnion.length);

        int chromaWidth = outWidth >> 1;
        int chromaHeight = outHeight;

        byte[] result = new byte[outWidth * outHeight];

        int index = 0;
        int idx = 0;

        // Pass 0 writes output row row and pass 1 writes row + 1 from its own source row, so rows
        // after the first are written twice with the same values; on the last row pass 1 rewrites
        // that row.
        for (int row = 0; row < chromaHeight; row++)
        {
            for (int downSampledIterator = 0; downSampledIterator < 2; downSampledIterator++)
            {
                int upSampledIterator;

                if (downSampledIterator == 0)
                {
                    upSampledIterator = row * outWidth;
                }
                else
                {
                    // The last row is paired with itself.
                    upSampledIterator = (row == chromaHeight - 1) ? row * outWidth : (row + 1) * outWidth;
                }

                int index2 = upSampledIterator;

                int val = arrayUnion[index2++] & 0x00FF;

                result[upSampledIterator++] = (byte)val;
                // Bytes are masked to 0..255 before mixing and rounding alternates +1 and +2
                // between columns; e.g. samples 100 and 104 give (300 + 104 + 2) >> 2 = 101.
                result[upSampledIterator++] = (byte)((3 * val + (arrayUnion[index2] & 0x00FF) + 2) >> 2);

                // Each interior sample emits two outputs, so 2 + 2 * (chromaWidth - 2) + 2 fills
                // all columns of an even outWidth.
                for (int col = 0; col < chromaWidth - 2; col++)
                {
                    val = (arrayUnion[index2++] & 0xFF) * 3;

                    result[upSampledIterator++] = (byte)((val + ((arrayUnion[index2 - 2] & 0x00FF) + 1)) >> 2);
                    result[upSampledIterator++] = (byte)((val + ((arrayUnion[index2] & 0x00FF) + 2)) >> 2);
                }

                val = arrayUnion[index2] & 0x00FF;

                result[upSampledIterator++] = (byte)(((val * 3) + ((arrayUnion[index2 - 1] & 0x00FF) + 1)) >> 2);
                result[upSampledIterator] = (byte)val;
            }
        }

        return result;

    }

}
