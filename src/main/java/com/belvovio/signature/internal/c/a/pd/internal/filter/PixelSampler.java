package com.belvovio.signature.internal.c.a.pd.internal.filter;

/**
 * A sampler that samples the pixels. If the pixel location is outside of an image
 * the calculations will give 0 values.
 */
public class PixelSampler implements IPixelSampler
{
    /**
     * Samples 4 dimensional normalized float point color values of the pixel.
     * If the pixel location is outside of an image - the calculations will give 0
     * values.
     *
     * @param x X coordinate of the pixel.
     * @param y Y coordinate of the pixel.
     * @param offX Offset of pixel data on X axis.
     * @param offY Offset of pixel data on Y axis.
     * @param width Exclusive right bound of pixel data.
     * @param height Exclusive bottom bound of pixel data.
     * @param channelCount Channel count of the data.
     * @param data Pixel data.
     * @param a Alpha.
     * @param r Red.
     * @param g Green.
     * @param b Blue.
     */
    @Override
    public void sampleFloat(int x, int y, int offX, int offY, int width, int height, int channelCount, int[] data, float[] a, float[] r, float[] g, float[] b)
    {
        // The bounds are absolute coordinates. offX and offY are inclusive, and width and height
        // are exclusive ends, not sizes.
        if (x >= offX && y >= offY && x < width && y < height)
        {
            // The row stride is width - offX. For example, with offX=10, offY=5 and width=30,
            // pixel (12,7) is at index 2 + 2*20 = 42.
            int pixel = data[x - offX + (y - offY) * (width - offX)];
            // Pixels are packed ARGB with alpha in the top byte. Masking after the shift drops
            // sign extension, and 0x80 becomes 128/255 ≈ 0.502.
            a[0] = ((pixel >> 24) & 0xff) / (float)255.0;
            r[0] = ((pixel >> 16) & 0xff) / (float)255.0;
            g[0] = ((pixel >> 8) & 0xff) / (float)255.0;
            b[0] = (pixel & 0xff) / (float)255.0;
        }
        else
        {
            // A location outside the data reads as transparent black.
            a[0] = (float)0;
            r[0] = (float)0;
            g[0] = (float)0;
            b[0] = (float)0;
        }
    }

    /**
     * Samples 4 dimensional integer color values of the pixel.
     * If the pixel location is outside of an image - the calculations will give 0
     * values.
     *
     * @param x X coordinate of the pixel.
     * @param y Y coordinate of the pixel.
     * @param offX Offset of pixel data on X axis.
     * @param offY Offset of pixel data on Y axis.
     * @param width Exclusive right bound of pixel data.
     * @param height Exclusive bottom bound of pixel data.
     * @param channelCount Channel count of the data.
     * @param data Pixel data.
     * @param a Alpha.
     * @param r Red.
     * @param g Green.
     * @param b Blue.
     */
    @Override
    public void sampleInt(int x, int y, int offX, int offY, int width, int height, int channelCount, int[] data, int[] a, int[] r, int[] g, int[] b)
    {
        if (x >= offX && y >= offY && x < width && y < height)
        {
            // Uses the same stride as sampleFloat, but channels stay in 0..255 instead of being
            // normalized.
            int pixel = data[x - offX + (y - offY) * (width - offX)];
            a[0] = (pixel >> 24) & 0xff;
            r[0] = (pixel >> 16) & 0xff;
            g[0] = (pixel >> 8) & 0xff;
            b[0] = pixel & 0xff;
        }
        else
        {
            // Outside the data every channel is 0.
            a[0] = 0;
            r[0] = 0;
            g[0] = 0;
            b[0] = 0;
        }
    }
}
