// Part of the imaging engine stand-in: a GIF image (its first frame), on javax.imageio.
package com.belvovio.signature.internal.c.a.i;

/**
 * A raster image loaded from or saved as GIF. Only the first frame of an animated GIF is read.
 */
final class GifRasterImage extends RasterImage {
    GifRasterImage(int width, int height) {
        super(width, height);
    }

    @Override
    public long getFileFormat() {
        return ImageCodec.GIF;
    }
}
