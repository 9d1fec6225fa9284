/*
 * Maps one 8-bit input value to an RGB triple through a colour transform built from two profile
 * streams, and caches the result per input byte so the transform runs at most once for each
 * distinct byte. The constructor adds the source profile and then the destination profile. convert
 * reuses the inValue and outValues buffers, so concurrent calls on one instance would share them.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.core.engine.imaging.internal.collections.ByteDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.ColorTransform;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CachedColorLookup
{
    private double[] outValues = new double[3];
    private double[] inValue = new double[1];
    private ColorTransform colorTransform;
    private final ByteDictionary<byte[]> cache;

    public CachedColorLookup(Stream sourceProfile, Stream destinationProfile, boolean preventBlackPointCompensation, boolean isPreservedCmykColor)
    {
        cache = new ByteDictionary<byte[]>();
        colorTransform = new ColorTransform(true, preventBlackPointCompensation, isPreservedCmykColor);
        colorTransform.addProfileFromStream(sourceProfile);
        colorTransform.addProfileFromStream(destinationProfile);
    }

    public void convert(byte source, byte[] dest)
    {
        // This one-element holder lets tryGet hand back the cached array, and its boolean result
        // says whether the key was present.
        byte[][] _dest = {null};

        boolean canReturn = cache.tryGet(source, _dest);
        byte[] result = _dest[0];
        if (!canReturn)
        {
            result = new byte[3];

            // The input byte is scaled to 0..1, so 0x80 becomes 128/255 ≈ 0.502.
            inValue[0] = (float) (source & 0xff) / 255;
            colorTransform.transform(inValue, outValues);

            // Each channel is scaled back to 0..255 with 0.5 added before rounding, then clamped
            // below so out-of-range values saturate instead of wrapping on the byte cast; for
            // example, r = 300 stores 0xFF.
            int r = TypeHelper.roundToInt(outValues[0] * 255 + 0.5);
            int g = TypeHelper.roundToInt(outValues[1] * 255 + 0.5);
            int b = TypeHelper.roundToInt(outValues[2] * 255 + 0.5);

            if (r > 255) result[0] = (byte) 0xFF;
            else if (r < 0) result[0] = 0;
            else result[0] = (byte) r;

            if (g > 255) result[1] = (byte) 0xFF;
            else if (g < 0) result[1] = 0;
            else result[1] = (byte) g;

            if (b > 255) result[2] = (byte) 0xFF;
            else if (b < 0) result[2] = 0;
            else result[2] = (byte) b;

            // The cached array is only ever copied into dest, so callers never hold a reference to
            // it.
            cache.put(source, result);
        }
        dest[0] = result[0];
        dest[1] = result[1];
        dest[2] = result[2];
    }
}
