// Stand-in for the embedded imaging engine's JpegImage, on javax.imageio.
package com.belvovio.signature.internal.c.a.i.fileformats.jpeg;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;

/**
 * A JPEG image. Its EXIF tags are kept in an APP1 segment and its XMP packet in another.
 */
public class JpegImage extends RasterImage {
    /**
     * A JPEG image of the given size (transparent until drawn on; saved on white).
     */
    public JpegImage(int width, int height) {
        super(width, height);
    }

    /**
     * A JPEG view of {@code rasterImage}: it shares the pixels and the EXIF data of that image, so
     * EXIF tags set here are written when {@code rasterImage} is saved as JPEG or PNG.
     */
    public JpegImage(RasterImage rasterImage) {
        super(rasterImage);
    }

    /**
     * The EXIF data of the image; an image without an EXIF block gets one holding its pixel
     * dimensions, written once tags are set in it. Never null.
     */
    public ExifData getExifData() {
        return exifData();
    }

    @Override
    public long getFileFormat() {
        return 8;
    }
}
