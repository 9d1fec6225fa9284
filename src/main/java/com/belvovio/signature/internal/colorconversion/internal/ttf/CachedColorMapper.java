package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.collections2.Dictionary2;

/// <summary>
/// Maps colour indexes in one profile's colour space to R, G and B values
/// in another's colour space, caching each result
/// </summary>
public class CachedColorMapper
{
    /**
     * Each instance has one transform. inputBuffer and outputBuffer are shared by every lookup, so
     * an instance serves one call at a time.
     */
    private ColorTransform converter;

    /// <summary>
    /// Used to pass source values to the converter.
    /// Once allocated the array can be repeatedly populated and passed to the
    /// converter's transform method
    /// </summary>
    private final double[] inputBuffer = new double[1];

    /// <summary>
    /// A buffer that receives the values calculated by the converter
    /// </summary>
    private final double[] outputBuffer = new double[3];

    /// <summary>
    /// Contains entries for colours that have been mapped previously
    /// </summary>
    private final Dictionary2<Byte, byte[]> colorCache = new Dictionary2<>();

    /// <summary>
    /// Creates a mapper between two colour profiles
    /// </summary>
    /// <param name="sourceProfile"> The source profile </param>
    /// <param name="targetProfile"> The target profile </param>
    /// <param name="useAverage"> Option passed on to the colour transform </param>
    /// <param name="quietMode"> Option passed on to the colour transform </param>
    public CachedColorMapper(AsyncStream sourceProfile, AsyncStream targetProfile, boolean useAverage, boolean quietMode)
    {
        // Set up the converter
        converter = new ColorTransform(true, useAverage, quietMode);
        // The profiles are added in source-then-target order.
        converter.addProfile(sourceProfile);
        converter.addProfile(targetProfile);
    }

    /// <summary>
    /// Obtains the R, G and B values for the given colour index, converting
    /// and caching them on first use
    /// </summary>
    /// <param name="colorIndex"> The colour index </param>
    /// <param name="rgb"> A reference to an array into which will be placed the R, G
    /// and B colour information as bytes in the range 0-255 </param>
    public final void lookupColor(byte colorIndex, byte[] rgb)
    {
        // Try to establish whether a colour has already been looked up
    	byte[][] rgbWrapper = {null};
        // found is true when the index is not yet in the cache, and only then is the colour
        // converted and stored.
        boolean found = !colorCache.tryGetValue(Byte.valueOf(colorIndex), rgbWrapper);
        byte[] rgb2 = rgbWrapper[0];

        // If the colour has not yet been referenced
        if (found)
        {
            // Convert the index into a value from 0 to 1.0
            rgb2 = new byte[3];
            
            // A single input channel is passed: index 0 maps to 0.0, 255 to 1.0 and 128 to about
            // 0.502.
            inputBuffer[0] = ((int) (colorIndex & 0xFF)) / (double) 0xFF;
            converter.transform(inputBuffer, outputBuffer);

            // Scale the result to 0-255
            int nextRed = TypeHelper.toInt32((outputBuffer[0] * (double) 0xFF) + 0.5, 14);
            int nextGreen = TypeHelper.toInt32((outputBuffer[1] * (double) 0xFF) + 0.5, 14);
            int nextBlue = TypeHelper.toInt32((outputBuffer[2] * (double) 0xFF) + 0.5, 14);

            // Ensure RGB values fit within their containing bytes
            if (nextRed > 255)
            {
                // Values above 255 are stored as (byte) -1, which is 0xFF, and negatives become 0,
                // so every cached entry is a 0..255 byte.
                rgb2[0] = -1;
            }
            else if (nextRed < 0)
            {
                rgb2[0] = 0;
            }
            else
            {
                rgb2[0] = (byte)nextRed;
            }

            if (nextGreen > 255)
            {
                rgb2[1] = -1;
            }
            else if (nextGreen < 0)
            {
                rgb2[1] = 0;
            }
            else
            {
                rgb2[1] = (byte)nextGreen;
            }
            if (nextBlue > 255)
            {
                rgb2[2] = -1;
            }
            else if (nextBlue < 0)
            {
                rgb2[2] = 0;
            }
            else
            {
                rgb2[2] = (byte)nextBlue;
            }
            // Each index is converted at most once. The cache is keyed by the byte value, so it
            // never holds more than 256 entries.
            colorCache.add(Byte.valueOf(colorIndex), rgb2);

        }
        // Write the contents of the lookup as the calculated RGB values
        rgb[0] = rgb2[0];
        // Values are copied into the caller's array rather than handing out the cached one, so
        // later changes to rgb leave the cache untouched. rgb needs at least three elements.
        rgb[1] = rgb2[1];
        rgb[2] = rgb2[2];
    }
}
