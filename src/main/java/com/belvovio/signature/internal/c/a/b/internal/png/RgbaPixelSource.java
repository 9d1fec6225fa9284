/*
 * Exposes a 32-bit BufferedImage as an rgba32 pixel source for a byte callback. Each 4-byte pixel
 * is held in the raster as blue, green, red, alpha; runAsync rewrites every pixel in place as
 * alpha, red, green, blue, passes the array to the callback, then writes the stored order back.
 * getState returns the palette state built from the options, and submit always throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.png;

import com.belvovio.signature.internal.callbacks.AsyncSubmitter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.imaging.options.PngOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

@SuppressWarnings("Duplicates")
class RgbaPixelSource implements AsyncSubmitter {
    private final BufferedImage image;
    private final ColorPalette2 buffer;

    public RgbaPixelSource(BufferedImage image, PngOptions2 options) {
        this.image = image;
        buffer = new ColorPalette2();
        buffer.setPalette(options.getPalette());
        buffer.setColorSpace(ColorSpaceType.rgba32());
    }

    @Override
    public void submit(Rectangle2 region, IntPixelProcessor processor) {
        throw new NotImplementedException2("Aspose PNG load pixels is not supported");
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public ColorPalette2 getState() {
        return buffer;
    }

    @Override
    public void runAsync(Rectangle2 region, ColorPalette2 state, BytePixelCallback callback) {
        // The backing array is shared with the image, so the rewrite is visible to anything else
        // reading it until the restore finishes.
        byte[] bytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // reverse the byte order of each 4-byte pixel
        for (int i = 0; i < bytes.length; i += 4) {
            byte b = bytes[i], g = bytes[i + 1], r = bytes[i + 2], a = bytes[i + 3];
            bytes[i] = a;
            bytes[i + 1] = r;
            bytes[i + 2] = g;
            bytes[i + 3] = b;
        }
        int i = 0;
        // The restore sits in finally so a throwing callback still leaves the image in its stored
        // order; it reads each pixel as a,r,g,b and writes b,g,r,a.
        try {
            callback.processBytes(region, bytes, new IntPoint(), new IntPoint());
        } finally {
            // restore back
            for (; i < bytes.length; i += 4) {
                byte a = bytes[i], r = bytes[i + 1], g = bytes[i + 2], b = bytes[i + 3];
                bytes[i] = b;
                bytes[i + 1] = g;
                bytes[i + 2] = r;
                bytes[i + 3] = a;
            }
        }
    }
}
