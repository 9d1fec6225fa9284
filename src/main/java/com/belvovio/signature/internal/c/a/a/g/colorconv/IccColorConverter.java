/*
 * Converts pixels between color spaces through ICC profiles. The constructor loads a source
 * profile and a target profile into a CachingColorTransform. If reading a stream throws
 * ChannelException, it falls back to a SWOP profile for the source and an sRGB profile for the
 * target. convertRow scales each pixel's bytes to 0..1, runs them through the transform and scales
 * the results back to bytes. The channel counts of sourceModel and targetModel set how many bytes
 * are read and written per pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.c.a.a.g.clut.CachingColorTransform;
import com.belvovio.signature.internal.c.a.a.g.clut.ChannelException;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

public class IccColorConverter extends ColorConverter
{
    protected ProfileTransform transform;

    private Dictionary2<Object, double[]> cache = new Dictionary2<Object, double[]>();

    public IccColorConverter(int width, int height, int bitsPerPixel, ColorModel2 sourceModel,
        ColorModel3 sourcePalette, ColorModel2 targetModel, int stride, SubStream input, SubStream output)
    {
        super(width, height, bitsPerPixel, sourceModel, sourcePalette.copy(), targetModel, stride);

        transform = new CachingColorTransform();

        try
        {
            // The source profile is added first and the target profile second. Swapping the two
            // try blocks would change the order in which the transform receives them.
            transform.addProfile(input.getBaseStream());
        }
        catch (ChannelException e)
        {
            transform.addProfile(ColorProfiles.getSwopProfile().toStream());
        }

        try
        {
            transform.addProfile(output.getBaseStream());
        }
        catch (ChannelException e)
        {
            transform.addProfile(ColorProfiles.getSrgbProfile().toStream());
        }
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        int sourceChannels = sourceModel.getChannelCount();
        int targetChannels = targetModel.getChannelCount();

        for (int i = 0; i < width; i++)
        {
            int rowPtr = sourceStart + stride * i;
            int arrPtr = i * targetStride + targetStart;

            // Both buffers are allocated once per row and reused for every pixel of that row. arr
            // is refilled completely for each pixel before the transform call.
            double[] arr = new double[sourceChannels];
            double[] target2 = new double[targetChannels];

            int v;
            int j = rowPtr;
            for (int k = 0; k < height; k++)
            {
                for (int l = 0; l < sourceChannels; l++)
                {
                    // Each byte maps into 0..1; for example, 128 becomes about 0.502.
                    arr[l] = (source[j++] & 0xFF) / 255.0;
                }

                transform.transform(arr, target2);

                for (v = 0; v < targetChannels; v++)
                {
                    // Scaling back truncates, so 0.5 is written as 127. A source pixel takes
                    // sourceChannels bytes and a target pixel takes targetChannels bytes, with no
                    // padding in between.
                    target[arrPtr++] = (byte)(target2[v] * 255);
                }
            }
        }
    }
}
