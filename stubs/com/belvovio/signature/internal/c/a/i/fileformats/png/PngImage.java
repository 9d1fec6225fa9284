// Stand-in for the embedded imaging engine's PngImage, on javax.imageio.
package com.belvovio.signature.internal.c.a.i.fileformats.png;

import com.belvovio.signature.internal.c.a.i.RasterImage;

/**
 * A PNG image. Its EXIF tags are kept in an eXIf chunk and its XMP packet in an iTXt chunk.
 */
public class PngImage extends RasterImage {
    /**
     * A transparent PNG image of the given size.
     */
    public PngImage(int width, int height) {
        super(width, height);
    }

    @Override
    public long getFileFormat() {
        return 16;
    }
}
