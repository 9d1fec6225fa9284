/*
 * Adapts byte-level pixel callbacks with three bytes per pixel to an IntPixelProcessor.
 * processBytes checks that the length is a multiple of three, turns each triple into one opaque
 * ARGB int and forwards the array with copies of the region and points. The options variant throws
 * NotImplementedException2.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpegio;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.thirdparty.imaging.codec.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class RgbPixelWriter implements BytePixelCallback {

    /**
     * Receives every converted pixel array; it is fixed at construction.
     */
    private final IntPixelProcessor target;

    public RgbPixelWriter(IntPixelProcessor target) {
        this.target = target;
    }

    public void processBytes(Rectangle2 rect, byte[] data, IntPoint start, IntPoint end) {
        // A length such as 7 is rejected. An empty array passes and forwards an empty pixel array.
        if (data.length % 3 != 0) {
            throw new ArgumentException2("Data must contain 3 bytes for each pixel.");
        }
        int size = data.length / 3;
        int[] pixels = new int[size];

        int pixel = 0;
        // Packs each BGR byte triple into an opaque ARGB int
        for (int x = 0; x < data.length; x += 3) {
            // The first byte of each triple becomes blue and the third becomes red, with alpha
            // fixed at 0xff: bytes 0x10, 0x20, 0x30 give 0xFF302010.
            pixels[pixel++] = 0xff << 24 | (data[x + 2] & 0xff) << 16 | (data[x + 1] & 0xff) << 8 | (data[x] & 0xff);
        }
        target.processIntPixels(rect.copy(), pixels, start.copy(), end.copy());
    }

    public void processBytesWithOptions(Rectangle2 rect, byte[] bytes, IntPoint start, IntPoint end, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
