/*
 * Turns an EMF+ image record into a drawable image by its container type: bitmaps become
 * RasterImage2 objects and metafiles become MemoryMetafile objects built from the record's bytes.
 * Any other container, or a bitmap whose data is neither raw pixels nor an encoded image, raises
 * IllegalArgumentException.
 */
package com.belvovio.signature.internal.vendor.lib.core.internal.converters;

import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusBitmap;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusEncodedImage;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusMetafile;
import com.belvovio.signature.internal.vendor.lib.core.internal.emfplus.EmfPlusPixelData;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class ImageConverter {
    public static ImageBase convertImage(ImageSource image) {
        if (image.getContainer() instanceof EmfPlusBitmap)
            return convertBitmap((EmfPlusBitmap) image.getContainer());
        if (image.getContainer() instanceof EmfPlusMetafile)
            return convertMetafile((EmfPlusMetafile) image.getContainer());
        throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }

    private static RasterImage2 convertBitmap(EmfPlusBitmap bitmap) {
        // Raw pixel data: a raster of the bitmap's width, height and pixel format is created, its
        // full area locked, the bytes copied in, and the lock data stored back on the image.
        if (bitmap.getBitmapData() instanceof EmfPlusPixelData) {
            byte[] data = ((EmfPlusPixelData) bitmap.getBitmapData()).getData();
            RasterImage2 res = new RasterImage2(bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixelFormat());
            // The System.arraycopy below needs the locked buffer to hold at least data.length
            // bytes, or it throws IndexOutOfBoundsException.
            RasterTarget lockData = res.lockBits(new Rect2(0, 0, res.getWidth(), res.getHeight()), 3, res.getPixelFormat());
            // Copy the raw pixel bytes straight into the locked raster buffer
            System.arraycopy(data, 0, (byte[]) lockData.getPixelPointer().getArray().getBuffer(), 0, data.length);
            res.setLockData(lockData);
            return res;
        }
        // Encoded data is copied to a byte array and passed to the RasterImage2 constructor, which
        // reads the image from it.
        if (bitmap.getBitmapData() instanceof EmfPlusEncodedImage) {
            EmfPlusEncodedImage encodedImage = (EmfPlusEncodedImage) bitmap.getBitmapData();
            return new RasterImage2(new ByteBuffer2(encodedImage.getBuffer().toArray()));
        }
        throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
    }

    private static MemoryMetafile convertMetafile(EmfPlusMetafile metafile) {
        return new MemoryMetafile(new ByteBuffer2(metafile.getBuffer().toArray()));
    }
}
