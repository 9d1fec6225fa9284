/*
 * Variant of ThumbnailRgb for resource id 1033 that keeps the parent's header checks and JPEG path
 * but creates a PlanarPixelRecord and reverses the plane order.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.PlanarPixelRecord;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ThumbnailRecord;

public class ThumbnailBgr extends ThumbnailRgb {
    @Override
    public int getId() {
        return 1033;
    }

    @Override
    protected ThumbnailRecord createResource() {
        return new PlanarPixelRecord();
    }

    @Override
    protected int[] readPalette(byte[] data, int pixelsCount) {
        int[] pixels = new int[pixelsCount];
        for (int i = 0; i < pixelsCount; i++) {
            // Plane three fills bits 16-23 and plane one bits 0-7; adding 256 before masking
            // leaves the byte unchanged, e.g. byte -1 gives 255 & 0xFF = 255.
            pixels[i] = 0xFF << 24
                | (256 + (int) data[minDataSize + i + pixelsCount * 2] & 0xFF) << 16
                | (256 + (int) data[minDataSize + i + pixelsCount] & 0xFF) << 8
                | (256 + (int) data[minDataSize + i] & 0xFF);
        }
        return pixels;
    }
}
