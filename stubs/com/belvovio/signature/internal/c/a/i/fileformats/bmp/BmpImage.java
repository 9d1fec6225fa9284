// Stand-in for the embedded imaging engine's BmpImage, on javax.imageio.
package com.belvovio.signature.internal.c.a.i.fileformats.bmp;

import com.belvovio.signature.internal.c.a.i.RasterImage;

/**
 * A BMP image (24-bit when saved). BMP carries no EXIF or XMP metadata.
 */
public class BmpImage extends RasterImage {
    /**
     * A BMP image of the given size (transparent until drawn on; saved on white).
     */
    public BmpImage(int width, int height) {
        super(width, height);
    }

    @Override
    public long getFileFormat() {
        return 2;
    }
}
