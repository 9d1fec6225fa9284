// Part of the imaging engine stand-in: the pixels and file metadata an image holds, on java.awt.image.
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.exif.ExifData;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.plugins.tiff.TIFFField;

/**
 * The pixels (32-bit ARGB) and the metadata read from or to be written into the file. A wrapper
 * image (JpegImage or TiffFrame made from another raster image) shares the state of its source.
 */
final class ImageState {
    private BufferedImage raster;
    int width;
    int height;
    /** The EXIF tags (JPEG APP1, PNG eXIf); null when the file has none. */
    ExifData exif;
    /** The encoded EXIF block of an ExifData made for an image that had none; unchanged, it is not written. */
    byte[] syntheticExif;
    /** The XMP packet read from the file; null when there is none. */
    byte[] xmp;
    /** Resolution in dots per inch; 0 when unknown. */
    double dpiX;
    double dpiY;
    /** TIFF fields that point to sub-directories (EXIF, GPS), kept to be written back with the frame. */
    final List<TIFFField> tiffDirectoryFields = new ArrayList<TIFFField>();

    ImageState(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException(width <= 0 ? "width" : "height");
        }
        this.width = width;
        this.height = height;
    }

    ImageState(BufferedImage raster) {
        this(raster.getWidth(), raster.getHeight());
        setRaster(raster);
    }

    /** The pixels; a new image is transparent until drawn on. */
    BufferedImage raster() {
        if (raster == null) {
            raster = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        return raster;
    }

    /** Replaces the pixels with an ARGB copy of {@code image} (or {@code image} itself when it is ARGB). */
    void setRaster(BufferedImage image) {
        raster = ImageCodec.toArgb(image);
        width = raster.getWidth();
        height = raster.getHeight();
    }
}
