package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.bundled.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.Exceptions.ArgumentNullException;

/**
 * Resize image using adaptive algorithm basing on factors of x and y
 */
class AdaptiveImageResampler implements ImageFilter {

    /**
     * Resize image using resampler.
     *
     * @param packedImage the packed image
     * @param width the image width
     * @param newWidth the new width
     * @param newHeight the new height
     * @return the int[]
     */
    @Override
    public int[] resample(int[] packedImage, int width, int newWidth, int newHeight) {
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }

        // A zero width is accepted only for empty pixel data.
        if (width == 0 && packedImage.length != 0) {
            throw new ImageException("Invalid image width");
        }

        final Argb32Planes sourcePlanes = new Argb32Planes(packedImage, width);
        // Scale factors are new size over old size. For example, a width going from 100 to 400
        // gives 4.
        final double serialFactorX = (double) newWidth / (double) sourcePlanes.getWidth();
        final double serialFactorY = (double) newHeight / (double) sourcePlanes.getHeight();

        ImageFilter filter;

        // Resampler 2 is chosen only when both axes scale by at least 3. Otherwise resampler 1 is
        // used.
        if (serialFactorX < 3 || serialFactorY < 3) {
            filter = new ResamplerFactory().create(1);
        } else {
            filter = new ResamplerFactory().create(2);
        }

        // A null filter from the factory gives a null result instead of an exception.
        return filter != null ? filter.resample(packedImage, width, newWidth, newHeight) : null;
    }
}
