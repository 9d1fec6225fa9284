/*
 * Builds raster images from EMF+ image nodes. Bitmap content becomes a Bitmap, either filled from
 * raw pixel bytes or decoded from compressed bytes, and metafile content becomes a Metafile read
 * from an in-memory stream. Any other content class, or any other bitmap source, throws
 * IllegalArgumentException.
 */
package com.belvovio.signature.internal.emfplus.convert;

import com.belvovio.signature.internal.core.api.imaging.internal.drawing.Bitmap;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.core.api.imaging.internal.drawing.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.BitmapImage;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.CompressedImage;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.ImageNode;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.MetafileImage;
import com.belvovio.signature.internal.core.api.imaging.internal.emfplus.RawImage;
import com.belvovio.signature.internal.core.api.imaging.internal.images.BitmapData;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.Metafile;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * EMF+ images converter.
 */
public class ImageConverter {

    public static RasterImage2 convertImage(ImageNode node) {
        if (node.getContent() instanceof BitmapImage) {
            return convertBitmap((BitmapImage) node.getContent());
        } else if (node.getContent() instanceof MetafileImage) {
            return convertMetafile((MetafileImage) node.getContent());
        }
        throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }

    private static Bitmap convertBitmap(BitmapImage header) {
        // A raw source has its bytes copied straight into a new bitmap's pixel buffer. A
        // compressed source is decoded from its bytes instead.
        if (header.getSource() instanceof RawImage) {
            // get image data
            byte[] bytes = ((RawImage) header.getSource()).getData();
            // get picture instance
            Bitmap bitmap = new Bitmap(header.getFlags(), header.getX(), header.getY());
            // lock data and write bytes
            BitmapData lock = bitmap.lockRegion(new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, bitmap.getRawPixelFormat());
            byte[] target = (byte[]) lock.getData().getBuffer().getArray();
            // Copies only as many bytes as both arrays hold. Example: 100 source bytes into a
            // 120-byte buffer leaves the last 20 target bytes as they were, and 150 source bytes
            // are cut off at 120.
            System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
            // The lock is passed back to the bitmap only after the copy, so the bitmap receives
            // the buffer with the bytes already written.
            bitmap.setRegionLock(lock);
            return bitmap;
        } else if (header.getSource() instanceof CompressedImage) {
            CompressedImage holder = (CompressedImage) header.getSource();
            return new Bitmap(new MemoryStream(holder.getContent().getBytes()));
        }
        throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
    }

    private static Metafile convertMetafile(MetafileImage cursor) {
        return new Metafile(new MemoryStream(cursor.getPen().getBytes()));
    }
}
