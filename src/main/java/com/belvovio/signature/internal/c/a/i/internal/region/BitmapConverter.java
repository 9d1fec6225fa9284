/*
 * Turns a raster image, or a rectangular part of one, into a WmfDeviceIndependentBitmap whose
 * cached image holds the encoded bytes. toBitmap covers the image's full bounds and passes them to
 * toBitmapInRect. That method encodes the region as BMP into one memory stream, then transcodes it
 * into a second stream whose bytes become the bitmap data.
 */
package com.belvovio.signature.internal.c.a.i.internal.region;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.geometry2.ImageEncoder;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class BitmapConverter {
    private BitmapConverter() {
    }

    public static WmfDeviceIndependentBitmap toBitmap(RasterImage image) {
        return toBitmapInRect(image, RectangleF.to_RectangleF(image.getBounds()));
    }

    public static WmfDeviceIndependentBitmap toBitmapInRect(Image image, RectangleF rect) {
        // Any image that is not a RasterImage is rejected here, so vector images never reach the
        // encoder.
        RasterImage rasterImage = TypeHelper.tryCast(image, RasterImage.class);
        if (rasterImage == null) {
            throw new NotSupportedException("Support only raster images.");
        }
        // Each float coordinate is turned into an int by TypeHelper.toInt before the region is
        // built.
        Rectangle region = new Rectangle(
                TypeHelper.toInt(rect.getX()),
                TypeHelper.toInt(rect.getY()),
                TypeHelper.toInt(rect.getWidth()),
                TypeHelper.toInt(rect.getHeight()));

        WmfDeviceIndependentBitmap dib = new WmfDeviceIndependentBitmap();
        MemoryStream srcStream = ImageEncoder.encodeRegion(
                rasterImage, region, ImageFormat2.getBmp());
        try {
            // Rewinds the source so transcoding reads the BMP data from its first byte.
            srcStream.setPosition(0L);
            MemoryStream dstStream = new MemoryStream((int) srcStream.getLength());
            try {
                ImageEncoder.transcode(srcStream, dstStream, 137224);
                byte[] dibData = dstStream.toArray();
                dib.setCachedImage(dibData);
            }
            finally {
                // The nested finally blocks dispose the destination before the source, also when
                // encoding or transcoding throws.
                dstStream.dispose();
            }
        }
        finally {
            srcStream.dispose();
        }
        return dib;
    }
}
