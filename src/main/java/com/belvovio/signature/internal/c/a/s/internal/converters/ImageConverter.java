/*
 * Builds a RasterImage2 from a LinkContainer according to the runtime class of its link. A
 * PropertyDescriptor2 becomes a Bitmap2 and a LinkRecord becomes a MetafileImage; any other class,
 * or a null link, raises IllegalArgumentException. Bitmaps are made either from raw pixel bytes or
 * from an encoded byte stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.converters;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.records3.HandleRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.s.internal.records3.StreamRecord;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging.MetafileImage;
import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Helper for converting {@link LinkContainer} to {@link RasterImage2}
 */
public class ImageConverter {
    /**
     * Helper for converting {@link LinkContainer} to {@link RasterImage2}
     *
     * @param container {@link LinkContainer} to convert
     * @return {@link RasterImage2}
     */
    public static RasterImage2 convertImage(LinkContainer container) {
        if (container.getLink() instanceof PropertyDescriptor2)
            return convertBitmap((PropertyDescriptor2) container.getLink());
        if (container.getLink() instanceof LinkRecord)
            return convertMetafile((LinkRecord) container.getLink());
        throw new IllegalArgumentException("Unknown type of EMF+ Image");
    }

    private static Bitmap2 convertBitmap(PropertyDescriptor2 descriptor) {
        // A StreamRecord carries raw pixels: an empty bitmap with the descriptor's depth, width
        // and height is created, and the bytes are copied straight into its locked buffer.
        if (descriptor.getType() instanceof StreamRecord) {
            byte[] pixelData = ((StreamRecord) descriptor.getType()).getData();
            Bitmap2 bitmap2 = new Bitmap2(descriptor.getDepth(), descriptor.getWidth(), descriptor.getHeight());

            // The whole bitmap is locked in its own pixel format, and unlockRegion is called with
            // the same BitmapData after the copy.
            BitmapData bitmapData = bitmap2.lockRegion(new Rectangle2(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 3,
                    bitmap2.getPixelFormat());
            // Exactly pixelData.length bytes are copied. If the buffer is shorter the copy throws;
            // if it is longer, the remaining bytes are left as the lock produced them.
            System.arraycopy(pixelData, 0, (byte[]) bitmapData.getPixelData().getArray().getData(), 0, pixelData.length);

            bitmap2.unlockRegion(bitmapData);
            return bitmap2;
        }
        if (descriptor.getType() instanceof HandleRecord) {
            HandleRecord handleRecord = (HandleRecord) descriptor.getType();
            // A HandleRecord holds encoded image bytes, which Bitmap2 reads from an in-memory
            // stream.
            return new Bitmap2(new MemoryStream2(handleRecord.getHandle().getBytes()));
        }
        throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
    }

    private static MetafileImage convertMetafile(LinkRecord link) {
        // The payload bytes are read as a metafile from an in-memory stream.
        return new MetafileImage(new MemoryStream2(link.getPayload().getBytes()));
    }
}
