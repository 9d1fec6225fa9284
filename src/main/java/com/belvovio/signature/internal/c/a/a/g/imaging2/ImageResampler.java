/*
 * Picks a resampling filter from how far an image is scaled, then runs that filter on the packed
 * pixel array.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.common.ImageException;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentNullException2;

class ImageResampler implements IntArrayFilter
{
    @Override
    public int[] filterInts(final int[] packedImage, final int width, final int newWidth, final int newHeight) {
        if (packedImage == null) {
            throw new ArgumentNullException2("packedImage");
        }
        // A zero width is allowed only for an empty array.
        if (width == 0 && packedImage.length != 0) {
            throw new ImageException("Invalid image width");
        }
        final ChannelPlanes channelPlanes = new ChannelPlanes(packedImage, width);
        // Each scale factor is the target size over the source size; the height comes from the
        // channel planes built from the array and the width.
        final double scaleX = newWidth / (double)channelPlanes.getWidth();
        final double scaleY = newHeight / (double)channelPlanes.getHeight();
        IntArrayFilter intArrayFilter;
        // The resampler kind depends on how much the image is enlarged.
        if (scaleX < 3.0 || scaleY < 3.0) {
            // Type 1 is used when either axis grows less than threefold. For example, 100x100 to
            // 250x400 gives scaleX 2.5, so type 1, while 100x100 to 300x600 gives 3 and 6, so type
            // 2.
            final ResamplerFactory resamplerFactory = new ResamplerFactory();
            final int resamplerType = 1;
            intArrayFilter = resamplerFactory.createResampler(resamplerType);
        }
        else {
            intArrayFilter = new ResamplerFactory().createResampler(2);
        }
        // When the factory returns null for the chosen type, no filtering happens and null is
        // returned.
        if (intArrayFilter != null) {
            return intArrayFilter.filterInts(packedImage, width, newWidth, newHeight);
        }
        return null;
    }
}
