/*
 * Resamples an image packed as one long per pixel by choosing a ResamplerFactory kind from the
 * scale ratios and delegating to it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentNullException;

public class LongImageScaler implements ImageFilter2 {
    @Override
    public final long[] resample(long[] packedImage, int width, int newWidth, int newHeigt) {
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }

        // Zero width is rejected only when pixels exist.
        if (width == 0 && packedImage.length != 0) {
            throw new ImageException("Invalid image width");
        }

        final Argb64Planes planes = new Argb64Planes(packedImage, width);

        double horzScale = (double) newWidth / planes.getWidth();
        double vertScale = (double) newHeigt / planes.getHeight();

        ImageFilter2 scaler;
        // Kind 1 if either ratio is under 3, e.g. 100 to 250 wide gives 2.5; kind 2 only when both
        // reach 3.
        if (horzScale < 3 || vertScale < 3) {
            ResamplerFactory m = new ResamplerFactory();
            scaler = m.create(1);
        } else {
            ResamplerFactory m = new ResamplerFactory();
            scaler = m.create(2);
        }

        // Null when the factory yields no resampler.
        return scaler != null ? scaler.resample(packedImage, width, newWidth, newHeigt) : null;
    }
}
