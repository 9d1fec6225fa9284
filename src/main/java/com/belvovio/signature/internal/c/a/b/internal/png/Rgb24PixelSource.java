/*
 * Exposes a 24-bit BufferedImage as an rgb24 pixel source for a byte callback. The raster holds
 * each pixel as blue, green, red, so runAsync swaps the first and third byte of every pixel in
 * place, hands the array to the callback, and swaps them back afterwards. getState returns the
 * palette state built once from the options; submit always throws.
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
class Rgb24PixelSource implements AsyncSubmitter {
    private final BufferedImage image;
    private final ColorPalette2 buffer;

    public Rgb24PixelSource(BufferedImage image, PngOptions2 options) {
        this.image = image;
        buffer = new ColorPalette2();
        buffer.setPalette(options.getPalette());
        buffer.setColorSpace(ColorSpaceType.rgb24());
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
        // This is the raster's own backing array, so the swap below changes the image itself until
        // the restore runs.
        byte[] bytes = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // BGR -> RGB
        for (int i = 0; i < bytes.length; i += 3) {
            byte b = bytes[i], g = bytes[i + 1], r = bytes[i + 2];
            bytes[i] = r;
            bytes[i + 1] = g;
            bytes[i + 2] = b;
        }
        int i = 0;
        // The finally block undoes the swap even if the callback throws, so the image keeps its
        // stored order; a pixel 10,20,30 reaches the callback as 30,20,10 and is 10,20,30 again on
        // return.
        try {
            callback.processBytes(region, bytes, new IntPoint(), new IntPoint());
        } finally {
            // restore back
            for (; i < bytes.length; i += 3) {
                byte r = bytes[i], g = bytes[i + 1], b = bytes[i + 2];
                bytes[i] = b;
                bytes[i + 1] = g;
                bytes[i + 2] = r;
            }
        }
    }
}
